// Stand-in for CameraX's androidx.camera.core.impl.MutableOptionsBundle (not served).
package androidx.camera.core.impl;

import java.util.EnumMap;

public final class MutableOptionsBundle extends OptionsBundle implements MutableConfig {

    private MutableOptionsBundle() {
        super(newMap());
    }

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    /** Inserted at OPTIONAL priority. */
    @Override
    public <ValueT> void insertOption(Option<ValueT> option, ValueT value) {
        insertOption(option, OptionPriority.OPTIONAL, value);
    }

    @Override
    public <ValueT> void insertOption(Option<ValueT> option, OptionPriority priority, ValueT value) {
        // Stores with no conflict check, unlike CameraX, which throws when a differing REQUIRED
        // value meets an existing REQUIRED one.
        options.computeIfAbsent(option, o -> new EnumMap<>(OptionPriority.class)).put(priority, value);
    }
}
