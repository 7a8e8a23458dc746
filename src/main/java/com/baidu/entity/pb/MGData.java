/*
 * Carries a pattern id, a priority, a list of raw content byte strings and a list of IdssPoint
 * messages, and converts them to and from the protobuf wire format. The two scalar fields are
 * emitted only when set, while the two lists emit one entry per element in list order, so an empty
 * list adds nothing. writeTo, getSerializedSize and mergeFrom all use the same field numbers 1 to
 * 4. getSerializedSize also stores its result for getCachedSize.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Map overlay data: pattern id, priority, text contents and points.
 * Field numbers follow the order of the fields.
 */
public final class MGData extends MessageMicro {
    private boolean hasPatternId;
    private int patternId_ = 0;
    public boolean hasPatternId() { return hasPatternId; }
    public int getPatternId() { return patternId_; }
    public MGData setPatternId(int value) { hasPatternId = true; patternId_ = value; return this; }
    private boolean hasPriority;
    private int priority_ = 0;
    public boolean hasPriority() { return hasPriority; }
    public int getPriority() { return priority_; }
    public MGData setPriority(int value) { hasPriority = true; priority_ = value; return this; }
    /**
     * Starts as the shared immutable empty list. addContents swaps in an ArrayList whenever the
     * list is empty before adding, so the getter returns that immutable list until the first add.
     */
    private java.util.List<ByteStringMicro> contents_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getContentsList() { return contents_; }
    public int getContentsCount() { return contents_.size(); }
    public ByteStringMicro getContents(int index) { return contents_.get(index); }
    public MGData addContents(ByteStringMicro value) { if (contents_.isEmpty()) contents_ = new java.util.ArrayList<>(); contents_.add(value); return this; }
    private java.util.List<IdssPoint> points_ = java.util.Collections.emptyList();
    public java.util.List<IdssPoint> getPointsList() { return points_; }
    public int getPointsCount() { return points_.size(); }
    public IdssPoint getPoints(int index) { return points_.get(index); }
    public MGData addPoints(IdssPoint value) { if (points_.isEmpty()) points_ = new java.util.ArrayList<>(); points_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasPatternId) output.writeInt32(1, patternId_);
        if (hasPriority) output.writeInt32(2, priority_);
        // Each list element becomes its own field-3 record, repeated in order. mergeFrom reads
        // them back by appending, so element order survives a round trip.
        for (ByteStringMicro e : contents_) output.writeBytes(3, e);
        for (IdssPoint e : points_) output.writeMessage(4, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasPatternId) size += CodedOutputStreamMicro.computeInt32Size(1, patternId_);
        if (hasPriority) size += CodedOutputStreamMicro.computeInt32Size(2, priority_);
        // Each content costs the tag, the length varint and the bytes; for example, a 3-byte
        // string gives 1 + 1 + 3 = 5 bytes.
        for (ByteStringMicro e : contents_) size += CodedOutputStreamMicro.computeBytesSize(3, e);
        for (IdssPoint e : points_) size += CodedOutputStreamMicro.computeMessageSize(4, e);
        cachedSize = size;
        return size;
    }

    @Override
    public MGData mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setPatternId(input.readInt32());
                    break;
                case 16:
                    setPriority(input.readInt32());
                    break;
                // Tag 26 is field 3, length-delimited ((3 << 3) | 2), and 34 is field 4. Unlike
                // the scalar cases these append, so a message holding three field-3 records yields
                // three contents.
                case 26:
                    addContents(input.readBytes());
                    break;
                case 34:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); addPoints(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static MGData parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (MGData) new MGData().mergeFrom(data);
    }
}
