/*
 * Holds three optional byte-string fields and two optional doubles, numbered 1 to 5, each behind a
 * has flag. writeTo and getSerializedSize visit the flags in the same order, and mergeFrom maps
 * each incoming tag back to its setter, so a round trip keeps exactly the fields that were set.
 * Unset doubles read as 0 and unset byte strings as ByteStringMicro.EMPTY, so check the has flag
 * rather than the value.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A recommended parking space: name, uid, bid (UTF-8) and its Mercator point.
 * Field numbers follow the order of the fields.
 */
public final class RecParkingSpace extends MessageMicro {
    private boolean hasName;
    private ByteStringMicro name_ = ByteStringMicro.EMPTY;
    public boolean hasName() { return hasName; }
    public ByteStringMicro getName() { return name_; }
    public RecParkingSpace setName(ByteStringMicro value) { hasName = true; name_ = value; return this; }
    private boolean hasUid;
    private ByteStringMicro uid_ = ByteStringMicro.EMPTY;
    public boolean hasUid() { return hasUid; }
    public ByteStringMicro getUid() { return uid_; }
    public RecParkingSpace setUid(ByteStringMicro value) { hasUid = true; uid_ = value; return this; }
    private boolean hasBid;
    private ByteStringMicro bid_ = ByteStringMicro.EMPTY;
    public boolean hasBid() { return hasBid; }
    public ByteStringMicro getBid() { return bid_; }
    public RecParkingSpace setBid(ByteStringMicro value) { hasBid = true; bid_ = value; return this; }
    private boolean hasX;
    /**
     * 0d is both the default and a storable value; only hasX tells a set 0 from an unset one. The
     * same holds for y_.
     */
    private double x_ = 0d;
    public boolean hasX() { return hasX; }
    public double getX() { return x_; }
    public RecParkingSpace setX(double value) { hasX = true; x_ = value; return this; }
    private boolean hasY;
    private double y_ = 0d;
    public boolean hasY() { return hasY; }
    public double getY() { return y_; }
    public RecParkingSpace setY(double value) { hasY = true; y_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasName) output.writeBytes(1, name_);
        if (hasUid) output.writeBytes(2, uid_);
        if (hasBid) output.writeBytes(3, bid_);
        // Doubles go out as fixed 64-bit values, so each set coordinate costs 9 bytes: one tag
        // byte plus 8 data bytes, whatever the value.
        if (hasX) output.writeDouble(4, x_);
        if (hasY) output.writeDouble(5, y_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Byte strings are length-prefixed. A 3-byte name adds 1 tag byte, 1 length byte and 3
        // data bytes, 5 in all.
        if (hasName) size += CodedOutputStreamMicro.computeBytesSize(1, name_);
        if (hasUid) size += CodedOutputStreamMicro.computeBytesSize(2, uid_);
        if (hasBid) size += CodedOutputStreamMicro.computeBytesSize(3, bid_);
        if (hasX) size += CodedOutputStreamMicro.computeDoubleSize(4, x_);
        if (hasY) size += CodedOutputStreamMicro.computeDoubleSize(5, y_);
        cachedSize = size;
        return size;
    }

    @Override
    public RecParkingSpace mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setName(input.readBytes());
                    break;
                case 18:
                    setUid(input.readBytes());
                    break;
                case 26:
                    setBid(input.readBytes());
                    break;
                // Tag 33 is field 4 with wire type 1 (64-bit): 4 × 8 + 1 = 33. Tag 41 is field 5
                // the same way: 5 × 8 + 1 = 41. A double sent with any other wire type matches
                // neither case and falls to parseUnknownField.
                case 33:
                    setX(input.readDouble());
                    break;
                case 41:
                    setY(input.readDouble());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static RecParkingSpace parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RecParkingSpace) new RecParkingSpace().mergeFrom(data);
    }
}
