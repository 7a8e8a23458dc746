/*
 * Encodes a transfer record as a protobuf-micro message. It carries a byte-string route value,
 * three int pattern ids, a need-clear flag, a repeated list of IdssPoint messages and a repeated
 * list of byte strings. Optional scalars use has flags raised by their setters. The two lists
 * start as immutable empty lists and become ArrayLists on their first add. writeTo and
 * getSerializedSize walk the fields in the same order under the same conditions, and mergeFrom
 * overwrites scalars and appends to lists as tags arrive.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A transfer record of a route: route hash, line pattern, points, clear flag, bubble texts and patterns.
 * Field numbers follow the order of the fields.
 */
public final class TranshipInfo extends MessageMicro {
    private boolean hasDestRouteMd5;
    /**
     * Defaults to the library's empty byte string, so the getter never returns null before a set.
     */
    private ByteStringMicro destRouteMd5_ = ByteStringMicro.EMPTY;
    public boolean hasDestRouteMd5() { return hasDestRouteMd5; }
    public ByteStringMicro getDestRouteMd5() { return destRouteMd5_; }
    public TranshipInfo setDestRouteMd5(ByteStringMicro value) { hasDestRouteMd5 = true; destRouteMd5_ = value; return this; }
    private boolean hasLinePatternid;
    private int linePatternid_ = 0;
    public boolean hasLinePatternid() { return hasLinePatternid; }
    public int getLinePatternid() { return linePatternid_; }
    public TranshipInfo setLinePatternid(int value) { hasLinePatternid = true; linePatternid_ = value; return this; }
    /**
     * Immutable until addPoints swaps in an ArrayList; adding through the returned list while it
     * is still empty throws UnsupportedOperationException.
     */
    private java.util.List<IdssPoint> points_ = java.util.Collections.emptyList();
    public java.util.List<IdssPoint> getPointsList() { return points_; }
    public int getPointsCount() { return points_.size(); }
    public IdssPoint getPoints(int index) { return points_.get(index); }
    public TranshipInfo addPoints(IdssPoint value) { if (points_.isEmpty()) points_ = new java.util.ArrayList<>(); points_.add(value); return this; }
    private boolean hasNeedClear;
    /**
     * False by default; hasNeedClear tells whether false was sent or the field was absent.
     */
    private boolean needClear_ = false;
    public boolean hasNeedClear() { return hasNeedClear; }
    public boolean getNeedClear() { return needClear_; }
    public TranshipInfo setNeedClear(boolean value) { hasNeedClear = true; needClear_ = value; return this; }
    private boolean hasBibleTextPatternid;
    private int bibleTextPatternid_ = 0;
    public boolean hasBibleTextPatternid() { return hasBibleTextPatternid; }
    public int getBibleTextPatternid() { return bibleTextPatternid_; }
    public TranshipInfo setBibleTextPatternid(int value) { hasBibleTextPatternid = true; bibleTextPatternid_ = value; return this; }
    /**
     * Each entry is a separate field 6 record on the wire, not one packed block, so two texts
     * produce two records, each with its own tag and length.
     */
    private java.util.List<ByteStringMicro> bibleText_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getBibleTextList() { return bibleText_; }
    public int getBibleTextCount() { return bibleText_.size(); }
    public ByteStringMicro getBibleText(int index) { return bibleText_.get(index); }
    public TranshipInfo addBibleText(ByteStringMicro value) { if (bibleText_.isEmpty()) bibleText_ = new java.util.ArrayList<>(); bibleText_.add(value); return this; }
    private boolean hasBiblePatternid;
    private int biblePatternid_ = 0;
    public boolean hasBiblePatternid() { return hasBiblePatternid; }
    public int getBiblePatternid() { return biblePatternid_; }
    public TranshipInfo setBiblePatternid(int value) { hasBiblePatternid = true; biblePatternid_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasDestRouteMd5) output.writeBytes(1, destRouteMd5_);
        if (hasLinePatternid) output.writeInt32(2, linePatternid_);
        for (IdssPoint e : points_) output.writeMessage(3, e);
        // A set bool costs 2 bytes, one tag byte and one value byte, and it is written even when
        // false.
        if (hasNeedClear) output.writeBool(4, needClear_);
        if (hasBibleTextPatternid) output.writeInt32(5, bibleTextPatternid_);
        for (ByteStringMicro e : bibleText_) output.writeBytes(6, e);
        if (hasBiblePatternid) output.writeInt32(7, biblePatternid_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasDestRouteMd5) size += CodedOutputStreamMicro.computeBytesSize(1, destRouteMd5_);
        if (hasLinePatternid) size += CodedOutputStreamMicro.computeInt32Size(2, linePatternid_);
        for (IdssPoint e : points_) size += CodedOutputStreamMicro.computeMessageSize(3, e);
        if (hasNeedClear) size += CodedOutputStreamMicro.computeBoolSize(4, needClear_);
        if (hasBibleTextPatternid) size += CodedOutputStreamMicro.computeInt32Size(5, bibleTextPatternid_);
        // Each text costs tag plus length varint plus content: a 5-byte text adds 1 + 1 + 5 = 7
        // bytes.
        for (ByteStringMicro e : bibleText_) size += CodedOutputStreamMicro.computeBytesSize(6, e);
        if (hasBiblePatternid) size += CodedOutputStreamMicro.computeInt32Size(7, biblePatternid_);
        cachedSize = size;
        return size;
    }

    @Override
    public TranshipInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setDestRouteMd5(input.readBytes());
                    break;
                case 16:
                    setLinePatternid(input.readInt32());
                    break;
                // 26 is field 3 length-delimited; each point is parsed into a new IdssPoint and
                // appended.
                case 26:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); addPoints(value); }
                    break;
                // 32 is field 4 as a varint (4 * 8 + 0), read back as a bool.
                case 32:
                    setNeedClear(input.readBool());
                    break;
                case 40:
                    setBibleTextPatternid(input.readInt32());
                    break;
                // 50 is field 6 length-delimited; unlike the scalar cases, each value is appended
                // instead of overwriting.
                case 50:
                    addBibleText(input.readBytes());
                    break;
                case 56:
                    setBiblePatternid(input.readInt32());
                    break;
                // Unknown tags are skipped; a false result from the base class ends parsing with
                // the fields read so far.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a byte array into a new instance through the stream mergeFrom above; malformed data
     * raises InvalidProtocolBufferMicroException.
     */
    public static TranshipInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TranshipInfo) new TranshipInfo().mergeFrom(data);
    }
}
