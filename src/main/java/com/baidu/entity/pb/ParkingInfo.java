/*
 * Encodes one parking-lot record as a protobuf-micro message with two byte-string fields, five
 * int32 fields and a repeated nested SubParkingInfo list. Each scalar has a has-flag set only by
 * its setter. writeTo and getSerializedSize walk the same fields in the same order under the same
 * flags, so the computed size matches what is written. mergeFrom loops over tags, keeping the last
 * value seen for each scalar and appending each area message, until the input ends or a field
 * cannot be skipped.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A parking lot: uid, name, total and free spaces, status, guide support, whether live, and its areas.
 * Field numbers follow the order of the fields.
 */
public final class ParkingInfo extends MessageMicro {
    private boolean hasUid;
    /**
     * Uid and name stay raw bytes rather than String, so no character decoding happens in this
     * class.
     */
    private ByteStringMicro uid_ = ByteStringMicro.EMPTY;
    public boolean hasUid() { return hasUid; }
    public ByteStringMicro getUid() { return uid_; }
    public ParkingInfo setUid(ByteStringMicro value) { hasUid = true; uid_ = value; return this; }
    private boolean hasName;
    private ByteStringMicro name_ = ByteStringMicro.EMPTY;
    public boolean hasName() { return hasName; }
    public ByteStringMicro getName() { return name_; }
    public ParkingInfo setName(ByteStringMicro value) { hasName = true; name_ = value; return this; }
    private boolean hasParkTotal;
    /**
     * For every int32 field a negative value such as -1 is sign-extended to 64 bits on the wire
     * and costs 10 varint bytes plus 1 tag byte, while 0 to 127 cost 2 bytes in all.
     */
    private int parkTotal_ = 0;
    public boolean hasParkTotal() { return hasParkTotal; }
    public int getParkTotal() { return parkTotal_; }
    public ParkingInfo setParkTotal(int value) { hasParkTotal = true; parkTotal_ = value; return this; }
    private boolean hasParkLeft;
    private int parkLeft_ = 0;
    public boolean hasParkLeft() { return hasParkLeft; }
    public int getParkLeft() { return parkLeft_; }
    public ParkingInfo setParkLeft(int value) { hasParkLeft = true; parkLeft_ = value; return this; }
    private boolean hasStatus;
    private int status_ = 0;
    public boolean hasStatus() { return hasStatus; }
    public int getStatus() { return status_; }
    public ParkingInfo setStatus(int value) { hasStatus = true; status_ = value; return this; }
    private boolean hasSupportParkGuide;
    private int supportParkGuide_ = 0;
    public boolean hasSupportParkGuide() { return hasSupportParkGuide; }
    public int getSupportParkGuide() { return supportParkGuide_; }
    public ParkingInfo setSupportParkGuide(int value) { hasSupportParkGuide = true; supportParkGuide_ = value; return this; }
    private boolean hasDynamic;
    private int dynamic_ = 0;
    public boolean hasDynamic() { return hasDynamic; }
    public int getDynamic() { return dynamic_; }
    public ParkingInfo setDynamic(int value) { hasDynamic = true; dynamic_ = value; return this; }
    /**
     * Begins as the immutable empty list and is replaced by an ArrayList on the first add; the
     * getter returns this live list.
     */
    private java.util.List<SubParkingInfo> areaCarportList_ = java.util.Collections.emptyList();
    public java.util.List<SubParkingInfo> getAreaCarportListList() { return areaCarportList_; }
    public int getAreaCarportListCount() { return areaCarportList_.size(); }
    public SubParkingInfo getAreaCarportList(int index) { return areaCarportList_.get(index); }
    public ParkingInfo addAreaCarportList(SubParkingInfo value) { if (areaCarportList_.isEmpty()) areaCarportList_ = new java.util.ArrayList<>(); areaCarportList_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasUid) output.writeBytes(1, uid_);
        if (hasName) output.writeBytes(2, name_);
        // A set field is written even when it holds 0, so setParkTotal(0) still adds 2 bytes; only
        // the has-flag decides.
        if (hasParkTotal) output.writeInt32(3, parkTotal_);
        if (hasParkLeft) output.writeInt32(4, parkLeft_);
        if (hasStatus) output.writeInt32(5, status_);
        if (hasSupportParkGuide) output.writeInt32(6, supportParkGuide_);
        if (hasDynamic) output.writeInt32(7, dynamic_);
        // Each area goes out as its own length-delimited field 8 entry, in list order.
        for (SubParkingInfo e : areaCarportList_) output.writeMessage(8, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasUid) size += CodedOutputStreamMicro.computeBytesSize(1, uid_);
        if (hasName) size += CodedOutputStreamMicro.computeBytesSize(2, name_);
        if (hasParkTotal) size += CodedOutputStreamMicro.computeInt32Size(3, parkTotal_);
        if (hasParkLeft) size += CodedOutputStreamMicro.computeInt32Size(4, parkLeft_);
        if (hasStatus) size += CodedOutputStreamMicro.computeInt32Size(5, status_);
        if (hasSupportParkGuide) size += CodedOutputStreamMicro.computeInt32Size(6, supportParkGuide_);
        if (hasDynamic) size += CodedOutputStreamMicro.computeInt32Size(7, dynamic_);
        for (SubParkingInfo e : areaCarportList_) size += CodedOutputStreamMicro.computeMessageSize(8, e);
        // Not cleared by setters or adds, so getCachedSize returns the size from the last
        // computation.
        cachedSize = size;
        return size;
    }

    @Override
    public ParkingInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setUid(input.readBytes());
                    break;
                case 18:
                    setName(input.readBytes());
                    break;
                // Tags 24 to 56 step by 8: fields 3 to 7 shifted left by 3, with wire type 0 for
                // varint.
                case 24:
                    setParkTotal(input.readInt32());
                    break;
                case 32:
                    setParkLeft(input.readInt32());
                    break;
                case 40:
                    setStatus(input.readInt32());
                    break;
                case 48:
                    setSupportParkGuide(input.readInt32());
                    break;
                case 56:
                    setDynamic(input.readInt32());
                    break;
                // Tag 66 is field 8 (8 << 3 = 64) plus wire type 2; every occurrence appends a new
                // area, so merging the same bytes twice doubles the list.
                case 66:
                    { SubParkingInfo value = new SubParkingInfo(); input.readMessage(value); addAreaCarportList(value); }
                    break;
                default:
                    // Unrecognized tags are skipped, so fields this class does not define do not
                    // stop parsing; a false return ends the loop and keeps what was read.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static ParkingInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (ParkingInfo) new ParkingInfo().mergeFrom(data);
    }
}
