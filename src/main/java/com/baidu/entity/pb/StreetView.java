/*
 * Stores two byte-string fields, two int32 fields and an optional IdssPoint, each guarded by a
 * presence flag, and converts them to and from the protobuf micro wire format. writeTo emits the
 * flagged fields in order 1 to 5. getSerializedSize adds up the same fields and caches the total
 * for getCachedSize. mergeFrom sets fields from matching tags until the input ends.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A street-view bubble: page URL, image URL and type, pattern and point.
 * Field numbers follow the order of the fields.
 */
public final class StreetView extends MessageMicro {
    /**
     * Kept as raw bytes, not decoded to a String, so callers choose the character set when reading
     * it.
     */
    private boolean hasStreetViewUrl;
    private ByteStringMicro streetViewUrl_ = ByteStringMicro.EMPTY;
    public boolean hasStreetViewUrl() { return hasStreetViewUrl; }
    public ByteStringMicro getStreetViewUrl() { return streetViewUrl_; }
    public StreetView setStreetViewUrl(ByteStringMicro value) { hasStreetViewUrl = true; streetViewUrl_ = value; return this; }
    private boolean hasImageUrl;
    private ByteStringMicro imageUrl_ = ByteStringMicro.EMPTY;
    public boolean hasImageUrl() { return hasImageUrl; }
    public ByteStringMicro getImageUrl() { return imageUrl_; }
    public StreetView setImageUrl(ByteStringMicro value) { hasImageUrl = true; imageUrl_ = value; return this; }
    /**
     * An explicitly set 0 is still written because only the flag decides, and an unset field also
     * reads as 0, so hasImageType is the only way to tell the two apart.
     */
    private boolean hasImageType;
    private int imageType_ = 0;
    public boolean hasImageType() { return hasImageType; }
    public int getImageType() { return imageType_; }
    public StreetView setImageType(int value) { hasImageType = true; imageType_ = value; return this; }
    private boolean hasPatternid;
    private int patternid_ = 0;
    public boolean hasPatternid() { return hasPatternid; }
    public int getPatternid() { return patternid_; }
    public StreetView setPatternid(int value) { hasPatternid = true; patternid_ = value; return this; }
    private boolean hasPoint;
    /**
     * Null until set or parsed; check hasPoint before using getPoint.
     */
    private IdssPoint point_;
    public boolean hasPoint() { return hasPoint; }
    public IdssPoint getPoint() { return point_; }
    public StreetView setPoint(IdssPoint value) { hasPoint = true; point_ = value; return this; }

    /**
     * Field 5 is written as a nested message after a length prefix taken from the point's cached
     * size.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasStreetViewUrl) output.writeBytes(1, streetViewUrl_);
        if (hasImageUrl) output.writeBytes(2, imageUrl_);
        if (hasImageType) output.writeInt32(3, imageType_);
        if (hasPatternid) output.writeInt32(4, patternid_);
        if (hasPoint) output.writeMessage(5, point_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    /**
     * An imageType of 300 needs a two-byte varint, so its field costs 3 bytes with the tag; a
     * value below 128 costs 2.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasStreetViewUrl) size += CodedOutputStreamMicro.computeBytesSize(1, streetViewUrl_);
        if (hasImageUrl) size += CodedOutputStreamMicro.computeBytesSize(2, imageUrl_);
        if (hasImageType) size += CodedOutputStreamMicro.computeInt32Size(3, imageType_);
        if (hasPatternid) size += CodedOutputStreamMicro.computeInt32Size(4, patternid_);
        if (hasPoint) size += CodedOutputStreamMicro.computeMessageSize(5, point_);
        cachedSize = size;
        return size;
    }

    /**
     * Tags decode as field << 3 | wire type: 24 and 32 are fields 3 and 4 as varints, and 42 is
     * field 5, length-delimited. Singular fields keep the last value read.
     */
    @Override
    public StreetView mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setStreetViewUrl(input.readBytes());
                    break;
                case 18:
                    setImageUrl(input.readBytes());
                    break;
                case 24:
                    setImageType(input.readInt32());
                    break;
                case 32:
                    setPatternid(input.readInt32());
                    break;
                // A fresh IdssPoint replaces any earlier one instead of being merged into it.
                case 42:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); setPoint(value); }
                    break;
                // Unrecognized fields are skipped and not retained; a false result from
                // parseUnknownField ends parsing.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The cast is needed because the inherited mergeFrom(byte[]) returns MessageMicro.
     */
    public static StreetView parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (StreetView) new StreetView().mergeFrom(data);
    }
}
