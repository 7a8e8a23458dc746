/*
 * Robolectric test of BaseActivity2 through a small PageActivity. After setup the binding field
 * holds a TabBinding for main_tab_activity whose tab view is the activity's own, and the view
 * model's showLoading and hideLoading switch the page's loading view. After the activity is
 * destroyed, showLoading must leave that view GONE.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sy.elecyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    public static class TabBinding extends ViewDataBinding {
        final View tabContent;

        public TabBinding(View root) {
            super(root);
            tabContent = root.findViewById(R.id.tab_content);
        }
    }

    public static class PageViewModel extends BaseViewModel {
        /**
         * The view model is built from the page's device API and view model handler, so it can
         * only be made once the page exists.
         */
        PageViewModel(BaseActivity2<?, ?> page) {
            super(page.getDeviceApi(), page.getViewModelHandler());
        }
    }

    public static class PageActivity extends BaseActivity2<TabBinding, PageViewModel> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_tab_activity);
            // The view model is created after setContentView. The test reads binding right after
            // setup, so BaseActivity2 must have built it by then.
            viewModel = new PageViewModel(this);
        }
    }

    @Test
    public void layoutIsBoundAndTheViewModelsFlagsDriveLoading() {
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity page = controller.get();
        assertNotNull(page.binding.tabContent);
        // assertSame proves the binding holds the activity's own view, not a copy from another
        // inflation.
        assertSame(page.findViewById(R.id.tab_content), page.binding.tabContent);

        page.viewModel.showLoading();
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        page.viewModel.hideLoading();
        assertEquals(View.GONE, page.loadingView.getVisibility());

        PageViewModel viewModel = page.viewModel;
        // The view model is kept across destroy, so its later call reaches a page that is gone.
        controller.destroy();
        viewModel.showLoading();
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }
}
