package handlers;

import command.CommandHandler;

/**
 * Registered by app.protocol.CommandRegistry.
 */
public class HeartbeatHandler implements CommandHandler {
}
