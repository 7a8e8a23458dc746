package codec;

import java.nio.ByteBuffer;

import model.Packet;

/**
 * Lays a packet out as written to the device: command, status, seq, length, flag and timestamp
 * as big-endian ints, then dataLength bytes of payload.
 */
public class PacketEncoder {
    public static final int HEADER_SIZE = 24;

    public static byte[] encode(Packet packet) {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + packet.getDataLength());
        buffer.putInt(packet.getCommand());
        buffer.putInt(packet.getStatus());
        buffer.putInt(packet.getSeq());
        buffer.putInt(packet.getLength());
        buffer.putInt(packet.getFlag());
        buffer.putInt(packet.getTimestamp());
        buffer.put(packet.getPayload(), 0, packet.getDataLength());
        return buffer.array();
    }
}
