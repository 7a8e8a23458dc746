/*
 * Passes the OPEN_RT_STREAM action and PUT method to BaseOpenStreamCommand and adds no logic of
 * its own.
 */
package camera.command;

import protocol.BaseOpenStreamCommand;

public class OpenRtStream extends BaseOpenStreamCommand {

    public OpenRtStream() {
        super("OPEN_RT_STREAM", "PUT");
    }
}
