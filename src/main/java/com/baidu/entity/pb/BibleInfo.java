/*
 * Holds eight optional fields as protobuf-micro message state, each with a presence flag that only
 * its setter sets. writeTo and getSerializedSize walk the same flags in the same order, so a field
 * is written and counted exactly when its flag is set. mergeFrom fills the fields back through
 * those setters by wire tag until the input ends.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A destination bubble of one route: vision contents, uid, pattern, priority, point,
 * statistic, route hash and street view.
 * Field numbers follow the order of the fields.
 */
public final class BibleInfo extends MessageMicro {
    /**
     * Presence flags start false, and nothing here clears them. A field set to its default, such
     * as setPatternid(0), is still marked present and written.
     */
    private boolean hasVisionContents;
    private ByteStringMicro visionContents_ = ByteStringMicro.EMPTY;
    public boolean hasVisionContents() { return hasVisionContents; }
    public ByteStringMicro getVisionContents() { return visionContents_; }
    public BibleInfo setVisionContents(ByteStringMicro value) { hasVisionContents = true; visionContents_ = value; return this; }
    private boolean hasUid;
    private ByteStringMicro uid_ = ByteStringMicro.EMPTY;
    public boolean hasUid() { return hasUid; }
    public ByteStringMicro getUid() { return uid_; }
    public BibleInfo setUid(ByteStringMicro value) { hasUid = true; uid_ = value; return this; }
    private boolean hasPatternid;
    private int patternid_ = 0;
    public boolean hasPatternid() { return hasPatternid; }
    public int getPatternid() { return patternid_; }
    public BibleInfo setPatternid(int value) { hasPatternid = true; patternid_ = value; return this; }
    private boolean hasPriority;
    private int priority_ = 0;
    public boolean hasPriority() { return hasPriority; }
    public int getPriority() { return priority_; }
    public BibleInfo setPriority(int value) { hasPriority = true; priority_ = value; return this; }
    private boolean hasPoint;
    /**
     * Unset message fields stay null, so getPoint and getStreetView return null until a value is
     * set or parsed; check hasPoint or hasStreetView first.
     */
    private IdssPoint point_;
    public boolean hasPoint() { return hasPoint; }
    public IdssPoint getPoint() { return point_; }
    public BibleInfo setPoint(IdssPoint value) { hasPoint = true; point_ = value; return this; }
    private boolean hasBibleStatistic;
    private int bibleStatistic_ = 0;
    public boolean hasBibleStatistic() { return hasBibleStatistic; }
    public int getBibleStatistic() { return bibleStatistic_; }
    public BibleInfo setBibleStatistic(int value) { hasBibleStatistic = true; bibleStatistic_ = value; return this; }
    private boolean hasDestRouteMd5;
    private ByteStringMicro destRouteMd5_ = ByteStringMicro.EMPTY;
    public boolean hasDestRouteMd5() { return hasDestRouteMd5; }
    public ByteStringMicro getDestRouteMd5() { return destRouteMd5_; }
    public BibleInfo setDestRouteMd5(ByteStringMicro value) { hasDestRouteMd5 = true; destRouteMd5_ = value; return this; }
    private boolean hasStreetView;
    private StreetView streetView_;
    public boolean hasStreetView() { return hasStreetView; }
    public StreetView getStreetView() { return streetView_; }
    public BibleInfo setStreetView(StreetView value) { hasStreetView = true; streetView_ = value; return this; }

    /**
     * Fields go out in ascending field number, one record each, and only when their flags are set.
     * An instance with nothing set writes no bytes.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasVisionContents) output.writeBytes(1, visionContents_);
        if (hasUid) output.writeBytes(2, uid_);
        if (hasPatternid) output.writeInt32(3, patternid_);
        if (hasPriority) output.writeInt32(4, priority_);
        if (hasPoint) output.writeMessage(5, point_);
        if (hasBibleStatistic) output.writeInt32(6, bibleStatistic_);
        if (hasDestRouteMd5) output.writeBytes(7, destRouteMd5_);
        if (hasStreetView) output.writeMessage(8, streetView_);
    }

    /**
     * -1 means the size was never measured. getSerializedSize overwrites this on every call, but
     * setters leave it alone, so getCachedSize can report a size from before later changes.
     */
    private int cachedSize = -1;

    /**
     * Measures only on the first call, or while the value is still -1. After that it returns the
     * stored figure without recounting.
     */
    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // computeBytesSize counts the tag, the length varint and the bytes, so a 3-byte uid under
        // field 2 costs 1 + 1 + 3 = 5. An int32 field of 7 costs 1 + 1 = 2.
        if (hasVisionContents) size += CodedOutputStreamMicro.computeBytesSize(1, visionContents_);
        if (hasUid) size += CodedOutputStreamMicro.computeBytesSize(2, uid_);
        if (hasPatternid) size += CodedOutputStreamMicro.computeInt32Size(3, patternid_);
        if (hasPriority) size += CodedOutputStreamMicro.computeInt32Size(4, priority_);
        if (hasPoint) size += CodedOutputStreamMicro.computeMessageSize(5, point_);
        if (hasBibleStatistic) size += CodedOutputStreamMicro.computeInt32Size(6, bibleStatistic_);
        if (hasDestRouteMd5) size += CodedOutputStreamMicro.computeBytesSize(7, destRouteMd5_);
        if (hasStreetView) size += CodedOutputStreamMicro.computeMessageSize(8, streetView_);
        cachedSize = size;
        return size;
    }

    @Override
    public BibleInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            // readTag gives (field number << 3) | wire type, and 0 at the end of input, which
            // returns through case 0. For example, 42 is field 5 with wire type 2 (5 * 8 + 2), a
            // length-delimited child, and 48 is field 6 as a varint (6 * 8 + 0).
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setVisionContents(input.readBytes());
                    break;
                case 18:
                    setUid(input.readBytes());
                    break;
                case 24:
                    setPatternid(input.readInt32());
                    break;
                case 32:
                    setPriority(input.readInt32());
                    break;
                // A fresh IdssPoint is filled from the child's bytes and replaces any earlier
                // point. A second field-5 record is not merged into the first one.
                case 42:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); setPoint(value); }
                    break;
                case 48:
                    setBibleStatistic(input.readInt32());
                    break;
                case 58:
                    setDestRouteMd5(input.readBytes());
                    break;
                case 66:
                    { StreetView value = new StreetView(); input.readMessage(value); setStreetView(value); }
                    break;
                default:
                    // Unknown tags go to the library's parseUnknownField. When it returns false,
                    // parsing stops and the message read so far is returned.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The inherited mergeFrom(byte[]) is typed as MessageMicro, so the cast back to BibleInfo is
     * needed. Bytes that cannot be parsed surface as InvalidProtocolBufferMicroException.
     */
    public static BibleInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (BibleInfo) new BibleInfo().mergeFrom(data);
    }
}
