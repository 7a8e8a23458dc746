/*
 * A mutable holder for one packet: the six int header fields command, status, seq, length, flag
 * and timestamp, plus a byte payload, each with a getter and setter. The shown code neither
 * encodes nor decodes it, and it checks no field against any other.
 */
package model;

/**
 * A packet written to the device's packet port: a header of six ints and the payload.
 */
public class Packet {
    private int command;
    private int status;
    private int seq;
    /**
     * Set independently of payload and dataLength; nothing here keeps these values equal.
     */
    private int length;
    private int flag;
    private int timestamp;
    /**
     * The array reference is stored and returned as it is, so changes made to the array by whoever
     * holds it show up in the packet.
     */
    private byte[] payload;
    /**
     * Separate from the six header ints and from payload's own length.
     */
    private int dataLength;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }
}
