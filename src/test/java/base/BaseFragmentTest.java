/*
 * Checks that a lazily loading BaseFragment subclass gets initView once, then onVisible and
 * onInvisible as it is added, hidden, shown and its activity paused. The nested fragment logs each
 * callback into a string, so the test can compare the exact order of calls in one assertion.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.elecyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * The fragment inflates the main tab layout through the binding type shared with
     * BaseActivity2Test.
     */
    public static class TabFragment extends BaseFragment<BaseActivity2Test.TabBinding, BaseViewModel> {
        /**
         * Callback log where each entry ends in a space, so the expected value is plain
         * concatenation.
         */
        final StringBuilder seen = new StringBuilder();

        @Override
        protected int getLayoutId() {
            return R.layout.main_tab_activity;
        }

        @Override
        protected void initView(View root) {
            seen.append("init ");
        }

        @Override
        protected boolean useLazyLoad() {
            // Returning true turns on the lazy path whose visibility callbacks this test records.
            return true;
        }

        @Override
        protected void onVisible() {
            seen.append("visible ");
        }

        @Override
        protected void onInvisible() {
            seen.append("invisible ");
        }
    }

    @Test
    public void lazyTabHearsWhenItIsShownAndWhenItLeavesTheScreen() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TabFragment tab = new TabFragment();
        // commitNow runs the add synchronously, so the view and binding exist before the next
        // assertion.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertNotNull(tab.binding.tabContent);
        controller.get().getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        controller.pause();
        // Trace: add gives "init visible", hide gives "invisible", show gives "visible", and pause
        // gives the last "invisible".
        assertEquals("init visible invisible visible invisible ", tab.seen.toString());
    }
}
