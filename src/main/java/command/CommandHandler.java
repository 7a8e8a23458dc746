package command;

/**
 * A handler that app.protocol.CommandRegistry maps to a command code.
 */
public interface CommandHandler {
}
