// Stand-in for CameraX's androidx.camera.core.ExtendableBuilder (not served).
package androidx.camera.core;

import androidx.camera.core.impl.MutableConfig;

public interface ExtendableBuilder<T> {

    MutableConfig getMutableConfig();

    T build();
}
