package app.protocol;

import command.CommandHandler;
import handlers.AckHandler;
import handlers.ChecksumHandler;
import handlers.ControlHandler;
import handlers.ErrorHandler;
import handlers.FirmwareHandler;
import handlers.HeartbeatHandler;
import handlers.ReportHandler;
import handlers.ResetHandler;
import handlers.SettingHandler;
import handlers.StatusHandler;
import handlers.UnknownHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a command code to the handler that processes it.
 */
public class CommandRegistry {
    private static Map<Integer, CommandHandler> handlers;

    /**
     * Builds the table on the first call, and again whenever it is empty. Every caller gets the
     * same shared map, so a change made by one caller is seen by all.
     */
    public static Map<Integer, CommandHandler> getHandlers() {
        if (handlers == null || handlers.size() == 0) {
            handlers = new HashMap<>();
            handlers.put(1, new HeartbeatHandler());
            handlers.put(2, new StatusHandler());
            handlers.put(3, new ControlHandler());
            handlers.put(6, new SettingHandler());
            handlers.put(11, new ResetHandler());
            // Codes 225 through 232 each get their own ReportHandler instance, not one shared
            // instance.
            handlers.put(225, new ReportHandler());
            handlers.put(226, new ReportHandler());
            handlers.put(227, new ReportHandler());
            handlers.put(228, new ReportHandler());
            handlers.put(229, new ReportHandler());
            handlers.put(230, new ReportHandler());
            handlers.put(231, new ReportHandler());
            handlers.put(232, new ReportHandler());
            handlers.put(209, new ErrorHandler());
            handlers.put(212, new AckHandler());
            handlers.put(240, new ChecksumHandler());
            handlers.put(255, new UnknownHandler());
            // Codes 194, 195 and 196 each get a separate FirmwareHandler.
            handlers.put(194, new FirmwareHandler());
            handlers.put(195, new FirmwareHandler());
            handlers.put(196, new FirmwareHandler());
        }
        return handlers;
    }
}
