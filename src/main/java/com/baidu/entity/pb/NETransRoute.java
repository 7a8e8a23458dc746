/*
 * Holds one route's data as fields 1 to 7, in this order: a byte-string md5, two int fields, a
 * list of RoutePlanListPanel messages, one optional NEBubble, a list of NETransRouteCSInfo
 * messages and a list of extra NEBubble messages. writeTo, getSerializedSize and mergeFrom walk
 * the fields in the same order with the same numbers, so size and output agree. Singular fields
 * are emitted only when their has flag is set, and lists emit one record per element. The nested
 * RoutePlanListPanel follows the same scheme for its seven fields and is read here through field
 * 4.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * New-energy data of one route: its md5, the along-way group range, whether charging is
 * recommended, the charging panels, the end bubble, its charging stations and extra bubbles.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class NETransRoute extends MessageMicro {
    private boolean hasRouteMd5;
    /**
     * Starts as the empty byte string, so getRouteMd5 returns a non-null value before any set;
     * hasRouteMd5 tells an unset md5 from one that was set.
     */
    private ByteStringMicro routeMd5_ = ByteStringMicro.EMPTY;
    public boolean hasRouteMd5() { return hasRouteMd5; }
    public ByteStringMicro getRouteMd5() { return routeMd5_; }
    public NETransRoute setRouteMd5(ByteStringMicro value) { hasRouteMd5 = true; routeMd5_ = value; return this; }
    private boolean hasOnwayRecGroups;
    /**
     * As with needRecommendCharge below, a zero that was set is written while an unset one is left
     * out, and the has flag is the only way to tell them apart.
     */
    private int onwayRecGroups_ = 0;
    public boolean hasOnwayRecGroups() { return hasOnwayRecGroups; }
    public int getOnwayRecGroups() { return onwayRecGroups_; }
    public NETransRoute setOnwayRecGroups(int value) { hasOnwayRecGroups = true; onwayRecGroups_ = value; return this; }
    private boolean hasNeedRecommendCharge;
    private int needRecommendCharge_ = 0;
    public boolean hasNeedRecommendCharge() { return hasNeedRecommendCharge; }
    public int getNeedRecommendCharge() { return needRecommendCharge_; }
    public NETransRoute setNeedRecommendCharge(int value) { hasNeedRecommendCharge = true; needRecommendCharge_ = value; return this; }
    /**
     * All three lists here start as the shared immutable empty list. Their add methods swap in an
     * ArrayList when the list is empty, so elements must be added through those methods.
     */
    private java.util.List<RoutePlanListPanel> routePlanListPanel_ = java.util.Collections.emptyList();
    public java.util.List<RoutePlanListPanel> getRoutePlanListPanelList() { return routePlanListPanel_; }
    public int getRoutePlanListPanelCount() { return routePlanListPanel_.size(); }
    public RoutePlanListPanel getRoutePlanListPanel(int index) { return routePlanListPanel_.get(index); }
    public NETransRoute addRoutePlanListPanel(RoutePlanListPanel value) { if (routePlanListPanel_.isEmpty()) routePlanListPanel_ = new java.util.ArrayList<>(); routePlanListPanel_.add(value); return this; }
    private boolean hasNeBubble;
    /**
     * Null until setNeBubble or mergeFrom sets it. The extra bubbles below are a separate list of
     * the same type, read from field 7 rather than field 5.
     */
    private NEBubble neBubble_;
    public boolean hasNeBubble() { return hasNeBubble; }
    public NEBubble getNeBubble() { return neBubble_; }
    public NETransRoute setNeBubble(NEBubble value) { hasNeBubble = true; neBubble_ = value; return this; }
    private java.util.List<NETransRouteCSInfo> neTransRouteCsInfo_ = java.util.Collections.emptyList();
    public java.util.List<NETransRouteCSInfo> getNeTransRouteCsInfoList() { return neTransRouteCsInfo_; }
    public int getNeTransRouteCsInfoCount() { return neTransRouteCsInfo_.size(); }
    public NETransRouteCSInfo getNeTransRouteCsInfo(int index) { return neTransRouteCsInfo_.get(index); }
    public NETransRoute addNeTransRouteCsInfo(NETransRouteCSInfo value) { if (neTransRouteCsInfo_.isEmpty()) neTransRouteCsInfo_ = new java.util.ArrayList<>(); neTransRouteCsInfo_.add(value); return this; }
    private java.util.List<NEBubble> extraBubble_ = java.util.Collections.emptyList();
    public java.util.List<NEBubble> getExtraBubbleList() { return extraBubble_; }
    public int getExtraBubbleCount() { return extraBubble_.size(); }
    public NEBubble getExtraBubble(int index) { return extraBubble_.get(index); }
    public NETransRoute addExtraBubble(NEBubble value) { if (extraBubble_.isEmpty()) extraBubble_ = new java.util.ArrayList<>(); extraBubble_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasRouteMd5) output.writeBytes(1, routeMd5_);
        if (hasOnwayRecGroups) output.writeInt32(2, onwayRecGroups_);
        if (hasNeedRecommendCharge) output.writeInt32(3, needRecommendCharge_);
        // Repeated messages are written one record per element in list order. The single bubble
        // sits between the panels and the station list to keep field-number order.
        for (RoutePlanListPanel e : routePlanListPanel_) output.writeMessage(4, e);
        if (hasNeBubble) output.writeMessage(5, neBubble_);
        for (NETransRouteCSInfo e : neTransRouteCsInfo_) output.writeMessage(6, e);
        for (NEBubble e : extraBubble_) output.writeMessage(7, e);
    }

    private int cachedSize = -1;

    /**
     * getCachedSize computes only while cachedSize is still -1; after that it returns the stored
     * value.
     */
    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Bytes size is the tag plus the length varint plus the data; for example, a 32-byte value
        // gives 1 + 1 + 32 = 34 bytes.
        if (hasRouteMd5) size += CodedOutputStreamMicro.computeBytesSize(1, routeMd5_);
        if (hasOnwayRecGroups) size += CodedOutputStreamMicro.computeInt32Size(2, onwayRecGroups_);
        if (hasNeedRecommendCharge) size += CodedOutputStreamMicro.computeInt32Size(3, needRecommendCharge_);
        // Each panel adds the tag, the length varint and its own size; for example, three panels
        // of 40 bytes add 3 × (1 + 1 + 40) = 126.
        for (RoutePlanListPanel e : routePlanListPanel_) size += CodedOutputStreamMicro.computeMessageSize(4, e);
        if (hasNeBubble) size += CodedOutputStreamMicro.computeMessageSize(5, neBubble_);
        for (NETransRouteCSInfo e : neTransRouteCsInfo_) size += CodedOutputStreamMicro.computeMessageSize(6, e);
        for (NEBubble e : extraBubble_) size += CodedOutputStreamMicro.computeMessageSize(7, e);
        cachedSize = size;
        return size;
    }

    @Override
    public NETransRoute mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited ((1 << 3) | 2); tags 16 and 24 are fields 2
                // and 3 as varints.
                case 10:
                    setRouteMd5(input.readBytes());
                    break;
                case 16:
                    setOnwayRecGroups(input.readInt32());
                    break;
                case 24:
                    setNeedRecommendCharge(input.readInt32());
                    break;
                // Tag 34 is field 4; each record becomes a new RoutePlanListPanel appended to the
                // list.
                case 34:
                    { RoutePlanListPanel value = new RoutePlanListPanel(); input.readMessage(value); addRoutePlanListPanel(value); }
                    break;
                // Tags 42 and 58 both decode an NEBubble: field 5 replaces the single bubble,
                // while field 7 appends to the extra list.
                case 42:
                    { NEBubble value = new NEBubble(); input.readMessage(value); setNeBubble(value); }
                    break;
                // Tag 50 is field 6; each station record is parsed into its own NETransRouteCSInfo
                // and appended in arrival order.
                case 50:
                    { NETransRouteCSInfo value = new NETransRouteCSInfo(); input.readMessage(value); addNeTransRouteCsInfo(value); }
                    break;
                case 58:
                    { NEBubble value = new NEBubble(); input.readMessage(value); addExtraBubble(value); }
                    break;
                // Unknown fields are consumed by parseUnknownField; a false result stops the loop
                // and keeps what was read.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a whole byte array into a fresh route through the inherited byte-array mergeFrom;
     * malformed input surfaces as InvalidProtocolBufferMicroException.
     */
    public static NETransRoute parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (NETransRoute) new NETransRoute().mergeFrom(data);
    }

    /**
     * One charging panel of the route list: GBK texts, jump target, pattern, tag and icon type.
     */
    public static final class RoutePlanListPanel extends MessageMicro {
        /**
         * Seven optional fields, numbered 1 to 7 in declaration order: three hold raw byte strings
         * and four hold int32 values, each with its own has flag.
         */
        private boolean hasCopywriting;
        private ByteStringMicro copywriting_ = ByteStringMicro.EMPTY;
        public boolean hasCopywriting() { return hasCopywriting; }
        public ByteStringMicro getCopywriting() { return copywriting_; }
        public RoutePlanListPanel setCopywriting(ByteStringMicro value) { hasCopywriting = true; copywriting_ = value; return this; }
        private boolean hasJumpPageIndex;
        private int jumpPageIndex_ = 0;
        public boolean hasJumpPageIndex() { return hasJumpPageIndex; }
        public int getJumpPageIndex() { return jumpPageIndex_; }
        public RoutePlanListPanel setJumpPageIndex(int value) { hasJumpPageIndex = true; jumpPageIndex_ = value; return this; }
        private boolean hasJumpPageUrl;
        /**
         * The URL bytes start as the empty byte string and are written as field 3 only once set.
         */
        private ByteStringMicro jumpPageUrl_ = ByteStringMicro.EMPTY;
        public boolean hasJumpPageUrl() { return hasJumpPageUrl; }
        public ByteStringMicro getJumpPageUrl() { return jumpPageUrl_; }
        public RoutePlanListPanel setJumpPageUrl(ByteStringMicro value) { hasJumpPageUrl = true; jumpPageUrl_ = value; return this; }
        private boolean hasSubCw;
        private ByteStringMicro subCw_ = ByteStringMicro.EMPTY;
        public boolean hasSubCw() { return hasSubCw; }
        public ByteStringMicro getSubCw() { return subCw_; }
        public RoutePlanListPanel setSubCw(ByteStringMicro value) { hasSubCw = true; subCw_ = value; return this; }
        private boolean hasPatternId;
        private int patternId_ = 0;
        public boolean hasPatternId() { return hasPatternId; }
        public int getPatternId() { return patternId_; }
        public RoutePlanListPanel setPatternId(int value) { hasPatternId = true; patternId_ = value; return this; }
        private boolean hasTag;
        /**
         * Holds field 6 and is separate from the local tag variable in mergeFrom, which holds the
         * wire tag being dispatched.
         */
        private int tag_ = 0;
        public boolean hasTag() { return hasTag; }
        public int getTag() { return tag_; }
        public RoutePlanListPanel setTag(int value) { hasTag = true; tag_ = value; return this; }
        private boolean hasIconType;
        private int iconType_ = 0;
        public boolean hasIconType() { return hasIconType; }
        public int getIconType() { return iconType_; }
        public RoutePlanListPanel setIconType(int value) { hasIconType = true; iconType_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            // Fields are written in number order 1 to 7, each only when its has flag is set, so an
            // empty panel writes nothing.
            if (hasCopywriting) output.writeBytes(1, copywriting_);
            if (hasJumpPageIndex) output.writeInt32(2, jumpPageIndex_);
            if (hasJumpPageUrl) output.writeBytes(3, jumpPageUrl_);
            if (hasSubCw) output.writeBytes(4, subCw_);
            if (hasPatternId) output.writeInt32(5, patternId_);
            if (hasTag) output.writeInt32(6, tag_);
            if (hasIconType) output.writeInt32(7, iconType_);
        }

        /**
         * Size from the last getSerializedSize call; it is -1 until first computed and setters
         * leave it as is, so call getSerializedSize after changing fields.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasCopywriting) size += CodedOutputStreamMicro.computeBytesSize(1, copywriting_);
            if (hasJumpPageIndex) size += CodedOutputStreamMicro.computeInt32Size(2, jumpPageIndex_);
            if (hasJumpPageUrl) size += CodedOutputStreamMicro.computeBytesSize(3, jumpPageUrl_);
            if (hasSubCw) size += CodedOutputStreamMicro.computeBytesSize(4, subCw_);
            if (hasPatternId) size += CodedOutputStreamMicro.computeInt32Size(5, patternId_);
            if (hasTag) size += CodedOutputStreamMicro.computeInt32Size(6, tag_);
            // For example, a panel with only patternId 2 and tag 1 set is (1 + 1) + (1 + 1) = 4
            // bytes.
            if (hasIconType) size += CodedOutputStreamMicro.computeInt32Size(7, iconType_);
            cachedSize = size;
            return size;
        }

        @Override
        public RoutePlanListPanel mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10, 26 and 34 are fields 1, 3 and 4, length-delimited; 16, 40, 48 and
                    // 56 are fields 2, 5, 6 and 7 as varints. Repeated occurrences overwrite.
                    case 10:
                        setCopywriting(input.readBytes());
                        break;
                    case 16:
                        setJumpPageIndex(input.readInt32());
                        break;
                    case 26:
                        setJumpPageUrl(input.readBytes());
                        break;
                    case 34:
                        setSubCw(input.readBytes());
                        break;
                    case 40:
                        setPatternId(input.readInt32());
                        break;
                    case 48:
                        setTag(input.readInt32());
                        break;
                    case 56:
                        setIconType(input.readInt32());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Builds a new panel and fills it from the whole byte array through the inherited
         * byte-array mergeFrom.
         */
        public static RoutePlanListPanel parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (RoutePlanListPanel) new RoutePlanListPanel().mergeFrom(data);
        }
    }
}
