/*
 * Holds one byte-string name and three int32 counters, each with a presence flag, and converts
 * them to and from the protobuf micro wire format. Serialization writes the flagged fields in
 * order 1 to 4. getSerializedSize totals the same fields into a cached size. mergeFrom fills them
 * from tags 10, 16, 24 and 32 until the input ends.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * One area of a parking lot: name, total and free spaces, status.
 * Field numbers follow the order of the fields.
 */
public final class SubParkingInfo extends MessageMicro {
    private boolean hasName;
    /**
     * Raw bytes with no decoding; the default is the shared empty byte string.
     */
    private ByteStringMicro name_ = ByteStringMicro.EMPTY;
    public boolean hasName() { return hasName; }
    public ByteStringMicro getName() { return name_; }
    public SubParkingInfo setName(ByteStringMicro value) { hasName = true; name_ = value; return this; }
    /**
     * Nothing ties parkLeft to parkTotal or rejects negative values; any int32 is stored and
     * written as given.
     */
    private boolean hasParkTotal;
    private int parkTotal_ = 0;
    public boolean hasParkTotal() { return hasParkTotal; }
    public int getParkTotal() { return parkTotal_; }
    public SubParkingInfo setParkTotal(int value) { hasParkTotal = true; parkTotal_ = value; return this; }
    private boolean hasParkLeft;
    private int parkLeft_ = 0;
    public boolean hasParkLeft() { return hasParkLeft; }
    public int getParkLeft() { return parkLeft_; }
    public SubParkingInfo setParkLeft(int value) { hasParkLeft = true; parkLeft_ = value; return this; }
    private boolean hasStatus;
    private int status_ = 0;
    public boolean hasStatus() { return hasStatus; }
    public int getStatus() { return status_; }
    public SubParkingInfo setStatus(int value) { hasStatus = true; status_ = value; return this; }

    /**
     * Fields whose flag is unset produce no bytes, so a freshly built object writes nothing.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasName) output.writeBytes(1, name_);
        if (hasParkTotal) output.writeInt32(2, parkTotal_);
        if (hasParkLeft) output.writeInt32(3, parkLeft_);
        if (hasStatus) output.writeInt32(4, status_);
    }

    /**
     * -1 means not yet computed; setters do not reset it, so getCachedSize can return a stale
     * total after an edit.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    /**
     * A 4-byte name, parkTotal 120 and parkLeft 30 give (1 + 1 + 4) + (1 + 1) + (1 + 1) = 10
     * bytes, while a single negative counter would take 11 bytes on its own.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasName) size += CodedOutputStreamMicro.computeBytesSize(1, name_);
        if (hasParkTotal) size += CodedOutputStreamMicro.computeInt32Size(2, parkTotal_);
        if (hasParkLeft) size += CodedOutputStreamMicro.computeInt32Size(3, parkLeft_);
        if (hasStatus) size += CodedOutputStreamMicro.computeInt32Size(4, status_);
        cachedSize = size;
        return size;
    }

    /**
     * Tag 16 is field 2 as a varint (2 << 3 | 0); a repeated tag overwrites the earlier value.
     * Reading stops at the end of the input or when parseUnknownField returns false.
     */
    @Override
    public SubParkingInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setName(input.readBytes());
                    break;
                case 16:
                    setParkTotal(input.readInt32());
                    break;
                case 24:
                    setParkLeft(input.readInt32());
                    break;
                case 32:
                    setStatus(input.readInt32());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Decodes a complete byte array into a new instance; malformed input throws
     * InvalidProtocolBufferMicroException.
     */
    public static SubParkingInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (SubParkingInfo) new SubParkingInfo().mergeFrom(data);
    }
}
