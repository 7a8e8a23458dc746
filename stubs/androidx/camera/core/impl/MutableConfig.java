// Stand-in for CameraX's androidx.camera.core.impl.MutableConfig (not served).
package androidx.camera.core.impl;

public interface MutableConfig extends Config {

    <ValueT> void insertOption(Option<ValueT> option, ValueT value);

    <ValueT> void insertOption(Option<ValueT> option, OptionPriority priority, ValueT value);
}
