/*
 * Passes the CLOSE_RT_STREAM action and PUT method to BaseCloseStreamCommand and adds no logic of
 * its own.
 */
package camera.command;

import protocol.BaseCloseStreamCommand;

public class CloseRtStream extends BaseCloseStreamCommand {

    public CloseRtStream() {
        super("CLOSE_RT_STREAM", "PUT");
    }
}
