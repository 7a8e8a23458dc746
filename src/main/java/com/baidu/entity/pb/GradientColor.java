/*
 * Carries a colour gradient message between objects and protobuf bytes. writeTo, getSerializedSize
 * and mergeFrom handle the four fields in ascending field order. The nested Point type serves as
 * both start and end point and encodes its own two doubles the same way. Repeated fields grow by
 * appending, while singular ones keep a has flag so that an absent field is left out of the
 * output.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A colour gradient: colours (ca) as text, stop locations (la), start and end points.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class GradientColor extends MessageMicro {
    private java.util.List<ByteStringMicro> ca_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getCaList() { return ca_; }
    public int getCaCount() { return ca_.size(); }
    public ByteStringMicro getCa(int index) { return ca_.get(index); }
    /**
     * Swaps the shared immutable empty list for an ArrayList on first use. Entries are raw bytes
     * and are written back unchanged.
     */
    public GradientColor addCa(ByteStringMicro value) { if (ca_.isEmpty()) ca_ = new java.util.ArrayList<>(); ca_.add(value); return this; }
    private java.util.List<Float> la_ = java.util.Collections.emptyList();
    public java.util.List<Float> getLaList() { return la_; }
    public int getLaCount() { return la_.size(); }
    /**
     * Values are stored boxed in the list, and this unboxes the entry at index, which must be
     * below getLaCount().
     */
    public float getLa(int index) { return la_.get(index); }
    public GradientColor addLa(float value) { if (la_.isEmpty()) la_ = new java.util.ArrayList<>(); la_.add(value); return this; }
    private boolean hasSp;
    private Point sp_ = null;
    public boolean hasSp() { return hasSp; }
    public Point getSp() { return sp_; }
    /**
     * hasSp, not sp_, decides whether field 3 is written. Only this setter or a parsed field 3
     * puts a start point into the output.
     */
    public GradientColor setSp(Point value) { hasSp = true; sp_ = value; return this; }
    private boolean hasEp;
    private Point ep_ = null;
    public boolean hasEp() { return hasEp; }
    public Point getEp() { return ep_; }
    public GradientColor setEp(Point value) { hasEp = true; ep_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (ByteStringMicro e : ca_) output.writeBytes(1, e);
        // Floats go out one tag per value. Each entry costs a 1-byte tag plus 4 bytes, so three
        // stops take 15 bytes.
        for (float e : la_) output.writeFloat(2, e);
        if (hasSp) output.writeMessage(3, sp_);
        if (hasEp) output.writeMessage(4, ep_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        for (ByteStringMicro e : ca_) size += CodedOutputStreamMicro.computeBytesSize(1, e);
        for (float e : la_) size += CodedOutputStreamMicro.computeFloatSize(2, e);
        // A message field costs a tag, a length prefix and its body. A Point with x and y set is
        // 18 bytes, giving 1 + 1 + 18 = 20.
        if (hasSp) size += CodedOutputStreamMicro.computeMessageSize(3, sp_);
        if (hasEp) size += CodedOutputStreamMicro.computeMessageSize(4, ep_);
        cachedSize = size;
        return size;
    }

    @Override
    public GradientColor mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    addCa(input.readBytes());
                    break;
                // Tag 21 is field 2 with the 32-bit wire type (2 << 3 | 5). Only this
                // one-value-per-tag form is read as a stop location.
                case 21:
                    addLa(input.readFloat());
                    break;
                // Tags 26 and 34 are fields 3 and 4, length-delimited. Each occurrence builds a
                // fresh Point, so a repeat replaces the earlier one.
                case 26:
                    { Point value = new Point(); input.readMessage(value); setSp(value); }
                    break;
                case 34:
                    { Point value = new Point(); input.readMessage(value); setEp(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static GradientColor parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (GradientColor) new GradientColor().mergeFrom(data);
    }

    /**
     * Writes x as field 1 and y as field 2, each a double with a has flag. An unset coordinate
     * reads as 0.0 and is left out of the output.
     */
    public static final class Point extends MessageMicro {
        private boolean hasX;
        private double x_ = 0.0;
        public boolean hasX() { return hasX; }
        public double getX() { return x_; }
        public Point setX(double value) { hasX = true; x_ = value; return this; }
        private boolean hasY;
        private double y_ = 0.0;
        public boolean hasY() { return hasY; }
        public double getY() { return y_; }
        public Point setY(double value) { hasY = true; y_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasX) output.writeDouble(1, x_);
            if (hasY) output.writeDouble(2, y_);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasX) size += CodedOutputStreamMicro.computeDoubleSize(1, x_);
            if (hasY) size += CodedOutputStreamMicro.computeDoubleSize(2, y_);
            cachedSize = size;
            return size;
        }

        @Override
        public Point mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 9 is field 1 with the 64-bit wire type (1 << 3 | 1), and tag 17 is field
                    // 2 in the same way. A repeated tag overwrites the earlier value.
                    case 9:
                        setX(input.readDouble());
                        break;
                    case 17:
                        setY(input.readDouble());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        public static Point parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Point) new Point().mergeFrom(data);
        }
    }
}
