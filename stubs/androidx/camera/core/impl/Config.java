// Stand-in for CameraX's androidx.camera.core.impl.Config (not served): the members
// camera.capture.CaptureRequestConfig uses.
package androidx.camera.core.impl;

import java.util.Set;

public interface Config {

    boolean containsOption(Option<?> id);

    <ValueT> ValueT retrieveOption(Option<ValueT> id);

    <ValueT> ValueT retrieveOption(Option<ValueT> id, ValueT valueIfMissing);

    void findOptions(String idSearchString, OptionMatcher matcher);

    Set<Option<?>> listOptions();

    <ValueT> ValueT retrieveOptionWithPriority(Option<ValueT> id, OptionPriority priority);

    OptionPriority getOptionPriority(Option<?> opt);

    Set<OptionPriority> getPriorities(Option<?> option);

    /** Priorities, highest first. */
    enum OptionPriority {
        ALWAYS_OVERRIDE, HIGH_PRIORITY_REQUIRED, REQUIRED, OPTIONAL
    }

    /** Told each option whose id starts with the searched string; false stops the search. */
    interface OptionMatcher {
        boolean onOptionMatched(Option<?> option);
    }

    /** An option's id, value class and token. */
    final class Option<T> {
        private final String id;
        private final Class<?> valueClass;
        private final Object token;

        private Option(String id, Class<?> valueClass, Object token) {
            this.id = id;
            this.valueClass = valueClass;
            this.token = token;
        }

        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return create(id, valueClass, null);
        }

        public static <T> Option<T> create(String id, Class<?> valueClass, Object token) {
            return new Option<>(id, valueClass, token);
        }

        public String getId() {
            return id;
        }

        public Class<?> getValueClass() {
            return valueClass;
        }

        public Object getToken() {
            return token;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashing here use the id alone, unlike CameraX, whose Option also
            // compares value class and token.
            return o instanceof Option && id.equals(((Option<?>) o).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }
}
