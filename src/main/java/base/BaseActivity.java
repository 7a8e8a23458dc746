/*
 * Wraps every screen's layout in a vertical page: a title bar on top, and below it a frame with
 * the content area and a centred progress bar over it. Subclasses switch the wrapper off through
 * the hook methods, turn on event-bus registration, and hand their subscriptions in; onDestroy
 * disposes of them and unregisters. The title, content and loading setters do nothing when the
 * wrapper was not built, because their views then stay null.
 */
package base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.helper.ToastUtils;
import bus.EventBus2;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: puts the page under a title bar, over it a loading indicator, and
 * keeps the page's subscriptions until it is destroyed.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Null until setContentView builds the wrapper, and left null when a hook turns it off.
     */
    protected TextView titleBar;
    protected FrameLayout contentLayout;
    protected ProgressBar loadingView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onCreate and cleared in onDestroy; isAlive also checks finishing and destroyed.
     */
    private boolean alive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive = true;
        // Registering only when not yet registered keeps a second onCreate path from registering
        // the screen twice.
        if (useEventBus() && !EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent drops the layout root's own size params; the wrapper gives it
        // full size in the content area instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        // Both hooks must be true for the wrapper; otherwise the fields stay null and the setters
        // below do nothing.
        if (!useDefaultConfig() || !isTitleRequired()) {
            super.setContentView(view);
            return;
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(this);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextSize(18);
        titleBar.setPadding(0, 24, 0, 24);
        titleBar.setText(getTitle());
        // The title bar is built even when it starts hidden, so setTitleBarVisibility can show it
        // later.
        titleBar.setVisibility(isTitleRequired() && !isTitleBarHidden() ? View.VISIBLE : View.GONE);
        page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout frame = new FrameLayout(this);
        contentLayout = new FrameLayout(this);
        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        frame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Zero height with weight 1 lets the frame take all the height the title bar leaves.
        page.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(page);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setContentView, or without the wrapper, only the window title changes.
        if (titleBar != null) {
            titleBar.setText(title);
        }
    }

    /**
     * False keeps the page as its layout gives it: no title bar, no loading indicator.
     */
    public boolean useDefaultConfig() {
        return true;
    }

    /**
     * False keeps the page as its layout gives it, like useDefaultConfig: the base's content
     * area (that setContentVisibility shows and hides) is not made.
     */
    public boolean isTitleRequired() {
        return true;
    }

    public boolean isTitleBarHidden() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * True registers the screen's @BusSubscribe methods while it lives.
     */
    public boolean useEventBus() {
        return false;
    }

    public void setTitleBarVisibility(int visibility) {
        if (titleBar != null) {
            titleBar.setVisibility(visibility);
        }
    }

    public void setContentVisibility(int visibility) {
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }

    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    public void showLoading() {
        setLoadingVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        setLoadingVisibility(View.GONE);
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public boolean isAlive() {
        // False once onDestroy has run or the screen is finishing, so late callbacks can check it
        // before touching views.
        return alive && !isFinishing() && !isDestroyed();
    }

    /**
     * Null disposables are ignored, so callers can pass a subscription result directly.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every subscription but leaves the container usable. The bus is
        // unregistered whenever the screen is registered, whatever useEventBus now returns.
        alive = false;
        disposables.clear();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
