/*
 * Checks CaptureRequestConfig end to end. The builder stores a camera2 option that listOptions and
 * retrieveOption expose. That option is copied into a wider CameraX bundle next to an unrelated
 * option, and fromConfig must take back only the capture request option along with its priority.
 */
package camera.capture;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Capture request options are set by key, and copied out of a wider config with their priority. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class CaptureRequestConfigTest {

    @Test
    public void optionsAreSetAndCopied() {
        CaptureRequestConfig config = new CaptureRequestConfig.CaptureRequestBuilder()
                .setCaptureRequestOption(CaptureRequest.CONTROL_AE_LOCK, true)
                .build();
        MutableOptionsBundle wider = MutableOptionsBundle.create();
        // An option with an unrelated id, which fromConfig is expected to leave out.
        wider.insertOption(Config.Option.create("camerax.other", Integer.class), 7);
        for (Object option : config.listOptions()) {
            assertEquals(Boolean.TRUE, config.retrieveOption((Config.Option) option));
            // Inserted with REQUIRED priority, so the copy can show that it kept that priority.
            wider.insertOption((Config.Option<Object>) option, Config.OptionPriority.REQUIRED, true);
        }

        CaptureRequestConfig copy = CaptureRequestConfig.CaptureRequestBuilder.fromConfig(wider).build();
        // Of the two options in the wider bundle, only the capture request option comes back.
        assertEquals(1, copy.listOptions().size());
        Config.Option<?> option = (Config.Option<?>) copy.listOptions().iterator().next();
        assertEquals(Config.OptionPriority.REQUIRED, copy.getOptionPriority(option));
        assertFalse(copy.containsOption(Config.Option.create("camerax.other", Integer.class)));
    }
}
