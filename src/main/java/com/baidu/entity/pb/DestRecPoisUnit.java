/*
 * Carries one recommended item as ten optional fields, each a value plus a has-flag that its
 * setter raises, and converts it to and from the protobuf wire format. writeTo and
 * getSerializedSize walk fields 1 to 10 in the same order and skip any field whose flag is false.
 * As a result, an unset field is absent on the wire, while a field set to 0 or to an empty byte
 * string is still written. mergeFrom reads tags back through the same setters, and parseFrom wraps
 * it for a byte array.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A recommended poi near the destination (hotel …): type, uid, style, titles, prices, voice text and
 * where it jumps (texts in UTF-8).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class DestRecPoisUnit extends MessageMicro {
    /**
     * Until setType is called, hasType is false and getType returns 0; no method clears the flag
     * once it is set.
     */
    private boolean hasType;
    private int type_ = 0;
    public boolean hasType() { return hasType; }
    public int getType() { return type_; }
    public DestRecPoisUnit setType(int value) { hasType = true; type_ = value; return this; }
    private boolean hasUid;
    /**
     * Byte fields start as ByteStringMicro.EMPTY rather than null, so their getters return an
     * empty value while unset.
     */
    private ByteStringMicro uid_ = ByteStringMicro.EMPTY;
    public boolean hasUid() { return hasUid; }
    public ByteStringMicro getUid() { return uid_; }
    public DestRecPoisUnit setUid(ByteStringMicro value) { hasUid = true; uid_ = value; return this; }
    private boolean hasStyleId;
    private int styleId_ = 0;
    public boolean hasStyleId() { return hasStyleId; }
    public int getStyleId() { return styleId_; }
    public DestRecPoisUnit setStyleId(int value) { hasStyleId = true; styleId_ = value; return this; }
    private boolean hasTitle;
    private ByteStringMicro title_ = ByteStringMicro.EMPTY;
    public boolean hasTitle() { return hasTitle; }
    public ByteStringMicro getTitle() { return title_; }
    public DestRecPoisUnit setTitle(ByteStringMicro value) { hasTitle = true; title_ = value; return this; }
    private boolean hasSubTitle;
    private ByteStringMicro subTitle_ = ByteStringMicro.EMPTY;
    public boolean hasSubTitle() { return hasSubTitle; }
    public ByteStringMicro getSubTitle() { return subTitle_; }
    public DestRecPoisUnit setSubTitle(ByteStringMicro value) { hasSubTitle = true; subTitle_ = value; return this; }
    private boolean hasDiscountPrice;
    private float discountPrice_ = 0f;
    public boolean hasDiscountPrice() { return hasDiscountPrice; }
    public float getDiscountPrice() { return discountPrice_; }
    public DestRecPoisUnit setDiscountPrice(float value) { hasDiscountPrice = true; discountPrice_ = value; return this; }
    private boolean hasOriginPorice;
    private float originPorice_ = 0f;
    public boolean hasOriginPorice() { return hasOriginPorice; }
    public float getOriginPorice() { return originPorice_; }
    public DestRecPoisUnit setOriginPorice(float value) { hasOriginPorice = true; originPorice_ = value; return this; }
    private boolean hasVoice;
    private ByteStringMicro voice_ = ByteStringMicro.EMPTY;
    public boolean hasVoice() { return hasVoice; }
    public ByteStringMicro getVoice() { return voice_; }
    public DestRecPoisUnit setVoice(ByteStringMicro value) { hasVoice = true; voice_ = value; return this; }
    private boolean hasJump;
    /**
     * Both jump fields default to null, so getJump and getJumpQrCode return null unless the
     * matching has-flag is true.
     */
    private RecPanelJump jump_ = null;
    public boolean hasJump() { return hasJump; }
    public RecPanelJump getJump() { return jump_; }
    public DestRecPoisUnit setJump(RecPanelJump value) { hasJump = true; jump_ = value; return this; }
    private boolean hasJumpQrCode;
    private RecPanelJump jumpQrCode_ = null;
    public boolean hasJumpQrCode() { return hasJumpQrCode; }
    public RecPanelJump getJumpQrCode() { return jumpQrCode_; }
    public DestRecPoisUnit setJumpQrCode(RecPanelJump value) { hasJumpQrCode = true; jumpQrCode_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // int32 fields are varint-encoded: a type of 5 takes 1 + 1 = 2 bytes, while any negative
        // value is sign-extended and takes 1 + 10 = 11.
        if (hasType) output.writeInt32(1, type_);
        if (hasUid) output.writeBytes(2, uid_);
        if (hasStyleId) output.writeInt32(3, styleId_);
        if (hasTitle) output.writeBytes(4, title_);
        if (hasSubTitle) output.writeBytes(5, subTitle_);
        // Floats are fixed 4-byte values, so each price costs 1 tag byte + 4 = 5 bytes whatever
        // its value.
        if (hasDiscountPrice) output.writeFloat(6, discountPrice_);
        if (hasOriginPorice) output.writeFloat(7, originPorice_);
        if (hasVoice) output.writeBytes(8, voice_);
        if (hasJump) output.writeMessage(9, jump_);
        if (hasJumpQrCode) output.writeMessage(10, jumpQrCode_);
    }

    /**
     * Stays -1 until getSerializedSize runs, and setters do not reset it, so getCachedSize can
     * return a total computed before later changes.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasType) size += CodedOutputStreamMicro.computeInt32Size(1, type_);
        if (hasUid) size += CodedOutputStreamMicro.computeBytesSize(2, uid_);
        if (hasStyleId) size += CodedOutputStreamMicro.computeInt32Size(3, styleId_);
        if (hasTitle) size += CodedOutputStreamMicro.computeBytesSize(4, title_);
        if (hasSubTitle) size += CodedOutputStreamMicro.computeBytesSize(5, subTitle_);
        if (hasDiscountPrice) size += CodedOutputStreamMicro.computeFloatSize(6, discountPrice_);
        if (hasOriginPorice) size += CodedOutputStreamMicro.computeFloatSize(7, originPorice_);
        if (hasVoice) size += CodedOutputStreamMicro.computeBytesSize(8, voice_);
        // Field 10 still has a one-byte tag (82 is under 128), so a 30-byte jump body adds 1 + 1 +
        // 30 = 32.
        if (hasJump) size += CodedOutputStreamMicro.computeMessageSize(9, jump_);
        if (hasJumpQrCode) size += CodedOutputStreamMicro.computeMessageSize(10, jumpQrCode_);
        cachedSize = size;
        return size;
    }

    @Override
    public DestRecPoisUnit mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each case value is the field number times 8 plus the wire type: 8 is field 1 as
                // a varint, 18 is field 2 length-delimited and 24 is field 3 as a varint.
                case 8:
                    setType(input.readInt32());
                    break;
                case 18:
                    setUid(input.readBytes());
                    break;
                case 24:
                    setStyleId(input.readInt32());
                    break;
                case 34:
                    setTitle(input.readBytes());
                    break;
                case 42:
                    setSubTitle(input.readBytes());
                    break;
                // 53 and 61 are fields 6 and 7 with wire type 5, the fixed 32-bit layout that
                // readFloat consumes.
                case 53:
                    setDiscountPrice(input.readFloat());
                    break;
                case 61:
                    setOriginPorice(input.readFloat());
                    break;
                case 66:
                    setVoice(input.readBytes());
                    break;
                // Each occurrence of field 9 builds a fresh RecPanelJump that replaces the
                // previous one instead of merging into it; scalar fields likewise keep the last
                // value read.
                case 74:
                    { RecPanelJump value = new RecPanelJump(); input.readMessage(value); setJump(value); }
                    break;
                case 82:
                    { RecPanelJump value = new RecPanelJump(); input.readMessage(value); setJumpQrCode(value); }
                    break;
                default:
                    // Unrecognised tags are handed to parseUnknownField; a false result ends the
                    // loop with the fields read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * mergeFrom(byte[]) comes from MessageMicro and is typed as MessageMicro, hence the cast;
     * malformed bytes raise InvalidProtocolBufferMicroException.
     */
    public static DestRecPoisUnit parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DestRecPoisUnit) new DestRecPoisUnit().mergeFrom(data);
    }
}
