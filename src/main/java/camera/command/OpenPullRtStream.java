/*
 * Passes the OPEN_PULL_RT_STREAM action and PUT method to BaseOpenStreamCommand and adds no logic
 * of its own.
 */
package camera.command;

import protocol.BaseOpenStreamCommand;

public class OpenPullRtStream extends BaseOpenStreamCommand {

    public OpenPullRtStream() {
        super("OPEN_PULL_RT_STREAM", "PUT");
    }
}
