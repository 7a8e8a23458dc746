/*
 * Encodes and decodes one route charging-station record in the protobuf micro wire format,
 * together with three nested message types for live state, fixed facts and the halo. Each message
 * keeps a presence flag beside every singular field and a lazily created list for every repeated
 * field; setters raise the flag and add methods append. writeTo emits flagged fields and every
 * list element in ascending field-number order. getSerializedSize sums the same records and caches
 * the total for getCachedSize. mergeFrom reads tags until end of input and routes each one to the
 * matching setter or adder, and parseFrom runs that merge over a byte array on a new instance.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A charging station along a route: GBK texts (uid, name, distance, time, labels, details,
 * extend info), group, flags, image, link index, dynamic and static info, the aperture, state
 * flags, image labels and the station's distance along the route (addDist).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class NETransRouteCSInfo extends MessageMicro {
    /**
     * Presence flag, used the same way by every singular field below. The setter raises it and
     * nothing in the class lowers it again. writeTo and getSerializedSize test this flag, not the
     * value, so a uid explicitly set to empty bytes is still written.
     */
    private boolean hasChargeStationUid;
    /**
     * Starts as the shared empty byte string, so the getter never returns null for an unset field;
     * use hasChargeStationUid to tell "unset" apart from "set to empty".
     */
    private ByteStringMicro chargeStationUid_ = ByteStringMicro.EMPTY;
    public boolean hasChargeStationUid() { return hasChargeStationUid; }
    public ByteStringMicro getChargeStationUid() { return chargeStationUid_; }
    /**
     * Stores the given reference, raises the flag and returns this, so setters can be chained.
     * Calling it again overwrites the earlier value; mergeFrom relies on this, so the last
     * occurrence of field 1 in the input wins.
     */
    public NETransRouteCSInfo setChargeStationUid(ByteStringMicro value) { hasChargeStationUid = true; chargeStationUid_ = value; return this; }
    private boolean hasChargeStationName;
    private ByteStringMicro chargeStationName_ = ByteStringMicro.EMPTY;
    public boolean hasChargeStationName() { return hasChargeStationName; }
    public ByteStringMicro getChargeStationName() { return chargeStationName_; }
    public NETransRouteCSInfo setChargeStationName(ByteStringMicro value) { hasChargeStationName = true; chargeStationName_ = value; return this; }
    private boolean hasChargeStationDistance;
    private ByteStringMicro chargeStationDistance_ = ByteStringMicro.EMPTY;
    public boolean hasChargeStationDistance() { return hasChargeStationDistance; }
    public ByteStringMicro getChargeStationDistance() { return chargeStationDistance_; }
    public NETransRouteCSInfo setChargeStationDistance(ByteStringMicro value) { hasChargeStationDistance = true; chargeStationDistance_ = value; return this; }
    private boolean hasChargeStationTime;
    private ByteStringMicro chargeStationTime_ = ByteStringMicro.EMPTY;
    public boolean hasChargeStationTime() { return hasChargeStationTime; }
    public ByteStringMicro getChargeStationTime() { return chargeStationTime_; }
    public NETransRouteCSInfo setChargeStationTime(ByteStringMicro value) { hasChargeStationTime = true; chargeStationTime_ = value; return this; }
    /**
     * Repeated field. It begins as the immutable Collections.emptyList, so adding through the list
     * returned by getChargeStationLabelList throws UnsupportedOperationException until
     * addChargeStationLabel has run once.
     */
    private java.util.List<ByteStringMicro> chargeStationLabel_ = java.util.Collections.emptyList();
    /**
     * Returns the live backing list, not a copy. Changes made through it after the first add show
     * up in writeTo and getSerializedSize, but getCachedSize does not see them.
     */
    public java.util.List<ByteStringMicro> getChargeStationLabelList() { return chargeStationLabel_; }
    public int getChargeStationLabelCount() { return chargeStationLabel_.size(); }
    public ByteStringMicro getChargeStationLabel(int index) { return chargeStationLabel_.get(index); }
    /**
     * When the current list is empty, it is replaced by a fresh ArrayList before the append. This
     * is the only point where the immutable empty list is swapped out. Order of addition is kept
     * and becomes the order on the wire.
     */
    public NETransRouteCSInfo addChargeStationLabel(ByteStringMicro value) { if (chargeStationLabel_.isEmpty()) chargeStationLabel_ = new java.util.ArrayList<>(); chargeStationLabel_.add(value); return this; }
    /**
     * Holds boxed Integers; each element is written as its own int32 record under field 6.
     */
    private java.util.List<Integer> chargeStationLabelHl_ = java.util.Collections.emptyList();
    public java.util.List<Integer> getChargeStationLabelHlList() { return chargeStationLabelHl_; }
    public int getChargeStationLabelHlCount() { return chargeStationLabelHl_.size(); }
    /**
     * Unboxes the element; an index outside 0..count-1 throws IndexOutOfBoundsException from the
     * list.
     */
    public int getChargeStationLabelHl(int index) { return chargeStationLabelHl_.get(index); }
    public NETransRouteCSInfo addChargeStationLabelHl(int value) { if (chargeStationLabelHl_.isEmpty()) chargeStationLabelHl_ = new java.util.ArrayList<>(); chargeStationLabelHl_.add(value); return this; }
    private java.util.List<ByteStringMicro> chargeStationDetailTitle_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getChargeStationDetailTitleList() { return chargeStationDetailTitle_; }
    public int getChargeStationDetailTitleCount() { return chargeStationDetailTitle_.size(); }
    public ByteStringMicro getChargeStationDetailTitle(int index) { return chargeStationDetailTitle_.get(index); }
    public NETransRouteCSInfo addChargeStationDetailTitle(ByteStringMicro value) { if (chargeStationDetailTitle_.isEmpty()) chargeStationDetailTitle_ = new java.util.ArrayList<>(); chargeStationDetailTitle_.add(value); return this; }
    private java.util.List<ByteStringMicro> chargeStationDetailContent_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getChargeStationDetailContentList() { return chargeStationDetailContent_; }
    public int getChargeStationDetailContentCount() { return chargeStationDetailContent_.size(); }
    public ByteStringMicro getChargeStationDetailContent(int index) { return chargeStationDetailContent_.get(index); }
    public NETransRouteCSInfo addChargeStationDetailContent(ByteStringMicro value) { if (chargeStationDetailContent_.isEmpty()) chargeStationDetailContent_ = new java.util.ArrayList<>(); chargeStationDetailContent_.add(value); return this; }
    /**
     * The int default 0 cannot show whether the field was sent, so the paired flag is the only way
     * to tell "absent" apart from "explicitly 0".
     */
    private boolean hasChargeStationGroupNo;
    private int chargeStationGroupNo_ = 0;
    public boolean hasChargeStationGroupNo() { return hasChargeStationGroupNo; }
    public int getChargeStationGroupNo() { return chargeStationGroupNo_; }
    public NETransRouteCSInfo setChargeStationGroupNo(int value) { hasChargeStationGroupNo = true; chargeStationGroupNo_ = value; return this; }
    private boolean hasRecommendFlag;
    private int recommendFlag_ = 0;
    public boolean hasRecommendFlag() { return hasRecommendFlag; }
    public int getRecommendFlag() { return recommendFlag_; }
    public NETransRouteCSInfo setRecommendFlag(int value) { hasRecommendFlag = true; recommendFlag_ = value; return this; }
    private boolean hasImageData;
    /**
     * Has no initializer, so getImageData returns null until setImageData or mergeFrom provides a
     * value. Check hasImageData before using it.
     */
    private NEImageData imageData_;
    public boolean hasImageData() { return hasImageData; }
    public NEImageData getImageData() { return imageData_; }
    public NETransRouteCSInfo setImageData(NEImageData value) { hasImageData = true; imageData_ = value; return this; }
    private boolean hasWaypFlag;
    private int waypFlag_ = 0;
    public boolean hasWaypFlag() { return hasWaypFlag; }
    public int getWaypFlag() { return waypFlag_; }
    public NETransRouteCSInfo setWaypFlag(int value) { hasWaypFlag = true; waypFlag_ = value; return this; }
    private boolean hasExtendFlag;
    private int extendFlag_ = 0;
    public boolean hasExtendFlag() { return hasExtendFlag; }
    public int getExtendFlag() { return extendFlag_; }
    public NETransRouteCSInfo setExtendFlag(int value) { hasExtendFlag = true; extendFlag_ = value; return this; }
    /**
     * Same lazy-list rule as the labels; elements go out as field 14, one record each.
     */
    private java.util.List<ByteStringMicro> chargeStationExtendInfo_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getChargeStationExtendInfoList() { return chargeStationExtendInfo_; }
    public int getChargeStationExtendInfoCount() { return chargeStationExtendInfo_.size(); }
    public ByteStringMicro getChargeStationExtendInfo(int index) { return chargeStationExtendInfo_.get(index); }
    public NETransRouteCSInfo addChargeStationExtendInfo(ByteStringMicro value) { if (chargeStationExtendInfo_.isEmpty()) chargeStationExtendInfo_ = new java.util.ArrayList<>(); chargeStationExtendInfo_.add(value); return this; }
    /**
     * Int field 15. Like the other singular ints, only a raised flag puts it on the wire.
     */
    private boolean hasLinkIdx;
    private int linkIdx_ = 0;
    public boolean hasLinkIdx() { return hasLinkIdx; }
    public int getLinkIdx() { return linkIdx_; }
    public NETransRouteCSInfo setLinkIdx(int value) { hasLinkIdx = true; linkIdx_ = value; return this; }
    private boolean hasNeDynamicCsInfo;
    /**
     * Null until set or parsed. mergeFrom always builds a new instance for field 16 rather than
     * merging into this one.
     */
    private NeDynamicCsInfo neDynamicCsInfo_;
    public boolean hasNeDynamicCsInfo() { return hasNeDynamicCsInfo; }
    public NeDynamicCsInfo getNeDynamicCsInfo() { return neDynamicCsInfo_; }
    public NETransRouteCSInfo setNeDynamicCsInfo(NeDynamicCsInfo value) { hasNeDynamicCsInfo = true; neDynamicCsInfo_ = value; return this; }
    private boolean hasNextCsUid;
    /**
     * Byte field 17, kept with the same empty default and flag as the uid.
     */
    private ByteStringMicro nextCsUid_ = ByteStringMicro.EMPTY;
    public boolean hasNextCsUid() { return hasNextCsUid; }
    public ByteStringMicro getNextCsUid() { return nextCsUid_; }
    public NETransRouteCSInfo setNextCsUid(ByteStringMicro value) { hasNextCsUid = true; nextCsUid_ = value; return this; }
    private boolean hasStaticInfo;
    /**
     * Null until set or parsed; filled from field 18 by mergeFrom.
     */
    private NeStaticCsInfo staticInfo_;
    public boolean hasStaticInfo() { return hasStaticInfo; }
    public NeStaticCsInfo getStaticInfo() { return staticInfo_; }
    public NETransRouteCSInfo setStaticInfo(NeStaticCsInfo value) { hasStaticInfo = true; staticInfo_ = value; return this; }
    private boolean hasTalosStream;
    /**
     * Byte field 19; its content is stored and written back unchanged.
     */
    private ByteStringMicro talosStream_ = ByteStringMicro.EMPTY;
    public boolean hasTalosStream() { return hasTalosStream; }
    public ByteStringMicro getTalosStream() { return talosStream_; }
    public NETransRouteCSInfo setTalosStream(ByteStringMicro value) { hasTalosStream = true; talosStream_ = value; return this; }
    private boolean hasAperture;
    /**
     * Null until set or parsed; filled from field 20 with a freshly built Aperture.
     */
    private Aperture aperture_;
    public boolean hasAperture() { return hasAperture; }
    public Aperture getAperture() { return aperture_; }
    public NETransRouteCSInfo setAperture(Aperture value) { hasAperture = true; aperture_ = value; return this; }
    private boolean hasNaviStateFlag;
    private int naviStateFlag_ = 0;
    public boolean hasNaviStateFlag() { return hasNaviStateFlag; }
    public int getNaviStateFlag() { return naviStateFlag_; }
    public NETransRouteCSInfo setNaviStateFlag(int value) { hasNaviStateFlag = true; naviStateFlag_ = value; return this; }
    private boolean hasRoutePlanStateShow;
    /**
     * The boolean default false is indistinguishable from "not sent" without
     * hasRoutePlanStateShow. The same holds for naviStateShow_ just below.
     */
    private boolean routePlanStateShow_ = false;
    public boolean hasRoutePlanStateShow() { return hasRoutePlanStateShow; }
    public boolean getRoutePlanStateShow() { return routePlanStateShow_; }
    public NETransRouteCSInfo setRoutePlanStateShow(boolean value) { hasRoutePlanStateShow = true; routePlanStateShow_ = value; return this; }
    private boolean hasNaviStateShow;
    private boolean naviStateShow_ = false;
    public boolean hasNaviStateShow() { return hasNaviStateShow; }
    public boolean getNaviStateShow() { return naviStateShow_; }
    public NETransRouteCSInfo setNaviStateShow(boolean value) { hasNaviStateShow = true; naviStateShow_ = value; return this; }
    /**
     * Repeated int field 24, with the same immutable-until-first-add rule as the other lists.
     */
    private java.util.List<Integer> imageLabels_ = java.util.Collections.emptyList();
    public java.util.List<Integer> getImageLabelsList() { return imageLabels_; }
    public int getImageLabelsCount() { return imageLabels_.size(); }
    public int getImageLabels(int index) { return imageLabels_.get(index); }
    public NETransRouteCSInfo addImageLabels(int value) { if (imageLabels_.isEmpty()) imageLabels_ = new java.util.ArrayList<>(); imageLabels_.add(value); return this; }
    private boolean hasAddDist;
    /**
     * Last field, number 25. It is written, sized and parsed after imageLabels, which matches
     * ascending field order.
     */
    private int addDist_ = 0;
    public boolean hasAddDist() { return hasAddDist; }
    public int getAddDist() { return addDist_; }
    public NETransRouteCSInfo setAddDist(int value) { hasAddDist = true; addDist_ = value; return this; }

    /**
     * Field order here matches getSerializedSize exactly. Any field added, removed or renumbered
     * must change both methods the same way, or the cached size will disagree with the bytes
     * actually written.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // writeBytes puts out the tag (1 << 3 | 2 = 10), a varint length, then the raw bytes.
        if (hasChargeStationUid) output.writeBytes(1, chargeStationUid_);
        if (hasChargeStationName) output.writeBytes(2, chargeStationName_);
        if (hasChargeStationDistance) output.writeBytes(3, chargeStationDistance_);
        if (hasChargeStationTime) output.writeBytes(4, chargeStationTime_);
        // Each label becomes its own record under field 5, so a list of three writes three
        // records. An empty list writes nothing.
        for (ByteStringMicro e : chargeStationLabel_) output.writeBytes(5, e);
        // Written unpacked: one tag-plus-varint record per element, which is the form mergeFrom
        // matches with tag 48.
        for (int e : chargeStationLabelHl_) output.writeInt32(6, e);
        for (ByteStringMicro e : chargeStationDetailTitle_) output.writeBytes(7, e);
        for (ByteStringMicro e : chargeStationDetailContent_) output.writeBytes(8, e);
        if (hasChargeStationGroupNo) output.writeInt32(9, chargeStationGroupNo_);
        if (hasRecommendFlag) output.writeInt32(10, recommendFlag_);
        // A nested message is written length-delimited under field 11. If hasImageData is true,
        // imageData_ must not be null here.
        if (hasImageData) output.writeMessage(11, imageData_);
        if (hasWaypFlag) output.writeInt32(12, waypFlag_);
        if (hasExtendFlag) output.writeInt32(13, extendFlag_);
        for (ByteStringMicro e : chargeStationExtendInfo_) output.writeBytes(14, e);
        if (hasLinkIdx) output.writeInt32(15, linkIdx_);
        // From field 16 on, the tag value (16 << 3 | 2 = 130) exceeds 127, so every tag from here
        // on takes two varint bytes.
        if (hasNeDynamicCsInfo) output.writeMessage(16, neDynamicCsInfo_);
        if (hasNextCsUid) output.writeBytes(17, nextCsUid_);
        if (hasStaticInfo) output.writeMessage(18, staticInfo_);
        if (hasTalosStream) output.writeBytes(19, talosStream_);
        if (hasAperture) output.writeMessage(20, aperture_);
        if (hasNaviStateFlag) output.writeInt32(21, naviStateFlag_);
        // Booleans go out as a one-byte varint (0 or 1) under field 22.
        if (hasRoutePlanStateShow) output.writeBool(22, routePlanStateShow_);
        if (hasNaviStateShow) output.writeBool(23, naviStateShow_);
        for (int e : imageLabels_) output.writeInt32(24, e);
        if (hasAddDist) output.writeInt32(25, addDist_);
    }

    /**
     * -1 means "not yet computed". Setters and add methods never reset it, so after a change the
     * cached value stays stale until getSerializedSize runs again.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Tag bytes plus a length varint plus the data. For a 5-byte uid this is 1 + 1 + 5 = 7.
        if (hasChargeStationUid) size += CodedOutputStreamMicro.computeBytesSize(1, chargeStationUid_);
        if (hasChargeStationName) size += CodedOutputStreamMicro.computeBytesSize(2, chargeStationName_);
        if (hasChargeStationDistance) size += CodedOutputStreamMicro.computeBytesSize(3, chargeStationDistance_);
        if (hasChargeStationTime) size += CodedOutputStreamMicro.computeBytesSize(4, chargeStationTime_);
        for (ByteStringMicro e : chargeStationLabel_) size += CodedOutputStreamMicro.computeBytesSize(5, e);
        // For int32 values, a negative number is sign-extended to 64 bits and takes 10 varint
        // bytes. So an element of -1 adds 1 + 10 = 11, while 5 adds 1 + 1 = 2.
        for (int e : chargeStationLabelHl_) size += CodedOutputStreamMicro.computeInt32Size(6, e);
        for (ByteStringMicro e : chargeStationDetailTitle_) size += CodedOutputStreamMicro.computeBytesSize(7, e);
        for (ByteStringMicro e : chargeStationDetailContent_) size += CodedOutputStreamMicro.computeBytesSize(8, e);
        if (hasChargeStationGroupNo) size += CodedOutputStreamMicro.computeInt32Size(9, chargeStationGroupNo_);
        if (hasRecommendFlag) size += CodedOutputStreamMicro.computeInt32Size(10, recommendFlag_);
        // Sizes the nested message and adds its length prefix and tag, matching the
        // length-delimited record writeTo produces.
        if (hasImageData) size += CodedOutputStreamMicro.computeMessageSize(11, imageData_);
        if (hasWaypFlag) size += CodedOutputStreamMicro.computeInt32Size(12, waypFlag_);
        if (hasExtendFlag) size += CodedOutputStreamMicro.computeInt32Size(13, extendFlag_);
        for (ByteStringMicro e : chargeStationExtendInfo_) size += CodedOutputStreamMicro.computeBytesSize(14, e);
        if (hasLinkIdx) size += CodedOutputStreamMicro.computeInt32Size(15, linkIdx_);
        if (hasNeDynamicCsInfo) size += CodedOutputStreamMicro.computeMessageSize(16, neDynamicCsInfo_);
        if (hasNextCsUid) size += CodedOutputStreamMicro.computeBytesSize(17, nextCsUid_);
        if (hasStaticInfo) size += CodedOutputStreamMicro.computeMessageSize(18, staticInfo_);
        if (hasTalosStream) size += CodedOutputStreamMicro.computeBytesSize(19, talosStream_);
        if (hasAperture) size += CodedOutputStreamMicro.computeMessageSize(20, aperture_);
        if (hasNaviStateFlag) size += CodedOutputStreamMicro.computeInt32Size(21, naviStateFlag_);
        // Field 22 needs a two-byte tag (176), and the bool takes one byte, so this adds 3.
        if (hasRoutePlanStateShow) size += CodedOutputStreamMicro.computeBoolSize(22, routePlanStateShow_);
        if (hasNaviStateShow) size += CodedOutputStreamMicro.computeBoolSize(23, naviStateShow_);
        for (int e : imageLabels_) size += CodedOutputStreamMicro.computeInt32Size(24, e);
        if (hasAddDist) size += CodedOutputStreamMicro.computeInt32Size(25, addDist_);
        // Written last, so a cached size always reflects the complete sum from this pass.
        cachedSize = size;
        return size;
    }

    @Override
    public NETransRouteCSInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        // Loops one record at a time. Singular fields are overwritten and repeated fields
        // appended, so merging into an instance that already holds data adds to its lists.
        while (true) {
            // A tag is field number << 3 | wire type; readTag returns 0 when the input is
            // exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 = 1 << 3 | 2: field 1, length-delimited.
                case 10:
                    setChargeStationUid(input.readBytes());
                    break;
                case 18:
                    setChargeStationName(input.readBytes());
                    break;
                case 26:
                    setChargeStationDistance(input.readBytes());
                    break;
                case 34:
                    setChargeStationTime(input.readBytes());
                    break;
                // 42 = 5 << 3 | 2. Each occurrence appends, so three label records in the input
                // give a list of three.
                case 42:
                    addChargeStationLabel(input.readBytes());
                    break;
                // 48 = 6 << 3 | 0, the unpacked varint form only. A packed run of field 6 would
                // arrive under tag 50 and fall to the default branch.
                case 48:
                    addChargeStationLabelHl(input.readInt32());
                    break;
                case 58:
                    addChargeStationDetailTitle(input.readBytes());
                    break;
                case 66:
                    addChargeStationDetailContent(input.readBytes());
                    break;
                case 72:
                    setChargeStationGroupNo(input.readInt32());
                    break;
                case 80:
                    setRecommendFlag(input.readInt32());
                    break;
                // 90 = 11 << 3 | 2. A new NEImageData is filled from the length-delimited bytes
                // and replaces any earlier value instead of being merged into it.
                case 90:
                    { NEImageData value = new NEImageData(); input.readMessage(value); setImageData(value); }
                    break;
                case 96:
                    setWaypFlag(input.readInt32());
                    break;
                case 104:
                    setExtendFlag(input.readInt32());
                    break;
                case 114:
                    addChargeStationExtendInfo(input.readBytes());
                    break;
                // 120 = 15 << 3 | 0, the last single-byte tag in this message.
                case 120:
                    setLinkIdx(input.readInt32());
                    break;
                // 130 = 16 << 3 | 2; from here on, tags are two-byte varints, and readTag returns
                // their full value.
                case 130:
                    { NeDynamicCsInfo value = new NeDynamicCsInfo(); input.readMessage(value); setNeDynamicCsInfo(value); }
                    break;
                case 138:
                    setNextCsUid(input.readBytes());
                    break;
                // 146 = 18 << 3 | 2. A second occurrence replaces the whole static block rather
                // than merging fields.
                case 146:
                    { NeStaticCsInfo value = new NeStaticCsInfo(); input.readMessage(value); setStaticInfo(value); }
                    break;
                case 154:
                    setTalosStream(input.readBytes());
                    break;
                // 162 = 20 << 3 | 2; the halo is likewise rebuilt from scratch on each occurrence.
                case 162:
                    { Aperture value = new Aperture(); input.readMessage(value); setAperture(value); }
                    break;
                case 168:
                    setNaviStateFlag(input.readInt32());
                    break;
                case 176:
                    setRoutePlanStateShow(input.readBool());
                    break;
                case 184:
                    setNaviStateShow(input.readBool());
                    break;
                // 192 = 24 << 3 | 0; each record appends one image label.
                case 192:
                    addImageLabels(input.readInt32());
                    break;
                // 200 = 25 << 3 | 0, the highest field this message reads.
                case 200:
                    setAddDist(input.readInt32());
                    break;
                // Any tag not listed above, including a known field number with an unexpected wire
                // type, goes to the base class.
                default:
                    // parseUnknownField consumes the unknown record. A false return ends parsing
                    // and returns what has been read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Runs the base class's byte-array merge on a new instance; the cast is needed because that
     * merge is declared to return MessageMicro. Malformed input raises
     * InvalidProtocolBufferMicroException.
     */
    public static NETransRouteCSInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (NETransRouteCSInfo) new NETransRouteCSInfo().mergeFrom(data);
    }

    /**
     * Live state of a station: water-drop icon, detour, free and total piles, panel texts (GBK).
     */
    public static final class NeDynamicCsInfo extends MessageMicro {
        /**
         * Nine singular fields, each with a presence flag, all ints except the two trailing byte
         * strings. The message has no repeated fields.
         */
        private boolean hasWaterdropid;
        private int waterdropid_ = 0;
        public boolean hasWaterdropid() { return hasWaterdropid; }
        public int getWaterdropid() { return waterdropid_; }
        public NeDynamicCsInfo setWaterdropid(int value) { hasWaterdropid = true; waterdropid_ = value; return this; }
        /**
         * Int field 2. Like every field here, it is written only when its flag is raised, so 0 can
         * be sent explicitly.
         */
        private boolean hasDetourDistance;
        private int detourDistance_ = 0;
        public boolean hasDetourDistance() { return hasDetourDistance; }
        public int getDetourDistance() { return detourDistance_; }
        public NeDynamicCsInfo setDetourDistance(int value) { hasDetourDistance = true; detourDistance_ = value; return this; }
        private boolean hasDetourTime;
        private int detourTime_ = 0;
        public boolean hasDetourTime() { return hasDetourTime; }
        public int getDetourTime() { return detourTime_; }
        public NeDynamicCsInfo setDetourTime(int value) { hasDetourTime = true; detourTime_ = value; return this; }
        private boolean hasFastTotal;
        private int fastTotal_ = 0;
        public boolean hasFastTotal() { return hasFastTotal; }
        public int getFastTotal() { return fastTotal_; }
        public NeDynamicCsInfo setFastTotal(int value) { hasFastTotal = true; fastTotal_ = value; return this; }
        private boolean hasFastFree;
        private int fastFree_ = 0;
        public boolean hasFastFree() { return hasFastFree; }
        public int getFastFree() { return fastFree_; }
        public NeDynamicCsInfo setFastFree(int value) { hasFastFree = true; fastFree_ = value; return this; }
        private boolean hasSlowTotal;
        private int slowTotal_ = 0;
        public boolean hasSlowTotal() { return hasSlowTotal; }
        public int getSlowTotal() { return slowTotal_; }
        public NeDynamicCsInfo setSlowTotal(int value) { hasSlowTotal = true; slowTotal_ = value; return this; }
        private boolean hasSlowFree;
        private int slowFree_ = 0;
        public boolean hasSlowFree() { return hasSlowFree; }
        public int getSlowFree() { return slowFree_; }
        public NeDynamicCsInfo setSlowFree(int value) { hasSlowFree = true; slowFree_ = value; return this; }
        private boolean hasPanelContent;
        /**
         * Byte field 8; it starts as the empty byte string, so the getter never returns null.
         */
        private ByteStringMicro panelContent_ = ByteStringMicro.EMPTY;
        public boolean hasPanelContent() { return hasPanelContent; }
        public ByteStringMicro getPanelContent() { return panelContent_; }
        public NeDynamicCsInfo setPanelContent(ByteStringMicro value) { hasPanelContent = true; panelContent_ = value; return this; }
        private boolean hasPanelLabel;
        private ByteStringMicro panelLabel_ = ByteStringMicro.EMPTY;
        public boolean hasPanelLabel() { return hasPanelLabel; }
        public ByteStringMicro getPanelLabel() { return panelLabel_; }
        public NeDynamicCsInfo setPanelLabel(ByteStringMicro value) { hasPanelLabel = true; panelLabel_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasWaterdropid) output.writeInt32(1, waterdropid_);
            if (hasDetourDistance) output.writeInt32(2, detourDistance_);
            if (hasDetourTime) output.writeInt32(3, detourTime_);
            if (hasFastTotal) output.writeInt32(4, fastTotal_);
            if (hasFastFree) output.writeInt32(5, fastFree_);
            if (hasSlowTotal) output.writeInt32(6, slowTotal_);
            if (hasSlowFree) output.writeInt32(7, slowFree_);
            if (hasPanelContent) output.writeBytes(8, panelContent_);
            if (hasPanelLabel) output.writeBytes(9, panelLabel_);
        }

        /**
         * Same stale-until-recomputed cache as the outer message. The outer size depends on this
         * value being current when the outer message is sized.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            // A small count such as 12 costs 1 + 1 = 2 bytes; 300 needs a two-byte varint, so it
            // costs 3.
            if (hasWaterdropid) size += CodedOutputStreamMicro.computeInt32Size(1, waterdropid_);
            if (hasDetourDistance) size += CodedOutputStreamMicro.computeInt32Size(2, detourDistance_);
            if (hasDetourTime) size += CodedOutputStreamMicro.computeInt32Size(3, detourTime_);
            if (hasFastTotal) size += CodedOutputStreamMicro.computeInt32Size(4, fastTotal_);
            if (hasFastFree) size += CodedOutputStreamMicro.computeInt32Size(5, fastFree_);
            if (hasSlowTotal) size += CodedOutputStreamMicro.computeInt32Size(6, slowTotal_);
            if (hasSlowFree) size += CodedOutputStreamMicro.computeInt32Size(7, slowFree_);
            if (hasPanelContent) size += CodedOutputStreamMicro.computeBytesSize(8, panelContent_);
            if (hasPanelLabel) size += CodedOutputStreamMicro.computeBytesSize(9, panelLabel_);
            cachedSize = size;
            return size;
        }

        @Override
        public NeDynamicCsInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 = 1 << 3 | 0; every tag up to 56 is a varint field in steps of 8.
                    case 8:
                        setWaterdropid(input.readInt32());
                        break;
                    case 16:
                        setDetourDistance(input.readInt32());
                        break;
                    case 24:
                        setDetourTime(input.readInt32());
                        break;
                    case 32:
                        setFastTotal(input.readInt32());
                        break;
                    case 40:
                        setFastFree(input.readInt32());
                        break;
                    case 48:
                        setSlowTotal(input.readInt32());
                        break;
                    case 56:
                        setSlowFree(input.readInt32());
                        break;
                    // 66 = 8 << 3 | 2, the first length-delimited field of this message.
                    case 66:
                        setPanelContent(input.readBytes());
                        break;
                    // 74 = 9 << 3 | 2; a repeat overwrites the earlier panel label.
                    case 74:
                        setPanelLabel(input.readBytes());
                        break;
                    default:
                        // Unknown records are handed to the base class; a false return stops
                        // reading this nested message.
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Parses a standalone NeDynamicCsInfo from bytes, for example a block taken out of a
         * larger message.
         */
        public static NeDynamicCsInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (NeDynamicCsInfo) new NeDynamicCsInfo().mergeFrom(data);
        }
    }

    /**
     * Fixed facts of a station: charge time and power, fees, opening hours, usage, distances,
     * discount and the GBK texts.
     */
    public static final class NeStaticCsInfo extends MessageMicro {
        /**
         * Twenty-one singular fields and one repeated field (equity). It mixes int32, float, bool
         * and byte-string encodings, so the tags below carry varied wire types.
         */
        private boolean hasChargeTime;
        private int chargeTime_ = 0;
        public boolean hasChargeTime() { return hasChargeTime; }
        public int getChargeTime() { return chargeTime_; }
        public NeStaticCsInfo setChargeTime(int value) { hasChargeTime = true; chargeTime_ = value; return this; }
        private boolean hasChargePower;
        private int chargePower_ = 0;
        public boolean hasChargePower() { return hasChargePower; }
        public int getChargePower() { return chargePower_; }
        public NeStaticCsInfo setChargePower(int value) { hasChargePower = true; chargePower_ = value; return this; }
        private boolean hasFastChargePower;
        private int fastChargePower_ = 0;
        public boolean hasFastChargePower() { return hasFastChargePower; }
        public int getFastChargePower() { return fastChargePower_; }
        public NeStaticCsInfo setFastChargePower(int value) { hasFastChargePower = true; fastChargePower_ = value; return this; }
        private boolean hasSlowChargePower;
        private int slowChargePower_ = 0;
        public boolean hasSlowChargePower() { return hasSlowChargePower; }
        public int getSlowChargePower() { return slowChargePower_; }
        public NeStaticCsInfo setSlowChargePower(int value) { hasSlowChargePower = true; slowChargePower_ = value; return this; }
        /**
         * Float fields are written as fixed 4-byte values, not varints, so their size never
         * depends on the value.
         */
        private boolean hasChargeFee;
        private float chargeFee_ = 0f;
        public boolean hasChargeFee() { return hasChargeFee; }
        public float getChargeFee() { return chargeFee_; }
        public NeStaticCsInfo setChargeFee(float value) { hasChargeFee = true; chargeFee_ = value; return this; }
        private boolean hasFastChargeFee;
        private float fastChargeFee_ = 0f;
        public boolean hasFastChargeFee() { return hasFastChargeFee; }
        public float getFastChargeFee() { return fastChargeFee_; }
        public NeStaticCsInfo setFastChargeFee(float value) { hasFastChargeFee = true; fastChargeFee_ = value; return this; }
        private boolean hasSlowChargeFee;
        private float slowChargeFee_ = 0f;
        public boolean hasSlowChargeFee() { return hasSlowChargeFee; }
        public float getSlowChargeFee() { return slowChargeFee_; }
        public NeStaticCsInfo setSlowChargeFee(float value) { hasSlowChargeFee = true; slowChargeFee_ = value; return this; }
        private boolean hasServiceFee;
        private float serviceFee_ = 0f;
        public boolean hasServiceFee() { return hasServiceFee; }
        public float getServiceFee() { return serviceFee_; }
        public NeStaticCsInfo setServiceFee(float value) { hasServiceFee = true; serviceFee_ = value; return this; }
        private boolean hasParkFee;
        private float parkFee_ = 0f;
        public boolean hasParkFee() { return hasParkFee; }
        public float getParkFee() { return parkFee_; }
        public NeStaticCsInfo setParkFee(float value) { hasParkFee = true; parkFee_ = value; return this; }
        /**
         * Int field 10. Its range and unit are not checked anywhere in this class; the value is
         * stored and written as given.
         */
        private boolean hasOpenTimeStart;
        private int openTimeStart_ = 0;
        public boolean hasOpenTimeStart() { return hasOpenTimeStart; }
        public int getOpenTimeStart() { return openTimeStart_; }
        public NeStaticCsInfo setOpenTimeStart(int value) { hasOpenTimeStart = true; openTimeStart_ = value; return this; }
        private boolean hasOpenTimeEnd;
        private int openTimeEnd_ = 0;
        public boolean hasOpenTimeEnd() { return hasOpenTimeEnd; }
        public int getOpenTimeEnd() { return openTimeEnd_; }
        public NeStaticCsInfo setOpenTimeEnd(int value) { hasOpenTimeEnd = true; openTimeEnd_ = value; return this; }
        private boolean hasUsageRate;
        private ByteStringMicro usageRate_ = ByteStringMicro.EMPTY;
        public boolean hasUsageRate() { return hasUsageRate; }
        public ByteStringMicro getUsageRate() { return usageRate_; }
        public NeStaticCsInfo setUsageRate(ByteStringMicro value) { hasUsageRate = true; usageRate_ = value; return this; }
        private boolean hasUsageNum;
        private ByteStringMicro usageNum_ = ByteStringMicro.EMPTY;
        public boolean hasUsageNum() { return hasUsageNum; }
        public ByteStringMicro getUsageNum() { return usageNum_; }
        public NeStaticCsInfo setUsageNum(ByteStringMicro value) { hasUsageNum = true; usageNum_ = value; return this; }
        private boolean hasPreDistance;
        private int preDistance_ = 0;
        public boolean hasPreDistance() { return hasPreDistance; }
        public int getPreDistance() { return preDistance_; }
        public NeStaticCsInfo setPreDistance(int value) { hasPreDistance = true; preDistance_ = value; return this; }
        private boolean hasPassDistance;
        private int passDistance_ = 0;
        public boolean hasPassDistance() { return hasPassDistance; }
        public int getPassDistance() { return passDistance_; }
        public NeStaticCsInfo setPassDistance(int value) { hasPassDistance = true; passDistance_ = value; return this; }
        private boolean hasStar;
        /**
         * Boolean field 16, which needs a two-byte tag on the wire.
         */
        private boolean star_ = false;
        public boolean hasStar() { return hasStar; }
        public boolean getStar() { return star_; }
        public NeStaticCsInfo setStar(boolean value) { hasStar = true; star_ = value; return this; }
        private boolean hasDis;
        private boolean dis_ = false;
        public boolean hasDis() { return hasDis; }
        public boolean getDis() { return dis_; }
        public NeStaticCsInfo setDis(boolean value) { hasDis = true; dis_ = value; return this; }
        private boolean hasDisChargeFee;
        private float disChargeFee_ = 0f;
        public boolean hasDisChargeFee() { return hasDisChargeFee; }
        public float getDisChargeFee() { return disChargeFee_; }
        public NeStaticCsInfo setDisChargeFee(float value) { hasDisChargeFee = true; disChargeFee_ = value; return this; }
        private boolean hasDisServiceFee;
        private float disServiceFee_ = 0f;
        public boolean hasDisServiceFee() { return hasDisServiceFee; }
        public float getDisServiceFee() { return disServiceFee_; }
        public NeStaticCsInfo setDisServiceFee(float value) { hasDisServiceFee = true; disServiceFee_ = value; return this; }
        private boolean hasParkingFee;
        private ByteStringMicro parkingFee_ = ByteStringMicro.EMPTY;
        public boolean hasParkingFee() { return hasParkingFee; }
        public ByteStringMicro getParkingFee() { return parkingFee_; }
        public NeStaticCsInfo setParkingFee(ByteStringMicro value) { hasParkingFee = true; parkingFee_ = value; return this; }
        private boolean hasHcTime;
        private ByteStringMicro hcTime_ = ByteStringMicro.EMPTY;
        public boolean hasHcTime() { return hasHcTime; }
        public ByteStringMicro getHcTime() { return hcTime_; }
        public NeStaticCsInfo setHcTime(ByteStringMicro value) { hasHcTime = true; hcTime_ = value; return this; }
        /**
         * The only repeated field here; it follows the same immutable-until-first-add rule as the
         * outer lists.
         */
        private java.util.List<ByteStringMicro> equity_ = java.util.Collections.emptyList();
        public java.util.List<ByteStringMicro> getEquityList() { return equity_; }
        public int getEquityCount() { return equity_.size(); }
        public ByteStringMicro getEquity(int index) { return equity_.get(index); }
        public NeStaticCsInfo addEquity(ByteStringMicro value) { if (equity_.isEmpty()) equity_ = new java.util.ArrayList<>(); equity_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasChargeTime) output.writeInt32(1, chargeTime_);
            if (hasChargePower) output.writeInt32(2, chargePower_);
            if (hasFastChargePower) output.writeInt32(3, fastChargePower_);
            if (hasSlowChargePower) output.writeInt32(4, slowChargePower_);
            // Wire type 5: the tag byte 45 followed by the float's 4 little-endian bytes.
            if (hasChargeFee) output.writeFloat(5, chargeFee_);
            if (hasFastChargeFee) output.writeFloat(6, fastChargeFee_);
            if (hasSlowChargeFee) output.writeFloat(7, slowChargeFee_);
            if (hasServiceFee) output.writeFloat(8, serviceFee_);
            if (hasParkFee) output.writeFloat(9, parkFee_);
            if (hasOpenTimeStart) output.writeInt32(10, openTimeStart_);
            if (hasOpenTimeEnd) output.writeInt32(11, openTimeEnd_);
            if (hasUsageRate) output.writeBytes(12, usageRate_);
            if (hasUsageNum) output.writeBytes(13, usageNum_);
            if (hasPreDistance) output.writeInt32(14, preDistance_);
            if (hasPassDistance) output.writeInt32(15, passDistance_);
            if (hasStar) output.writeBool(16, star_);
            if (hasDis) output.writeBool(17, dis_);
            if (hasDisChargeFee) output.writeFloat(18, disChargeFee_);
            if (hasDisServiceFee) output.writeFloat(19, disServiceFee_);
            if (hasParkingFee) output.writeBytes(20, parkingFee_);
            if (hasHcTime) output.writeBytes(21, hcTime_);
            // Each equity entry becomes its own field-22 record; an empty list adds nothing.
            for (ByteStringMicro e : equity_) output.writeBytes(22, e);
        }

        /**
         * -1 until sized. The outer message's size for field 18 depends on this value being
         * current.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasChargeTime) size += CodedOutputStreamMicro.computeInt32Size(1, chargeTime_);
            if (hasChargePower) size += CodedOutputStreamMicro.computeInt32Size(2, chargePower_);
            if (hasFastChargePower) size += CodedOutputStreamMicro.computeInt32Size(3, fastChargePower_);
            if (hasSlowChargePower) size += CodedOutputStreamMicro.computeInt32Size(4, slowChargePower_);
            // A float always costs 1 tag byte + 4 data bytes = 5, whatever the fee value.
            if (hasChargeFee) size += CodedOutputStreamMicro.computeFloatSize(5, chargeFee_);
            if (hasFastChargeFee) size += CodedOutputStreamMicro.computeFloatSize(6, fastChargeFee_);
            if (hasSlowChargeFee) size += CodedOutputStreamMicro.computeFloatSize(7, slowChargeFee_);
            if (hasServiceFee) size += CodedOutputStreamMicro.computeFloatSize(8, serviceFee_);
            if (hasParkFee) size += CodedOutputStreamMicro.computeFloatSize(9, parkFee_);
            if (hasOpenTimeStart) size += CodedOutputStreamMicro.computeInt32Size(10, openTimeStart_);
            if (hasOpenTimeEnd) size += CodedOutputStreamMicro.computeInt32Size(11, openTimeEnd_);
            if (hasUsageRate) size += CodedOutputStreamMicro.computeBytesSize(12, usageRate_);
            if (hasUsageNum) size += CodedOutputStreamMicro.computeBytesSize(13, usageNum_);
            if (hasPreDistance) size += CodedOutputStreamMicro.computeInt32Size(14, preDistance_);
            if (hasPassDistance) size += CodedOutputStreamMicro.computeInt32Size(15, passDistance_);
            // Field 16 has a two-byte tag (128), so a bool here costs 2 + 1 = 3.
            if (hasStar) size += CodedOutputStreamMicro.computeBoolSize(16, star_);
            if (hasDis) size += CodedOutputStreamMicro.computeBoolSize(17, dis_);
            // Field 18 has a two-byte tag (149), so this float costs 2 + 4 = 6.
            if (hasDisChargeFee) size += CodedOutputStreamMicro.computeFloatSize(18, disChargeFee_);
            if (hasDisServiceFee) size += CodedOutputStreamMicro.computeFloatSize(19, disServiceFee_);
            if (hasParkingFee) size += CodedOutputStreamMicro.computeBytesSize(20, parkingFee_);
            if (hasHcTime) size += CodedOutputStreamMicro.computeBytesSize(21, hcTime_);
            // For an equity entry of 4 bytes: tag 2 + length 1 + data 4 = 7.
            for (ByteStringMicro e : equity_) size += CodedOutputStreamMicro.computeBytesSize(22, e);
            cachedSize = size;
            return size;
        }

        @Override
        public NeStaticCsInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        setChargeTime(input.readInt32());
                        break;
                    case 16:
                        setChargePower(input.readInt32());
                        break;
                    case 24:
                        setFastChargePower(input.readInt32());
                        break;
                    case 32:
                        setSlowChargePower(input.readInt32());
                        break;
                    // 45 = 5 << 3 | 5, where wire type 5 marks a fixed 32-bit value; tags 53, 61,
                    // 69 and 77 follow in steps of 8.
                    case 45:
                        setChargeFee(input.readFloat());
                        break;
                    case 53:
                        setFastChargeFee(input.readFloat());
                        break;
                    case 61:
                        setSlowChargeFee(input.readFloat());
                        break;
                    case 69:
                        setServiceFee(input.readFloat());
                        break;
                    case 77:
                        setParkFee(input.readFloat());
                        break;
                    // 80 = 10 << 3 | 0; the wire type switches back to varint here.
                    case 80:
                        setOpenTimeStart(input.readInt32());
                        break;
                    case 88:
                        setOpenTimeEnd(input.readInt32());
                        break;
                    case 98:
                        setUsageRate(input.readBytes());
                        break;
                    case 106:
                        setUsageNum(input.readBytes());
                        break;
                    case 112:
                        setPreDistance(input.readInt32());
                        break;
                    case 120:
                        setPassDistance(input.readInt32());
                        break;
                    // 128 = 16 << 3 | 0, the first two-byte tag in this message.
                    case 128:
                        setStar(input.readBool());
                        break;
                    case 136:
                        setDis(input.readBool());
                        break;
                    // 149 = 18 << 3 | 5, a fixed 32-bit float.
                    case 149:
                        setDisChargeFee(input.readFloat());
                        break;
                    case 157:
                        setDisServiceFee(input.readFloat());
                        break;
                    // 162 = 20 << 3 | 2, a byte string; the same number means field 20 in the
                    // outer message, which is a nested message there.
                    case 162:
                        setParkingFee(input.readBytes());
                        break;
                    case 170:
                        setHcTime(input.readBytes());
                        break;
                    // 178 = 22 << 3 | 2; each record appends one equity entry.
                    case 178:
                        addEquity(input.readBytes());
                        break;
                    default:
                        // Unknown or mistyped records are handed to the base class; a false return
                        // ends this nested message.
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Standalone parse of a static block, through a new instance and the base class's
         * byte-array merge.
         */
        public static NeStaticCsInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (NeStaticCsInfo) new NeStaticCsInfo().mergeFrom(data);
        }
    }

    /**
     * The halo drawn around a station: radius and pattern.
     */
    public static final class Aperture extends MessageMicro {
        /**
         * Two int fields, each with a presence flag. An Aperture with neither flag set has a
         * serialized size of 0 and writes no bytes of its own.
         */
        private boolean hasRadius;
        private int radius_ = 0;
        public boolean hasRadius() { return hasRadius; }
        public int getRadius() { return radius_; }
        public Aperture setRadius(int value) { hasRadius = true; radius_ = value; return this; }
        private boolean hasPatternid;
        private int patternid_ = 0;
        public boolean hasPatternid() { return hasPatternid; }
        public int getPatternid() { return patternid_; }
        public Aperture setPatternid(int value) { hasPatternid = true; patternid_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasRadius) output.writeInt32(1, radius_);
            if (hasPatternid) output.writeInt32(2, patternid_);
        }

        /**
         * The outer message reads this cached value only after getSerializedSize has filled it.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasRadius) size += CodedOutputStreamMicro.computeInt32Size(1, radius_);
            if (hasPatternid) size += CodedOutputStreamMicro.computeInt32Size(2, patternid_);
            cachedSize = size;
            return size;
        }

        @Override
        public Aperture mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 and 16 are fields 1 and 2 with wire type 0; any other tag goes to the
                    // default branch.
                    case 8:
                        setRadius(input.readInt32());
                        break;
                    case 16:
                        setPatternid(input.readInt32());
                        break;
                    default:
                        // The base class skips the unknown record; a false return ends the loop.
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Builds an Aperture directly from a byte array, using the same merge as the nested read.
         */
        public static Aperture parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Aperture) new Aperture().mergeFrom(data);
        }
    }
}
