/*
 * Carries a button record of eight optional fields and encodes it with the protobuf micro runtime:
 * five byte strings, one nested point_t and three ints. Every setter raises a presence flag.
 * writeTo and getSerializedSize test those flags field by field in the same ascending field-number
 * order, so the size matches the bytes written. mergeFrom maps each wire tag back to its setter.
 * The nested point is read through readMessage, which limits input to its length prefix and fills
 * a new point_t with point_t's own mergeFrom.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A button of a yellow tip that plans to another destination: title, input text, point, uid,
 * city name and id and its colours (text in GBK).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class end_button_info extends MessageMicro {
    private boolean hasBtnTitle;
    private ByteStringMicro btnTitle_ = ByteStringMicro.EMPTY;
    public boolean hasBtnTitle() { return hasBtnTitle; }
    public ByteStringMicro getBtnTitle() { return btnTitle_; }
    public end_button_info setBtnTitle(ByteStringMicro value) { hasBtnTitle = true; btnTitle_ = value; return this; }
    private boolean hasEndInput;
    private ByteStringMicro endInput_ = ByteStringMicro.EMPTY;
    public boolean hasEndInput() { return hasEndInput; }
    public ByteStringMicro getEndInput() { return endInput_; }
    public end_button_info setEndInput(ByteStringMicro value) { hasEndInput = true; endInput_ = value; return this; }
    private boolean hasShowPoint;
    /**
     * Null until set or parsed, so check hasShowPoint before using getShowPoint.
     */
    private point_t showPoint_ = null;
    public boolean hasShowPoint() { return hasShowPoint; }
    public point_t getShowPoint() { return showPoint_; }
    public end_button_info setShowPoint(point_t value) { hasShowPoint = true; showPoint_ = value; return this; }
    private boolean hasUid;
    private ByteStringMicro uid_ = ByteStringMicro.EMPTY;
    public boolean hasUid() { return hasUid; }
    public ByteStringMicro getUid() { return uid_; }
    public end_button_info setUid(ByteStringMicro value) { hasUid = true; uid_ = value; return this; }
    private boolean hasCname;
    private ByteStringMicro cname_ = ByteStringMicro.EMPTY;
    public boolean hasCname() { return hasCname; }
    public ByteStringMicro getCname() { return cname_; }
    public end_button_info setCname(ByteStringMicro value) { hasCname = true; cname_ = value; return this; }
    /**
     * Plain int32 fields; once flagged they are written even when 0, costing 1 tag byte + 1 value
     * byte.
     */
    private boolean hasCityid;
    private int cityid_ = 0;
    public boolean hasCityid() { return hasCityid; }
    public int getCityid() { return cityid_; }
    public end_button_info setCityid(int value) { hasCityid = true; cityid_ = value; return this; }
    /**
     * Stored exactly as given. A colour value with the top bit set is negative as an int32 and
     * takes 1 tag byte + 10 value bytes.
     */
    private boolean hasBorderColor;
    private int borderColor_ = 0;
    public boolean hasBorderColor() { return hasBorderColor; }
    public int getBorderColor() { return borderColor_; }
    public end_button_info setBorderColor(int value) { hasBorderColor = true; borderColor_ = value; return this; }
    private boolean hasBackgroundColor;
    private int backgroundColor_ = 0;
    public boolean hasBackgroundColor() { return hasBackgroundColor; }
    public int getBackgroundColor() { return backgroundColor_; }
    public end_button_info setBackgroundColor(int value) { hasBackgroundColor = true; backgroundColor_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasBtnTitle) output.writeBytes(1, btnTitle_);
        if (hasEndInput) output.writeBytes(2, endInput_);
        // writeMessage puts tag 26 and the point's size as a varint ahead of the point's own
        // fields.
        if (hasShowPoint) output.writeMessage(3, showPoint_);
        if (hasUid) output.writeBytes(4, uid_);
        if (hasCname) output.writeBytes(5, cname_);
        if (hasCityid) output.writeInt32(6, cityid_);
        if (hasBorderColor) output.writeInt32(7, borderColor_);
        if (hasBackgroundColor) output.writeInt32(8, backgroundColor_);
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
        if (hasBtnTitle) size += CodedOutputStreamMicro.computeBytesSize(1, btnTitle_);
        if (hasEndInput) size += CodedOutputStreamMicro.computeBytesSize(2, endInput_);
        // Example: a point with both coordinates set is 18 bytes, so this adds 1 tag + 1 length +
        // 18 = 20.
        if (hasShowPoint) size += CodedOutputStreamMicro.computeMessageSize(3, showPoint_);
        if (hasUid) size += CodedOutputStreamMicro.computeBytesSize(4, uid_);
        if (hasCname) size += CodedOutputStreamMicro.computeBytesSize(5, cname_);
        if (hasCityid) size += CodedOutputStreamMicro.computeInt32Size(6, cityid_);
        if (hasBorderColor) size += CodedOutputStreamMicro.computeInt32Size(7, borderColor_);
        if (hasBackgroundColor) size += CodedOutputStreamMicro.computeInt32Size(8, backgroundColor_);
        cachedSize = size;
        return size;
    }

    @Override
    public end_button_info mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Each case is (field << 3) | wire type. 10, 18, 34 and 42 are fields 1, 2, 4 and 5 as
            // length-delimited bytes; 48, 56 and 64 are fields 6, 7 and 8 as varints.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setBtnTitle(input.readBytes());
                    break;
                case 18:
                    setEndInput(input.readBytes());
                    break;
                // A second field 3 on the wire replaces the earlier point with a new instance
                // instead of merging into it.
                case 26:
                    { point_t value = new point_t(); input.readMessage(value); setShowPoint(value); }
                    break;
                case 34:
                    setUid(input.readBytes());
                    break;
                case 42:
                    setCname(input.readBytes());
                    break;
                case 48:
                    setCityid(input.readInt32());
                    break;
                case 56:
                    setBorderColor(input.readInt32());
                    break;
                case 64:
                    setBackgroundColor(input.readInt32());
                    break;
                default:
                    // Unknown tags are skipped; a false result from parseUnknownField ends parsing
                    // with the fields read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a full byte array into a new button through the inherited byte-array mergeFrom;
     * malformed input raises InvalidProtocolBufferMicroException.
     */
    public static end_button_info parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (end_button_info) new end_button_info().mergeFrom(data);
    }
}
