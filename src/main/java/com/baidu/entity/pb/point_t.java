/*
 * Stores two optional doubles and encodes them as protobuf fixed64 fields 1 and 2 through the
 * micro runtime. Presence flags decide what is written and counted. mergeFrom sets a coordinate
 * only when its tag appears, so a missing one stays 0.0 with its flag false.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A point in map (Mercator) coordinates.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class point_t extends MessageMicro {
    /**
     * Separates an explicit 0.0 from an absent x; getX returns 0.0 in both cases.
     */
    private boolean hasX;
    private double x_ = 0.0;
    public boolean hasX() { return hasX; }
    public double getX() { return x_; }
    public point_t setX(double value) { hasX = true; x_ = value; return this; }
    private boolean hasY;
    private double y_ = 0.0;
    public boolean hasY() { return hasY; }
    public double getY() { return y_; }
    public point_t setY(double value) { hasY = true; y_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasX) output.writeDouble(1, x_);
        if (hasY) output.writeDouble(2, y_);
    }

    /**
     * -1 until getSerializedSize first runs; afterwards it holds the size from its latest call.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // A double always costs 1 tag byte + 8 bytes, so a point with both coordinates is 18 bytes
        // and an empty one is 0.
        if (hasX) size += CodedOutputStreamMicro.computeDoubleSize(1, x_);
        if (hasY) size += CodedOutputStreamMicro.computeDoubleSize(2, y_);
        cachedSize = size;
        return size;
    }

    @Override
    public point_t mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 9 = (1 << 3) | 1, field 1 with wire type fixed64; tag 17 is field 2 in the
                // same form.
                case 9:
                    setX(input.readDouble());
                    break;
                case 17:
                    setY(input.readDouble());
                    break;
                // Unknown tags are skipped; a false result from parseUnknownField ends parsing
                // with the coordinates read so far.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a full byte array into a new point through the inherited byte-array mergeFrom;
     * malformed input raises InvalidProtocolBufferMicroException.
     */
    public static point_t parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (point_t) new point_t().mergeFrom(data);
    }
}
