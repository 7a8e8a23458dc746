package server;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import listener.DataListener;

/**
 * Runs when this phone is the P2P group owner: the device dials PORT, and its address is handed
 * to the listener on the main thread so that the link can be opened to it.
 */
public class GroupOwnerServer extends Thread {
    public static final int PORT = 3334;

    private final DataListener<String> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ServerSocket serverSocket;

    public GroupOwnerServer(DataListener<String> listener) {
        super("group-owner-server");
        this.listener = listener;
        setDaemon(true);
    }

    @Override
    public void run() {
        try (ServerSocket server = new ServerSocket(PORT)) {
            serverSocket = server;
            while (!server.isClosed()) {
                try (Socket peer = server.accept()) {
                    String address = peer.getInetAddress().getHostAddress();
                    mainHandler.post(() -> listener.onSuccess(address));
                }
            }
        } catch (IOException e) {
            if (serverSocket == null || !serverSocket.isClosed()) {
                mainHandler.post(() -> listener.onFailure(e.getMessage()));
            }
        }
    }

    public void shutdown() {
        ServerSocket server = serverSocket;
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        interrupt();
    }
}
