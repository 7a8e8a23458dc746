package app.socket;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import codec.PacketEncoder;

import threading.Logger;

import transport.PacketCallback;

import model.Packet;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;

/**
 * Connect and write requests run as messages on one private HandlerThread. Socket I/O therefore
 * stays off the caller's thread and runs in the order it was queued.
 */
public final class SocketWriter extends AbstractSocketClient implements Handler.Callback {

    private String tag = SocketWriter.class.getSimpleName();

    private HandlerThread handlerThread;

    private Handler handler;
    private Socket socket;
    private PacketCallback callback;
    private volatile OutputStream outputStream = null;

    private int commandSeq = 0;
    private int replySeq = 0;

    private final int WRITE_WHAT = 100;
    private final int CONNECT_WHAT = 101;

    /**
     * The thread starts right away and keeps running until close() is called.
     */
    public SocketWriter(){
        this.handlerThread = new HandlerThread(tag);
        this.handlerThread.start();

        this.handler = new Handler(this.handlerThread.getLooper(), this);
    }

    private void connectSocket(String ip, int port){
        if(socket != null){
            outputStream = null;
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        try {
            socket = new Socket();
            // Waits at most 5000 ms for the connection before reporting -2.
            socket.connect(new InetSocketAddress(ip, port), 5000);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            socket = null;
            notifyCallback(-2,e.getMessage());
            e.printStackTrace();
            return;
        }
        if(socket != null){
            try {
                outputStream = socket.getOutputStream();
                notifyCallback(2,"Create socket success");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            notifyCallback(-2,"Create socket failure");
        }
    }

    private void writeBytes(byte[] data){
        OutputStream out = outputStream;
        if(out != null && data != null){
            try {
                out.write(data, 0, data.length);
                notifyCallback(1,"Send data successful");
            } catch (IOException e) {
                notifyCallback(-1,e.getMessage());
                e.printStackTrace();
            }
        }else {
            Logger.log(tag, "Fail to send data, " + outputStream);
            notifyCallback(-1,"Socket not ready");
        }
    }

    /**
     * Result codes: 2 connected, 1 sent, -1 send failed or not ready, -2 connect failed. For
     * connect and write it runs on the handler thread.
     */
    private void notifyCallback(int code, String msg){
        if(callback != null){
            this.callback.onResult(code, msg);
        }
    }

    @Override
    public void setCallback(PacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void connect2(String ip) {
        // This entry point always uses port 2230.
        queueConnect(ip, 2230);
    }

    @Override
    public boolean send(int command, byte[] data) {
        if (handler != null) {
            // Drops any write that is still queued, so only the latest pending send goes out. The
            // method returns true even when nothing could be queued.
            handler.removeMessages(WRITE_WHAT);
        }
        Bundle bundle = new Bundle();
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.arg1 = command;
        msg.obj = data;
        msg.what = WRITE_WHAT;
        if (handler != null) {
            handler.sendMessage(msg);
        }
        return true;
    }

    @Override
    public void close() {
        if(socket != null){
            if(outputStream != null){
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try{
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(outputStream != null)
                        outputStream.close();
                 } catch (IOException e1) {
                    e1.printStackTrace();
                }
                finally {
                    outputStream = null;
                    socket = null;
                }
            }
        }
        if(handlerThread!= null){
            // quitSafely still runs messages that are already due, then stops the looper. Messages
            // queued afterwards are dropped.
            handlerThread.quitSafely();
            handlerThread = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public void queueConnect(String ip, int port){
        if(handler != null){
            // Any earlier connect request that has not run yet is replaced by this one.
            handler.removeMessages(CONNECT_WHAT);
        }
        Message message = Message.obtain();
        message.arg1 = port;
        message.obj = ip;
        message.what = CONNECT_WHAT;
        if(handler != null){
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case CONNECT_WHAT:
                connectSocket((String)message.obj, message.arg1);
                break;
            case WRITE_WHAT:
                int command = message.arg1;
                byte[] data = (byte[])message.obj;
                int seq;
                // sequence counters wrap to 0 before reaching Integer.MAX_VALUE
                if(command == 2 || command == 3){
                    replySeq++;
                    if(replySeq==Integer.MAX_VALUE){
                        replySeq = 0;
                    }
                    seq = replySeq;
                }else if(command == 1){
                    commandSeq++;
                    if(commandSeq==Integer.MAX_VALUE){
                        commandSeq = 0;
                    }
                    seq = commandSeq;
                }else {
                    seq = 0;
                }
                Packet packet = new Packet();
                packet.setCommand(command);
                packet.setStatus(0);
                packet.setSeq(seq);
                // The length of data is read here, so send() must be given a non-null array.
                packet.setLength(data.length);
                packet.setFlag(0x00);
                packet.setPayload(data);
                packet.setDataLength(data.length);
                // Casting epoch milliseconds to int keeps only the low 32 bits, so the value wraps
                // and can be negative.
                packet.setTimestamp((int)Calendar.getInstance().getTimeInMillis());

                byte[] sendBytes = PacketEncoder.encode(packet);
                writeBytes(sendBytes);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
