// Stand-in for androidx.databinding.ViewDataBinding of the data binding runtime (not served on
// Maven Central). No generator runs here: a binding is written by hand as a subclass with a
// public (View root) constructor that looks its views up; BaseActivity2 and BaseFragment create it
// from their type argument.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
