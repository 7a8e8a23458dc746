/*
 * Converts a parking space message to and from protobuf bytes. writeTo and getSerializedSize walk
 * the same fields in the same order, link points first and then the space point, and mergeFrom
 * reads them back by tag. getSerializedSize stores its result in cachedSize, and getCachedSize
 * reuses it.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A parking space: the points linking it to the road and the space's own point.
 * Field numbers follow the order of the fields.
 */
public final class FirstParkingSpace extends MessageMicro {
    private java.util.List<IdssPoint> linkPoint_ = java.util.Collections.emptyList();
    public java.util.List<IdssPoint> getLinkPointList() { return linkPoint_; }
    public int getLinkPointCount() { return linkPoint_.size(); }
    public IdssPoint getLinkPoint(int index) { return linkPoint_.get(index); }
    /**
     * The starting list is the shared immutable empty list, so the first add swaps in a new
     * ArrayList. A list fetched from getLinkPointList before that first add stays empty.
     */
    public FirstParkingSpace addLinkPoint(IdssPoint value) { if (linkPoint_.isEmpty()) linkPoint_ = new java.util.ArrayList<>(); linkPoint_.add(value); return this; }
    private boolean hasParkingSpacePt;
    private IdssPoint parkingSpacePt_;
    public boolean hasParkingSpacePt() { return hasParkingSpacePt; }
    public IdssPoint getParkingSpacePt() { return parkingSpacePt_; }
    public FirstParkingSpace setParkingSpacePt(IdssPoint value) { hasParkingSpacePt = true; parkingSpacePt_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (IdssPoint e : linkPoint_) output.writeMessage(1, e);
        if (hasParkingSpacePt) output.writeMessage(2, parkingSpacePt_);
    }

    /**
     * Negative means no size has been computed yet. Setters leave it as it is, so it holds the
     * size from the last getSerializedSize call.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Each entry costs a tag, a length prefix and the point's own size. A point with x, y and
        // z set is 27 bytes, so it adds 1 + 1 + 27 = 29.
        for (IdssPoint e : linkPoint_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        if (hasParkingSpacePt) size += CodedOutputStreamMicro.computeMessageSize(2, parkingSpacePt_);
        cachedSize = size;
        return size;
    }

    @Override
    public FirstParkingSpace mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2). Each
                // occurrence appends, so merging into a used instance adds to the existing list.
                case 10:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); addLinkPoint(value); }
                    break;
                // Tag 18 is field 2, length-delimited. A later occurrence replaces the earlier
                // point rather than merging into it.
                case 18:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); setParkingSpacePt(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static FirstParkingSpace parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (FirstParkingSpace) new FirstParkingSpace().mergeFrom(data);
    }
}
