/*
 * Checks BaseViewModel's subscription bookkeeping: removeDisposable disposes only the handle it
 * removes, and destroy disposes whatever is still held.
 */
package base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {

    @Test
    public void removingASubscriptionDisposesItAndDestroyDisposesTheRest() {
        // An empty anonymous subclass yields an instance with only the base behaviour.
        BaseViewModel viewModel = new BaseViewModel() {
        };
        // Empty disposables start undisposed, so isDisposed shows exactly which calls disposed
        // them.
        Disposable poll = Disposables.empty();
        Disposable other = Disposables.empty();
        viewModel.addDisposable(poll);
        viewModel.addDisposable(other);
        viewModel.removeDisposable(poll);
        assertTrue(poll.isDisposed());
        assertFalse(other.isDisposed());
        viewModel.destroy();
        assertTrue(other.isDisposed());
    }
}
