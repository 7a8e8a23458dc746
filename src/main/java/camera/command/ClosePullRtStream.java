/*
 * Passes the CLOSE_PULL_RT_STREAM action and PUT method to BaseCloseStreamCommand and adds no
 * logic of its own.
 */
package camera.command;

import protocol.BaseCloseStreamCommand;

public class ClosePullRtStream extends BaseCloseStreamCommand {

    public ClosePullRtStream() {
        super("CLOSE_PULL_RT_STREAM", "PUT");
    }
}
