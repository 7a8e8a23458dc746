// Stand-in for CameraX's androidx.camera.core.impl.OptionsBundle (not served): options sorted by
// id, each with its value per priority.
package androidx.camera.core.impl;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class OptionsBundle implements Config {
    protected final TreeMap<Option<?>, Map<OptionPriority, Object>> options;

    OptionsBundle(TreeMap<Option<?>, Map<OptionPriority, Object>> options) {
        this.options = options;
    }

    static TreeMap<Option<?>, Map<OptionPriority, Object>> newMap() {
        return new TreeMap<>((a, b) -> a.getId().compareTo(b.getId()));
    }

    /** A read-only copy of the options of the given config. */
    public static OptionsBundle from(Config config) {
        TreeMap<Option<?>, Map<OptionPriority, Object>> copy = newMap();
        for (Option<?> option : config.listOptions()) {
            Map<OptionPriority, Object> values = new EnumMap<>(OptionPriority.class);
            for (OptionPriority priority : config.getPriorities(option)) {
                values.put(priority, config.retrieveOptionWithPriority(option, priority));
            }
            copy.put(option, values);
        }
        return new OptionsBundle(copy);
    }

    @Override
    public boolean containsOption(Option<?> id) {
        return options.containsKey(id);
    }

    @Override
    public <ValueT> ValueT retrieveOption(Option<ValueT> id) {
        Map<OptionPriority, Object> values = options.get(id);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + id.getId());
        }
        return retrieveOptionWithPriority(id, getOptionPriority(id));
    }

    @Override
    public <ValueT> ValueT retrieveOption(Option<ValueT> id, ValueT valueIfMissing) {
        return containsOption(id) ? retrieveOption(id) : valueIfMissing;
    }

    @Override
    public void findOptions(String idSearchString, OptionMatcher matcher) {
        for (Option<?> option : options.keySet()) {
            if (option.getId().startsWith(idSearchString) && !matcher.onOptionMatched(option)) {
                break;
            }
        }
    }

    @Override
    public Set<Option<?>> listOptions() {
        // Gives a snapshot, so later inserts into a mutable bundle do not show in it; CameraX
        // returns a read-only view of the live key set.
        return Collections.unmodifiableSet(new LinkedHashSet<>(options.keySet()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <ValueT> ValueT retrieveOptionWithPriority(Option<ValueT> id, OptionPriority priority) {
        Map<OptionPriority, Object> values = options.get(id);
        if (values == null || !values.containsKey(priority)) {
            throw new IllegalArgumentException("Option does not exist: " + id.getId() + " " + priority);
        }
        return (ValueT) values.get(priority);
    }

    /** The highest priority the option holds a value at. */
    @Override
    public OptionPriority getOptionPriority(Option<?> opt) {
        Map<OptionPriority, Object> values = options.get(opt);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + opt.getId());
        }
        return ((EnumMap<OptionPriority, Object>) values).keySet().iterator().next();
    }

    @Override
    public Set<OptionPriority> getPriorities(Option<?> option) {
        Map<OptionPriority, Object> values = options.get(option);
        return values == null ? Collections.emptySet() : Collections.unmodifiableSet(values.keySet());
    }
}
