// Stand-in for the parameters of a Talos container: which page bundle and module it shows and who
// hears its state.
package com.baidu.talos.view;

public class TalosContainerViewInitParams {

    public final String packageName;
    public final String moduleName;
    public final boolean keepLoading;
    public final Container.StateListener stateListener;

    private TalosContainerViewInitParams(Builder builder) {
        packageName = builder.packageName;
        moduleName = builder.moduleName;
        keepLoading = builder.keepLoading;
        stateListener = builder.stateListener;
    }

    /** Builds container parameters. */
    public static class Builder {
        private String packageName;
        private String moduleName;
        private boolean keepLoading;
        private Container.StateListener stateListener;

        public Builder packageName(String name) {
            packageName = name;
            return this;
        }

        public Builder moudleName(String name) {
            moduleName = name;
            return this;
        }

        public Builder keepLoading(boolean keep) {
            keepLoading = keep;
            return this;
        }

        public Builder stateListener(Container.StateListener listener) {
            stateListener = listener;
            return this;
        }

        public TalosContainerViewInitParams build() {
            return new TalosContainerViewInitParams(this);
        }
    }
}
