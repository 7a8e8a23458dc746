package handlers;

import command.CommandHandler;

/**
 * Registered by app.protocol.CommandRegistry.
 */
public class ErrorHandler implements CommandHandler {
}
