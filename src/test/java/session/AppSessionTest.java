/*
 * Builds each command's string from the current session and checks that its first character alone
 * looks that command up again in the session's command table; a lead of "0" must find nothing.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;

import org.junit.Test;

public class AppSessionTest {

    @Test
    public void everyReplyIsTracedBackToTheCommandItAnswers() {
        AppSession session = AppSession.current();
        for (BlueToothCommand command : BlueToothCommand.values()) {
            String reply = session.buildCommand(command) + ",1";
            assertEquals(command, BlueToothCommand.getCommandFromString(session.getCommandTable(), reply.substring(0, 1)));
        }
        assertNull(BlueToothCommand.getCommandFromString(session.getCommandTable(), "0"));
    }
}
