package app.socket;

import transport.SocketSession;

/**
 * Adds nothing to SocketSession. Being abstract, it does not have to implement the session methods
 * itself.
 */
public abstract class AbstractSocketClient implements SocketSession {

}
