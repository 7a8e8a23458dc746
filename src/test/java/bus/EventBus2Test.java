/*
 * Checks that EventBus2 routes events by type to annotated methods, private ones included, and
 * delivers them on the main thread when posted from another thread. It also checks that unregister
 * stops delivery. Registration goes through getDefault and the post through getInstance, so the
 * test passes only if both reach the same bus.
 */
package bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zy.elecyc.common.bluetooth.event.ConnectEvent;
import com.zy.elecyc.common.bluetooth.event.ReceiveEvent;
import com.zy.elecyc.common.rxbus.util.EventThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import annotation.BusSubscribe;

@RunWith(RobolectricTestRunner.class)
public class EventBus2Test {

    /**
     * Two subscribers with different event types, so a ReceiveEvent must leave state untouched.
     */
    static class Listener {
        ReceiveEvent received;
        Thread receivedOn;
        ConnectEvent state;

        /**
         * Private on purpose: the bus has to find and call it despite its visibility.
         */
        @BusSubscribe(observeOnThread = EventThread.MAIN)
        private void onReceive(ReceiveEvent event) {
            received = event;
            receivedOn = Thread.currentThread();
        }

        @BusSubscribe(observeOnThread = EventThread.MAIN)
        public void onConnect(ConnectEvent event) {
            state = event;
        }
    }

    @Test
    public void postFromAnotherThreadReachesPrivateSubscriberOnMainThreadByType() throws Exception {
        Listener listener = new Listener();
        EventBus2.getDefault().register(listener);
        final ReceiveEvent event = new ReceiveEvent("L,1");
        // Posting from a separate thread makes main-thread delivery a real thread switch.
        Thread poster = new Thread(() -> EventBus2.getInstance().post(event));
        poster.start();
        poster.join();
        // Delivery waits in the main looper's queue; without idling, received would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(event, listener.received);
        assertSame(Looper.getMainLooper().getThread(), listener.receivedOn);
        assertNull(listener.state);

        EventBus2.getDefault().unregister(listener);
        // After unregister, this post must leave state null even once the looper has run.
        EventBus2.getDefault().post(ConnectEvent.CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listener.state);
        assertEquals(false, EventBus2.getDefault().isRegistered(listener));
    }
}
