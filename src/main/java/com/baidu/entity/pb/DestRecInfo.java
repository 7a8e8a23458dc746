/*
 * Holds one protobuf micro message of fifteen fields, eight singular text, number and flag fields,
 * five repeated message lists and two trailing byte-string fields, and converts it to and from the
 * wire format. Singular fields carry has-flags raised by their setters, and lists start empty and
 * grow through their add methods. writeTo and getSerializedSize walk fields 1 to 15 in the same
 * order, skipping unset singular fields and emitting one record per list element. mergeFrom turns
 * each tag back into a setter or adder call until the input ends.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Destination recommendation of a route plan: titles, jump, parking text, bubbles, tabs,
 * tabs per route, charging POIs, transfers, yellow-tip bytes and extra JSON.
 * Field numbers follow the order of the fields.
 */
public final class DestRecInfo extends MessageMicro {
    /**
     * Text fields hold raw bytes with no charset applied here; getters return the empty byte
     * string when unset, and hasTitleSummary tells that apart from an explicitly set empty value.
     */
    private boolean hasTitleSummary;
    private ByteStringMicro titleSummary_ = ByteStringMicro.EMPTY;
    public boolean hasTitleSummary() { return hasTitleSummary; }
    public ByteStringMicro getTitleSummary() { return titleSummary_; }
    public DestRecInfo setTitleSummary(ByteStringMicro value) { hasTitleSummary = true; titleSummary_ = value; return this; }
    private boolean hasSecondTitleSummary;
    private ByteStringMicro secondTitleSummary_ = ByteStringMicro.EMPTY;
    public boolean hasSecondTitleSummary() { return hasSecondTitleSummary; }
    public ByteStringMicro getSecondTitleSummary() { return secondTitleSummary_; }
    public DestRecInfo setSecondTitleSummary(ByteStringMicro value) { hasSecondTitleSummary = true; secondTitleSummary_ = value; return this; }
    private boolean hasTitleText;
    private ByteStringMicro titleText_ = ByteStringMicro.EMPTY;
    public boolean hasTitleText() { return hasTitleText; }
    public ByteStringMicro getTitleText() { return titleText_; }
    public DestRecInfo setTitleText(ByteStringMicro value) { hasTitleText = true; titleText_ = value; return this; }
    private boolean hasIconUrl;
    private ByteStringMicro iconUrl_ = ByteStringMicro.EMPTY;
    public boolean hasIconUrl() { return hasIconUrl; }
    public ByteStringMicro getIconUrl() { return iconUrl_; }
    public DestRecInfo setIconUrl(ByteStringMicro value) { hasIconUrl = true; iconUrl_ = value; return this; }
    private boolean hasTitleJumpUrl;
    private ByteStringMicro titleJumpUrl_ = ByteStringMicro.EMPTY;
    public boolean hasTitleJumpUrl() { return hasTitleJumpUrl; }
    public ByteStringMicro getTitleJumpUrl() { return titleJumpUrl_; }
    public DestRecInfo setTitleJumpUrl(ByteStringMicro value) { hasTitleJumpUrl = true; titleJumpUrl_ = value; return this; }
    private boolean hasRecParkingText;
    private ByteStringMicro recParkingText_ = ByteStringMicro.EMPTY;
    public boolean hasRecParkingText() { return hasRecParkingText; }
    public ByteStringMicro getRecParkingText() { return recParkingText_; }
    public DestRecInfo setRecParkingText(ByteStringMicro value) { hasRecParkingText = true; recParkingText_ = value; return this; }
    private boolean hasTitleJumpType;
    private int titleJumpType_ = 0;
    public boolean hasTitleJumpType() { return hasTitleJumpType; }
    public int getTitleJumpType() { return titleJumpType_; }
    public DestRecInfo setTitleJumpType(int value) { hasTitleJumpType = true; titleJumpType_ = value; return this; }
    /**
     * false is both the default and a valid value, so only hasIsBibleDestNameShown shows whether
     * field 8 was present; an explicitly set false is still written.
     */
    private boolean hasIsBibleDestNameShown;
    private boolean isBibleDestNameShown_ = false;
    public boolean hasIsBibleDestNameShown() { return hasIsBibleDestNameShown; }
    public boolean getIsBibleDestNameShown() { return isBibleDestNameShown_; }
    public DestRecInfo setIsBibleDestNameShown(boolean value) { hasIsBibleDestNameShown = true; isBibleDestNameShown_ = value; return this; }
    /**
     * Every list begins as the shared immutable empty list; adding to it through the getter
     * throws, so the add methods replace it with an ArrayList on first use, and the list getters
     * return that live list rather than a copy.
     */
    private java.util.List<BibleInfo> multiBibleInfo_ = java.util.Collections.emptyList();
    public java.util.List<BibleInfo> getMultiBibleInfoList() { return multiBibleInfo_; }
    public int getMultiBibleInfoCount() { return multiBibleInfo_.size(); }
    public BibleInfo getMultiBibleInfo(int index) { return multiBibleInfo_.get(index); }
    public DestRecInfo addMultiBibleInfo(BibleInfo value) { if (multiBibleInfo_.isEmpty()) multiBibleInfo_ = new java.util.ArrayList<>(); multiBibleInfo_.add(value); return this; }
    private java.util.List<TabPoiInfo> tabPoiInfo_ = java.util.Collections.emptyList();
    public java.util.List<TabPoiInfo> getTabPoiInfoList() { return tabPoiInfo_; }
    public int getTabPoiInfoCount() { return tabPoiInfo_.size(); }
    public TabPoiInfo getTabPoiInfo(int index) { return tabPoiInfo_.get(index); }
    public DestRecInfo addTabPoiInfo(TabPoiInfo value) { if (tabPoiInfo_.isEmpty()) tabPoiInfo_ = new java.util.ArrayList<>(); tabPoiInfo_.add(value); return this; }
    private java.util.List<RouteTabPoiInfo> routeTabPoiInfo_ = java.util.Collections.emptyList();
    public java.util.List<RouteTabPoiInfo> getRouteTabPoiInfoList() { return routeTabPoiInfo_; }
    public int getRouteTabPoiInfoCount() { return routeTabPoiInfo_.size(); }
    public RouteTabPoiInfo getRouteTabPoiInfo(int index) { return routeTabPoiInfo_.get(index); }
    public DestRecInfo addRouteTabPoiInfo(RouteTabPoiInfo value) { if (routeTabPoiInfo_.isEmpty()) routeTabPoiInfo_ = new java.util.ArrayList<>(); routeTabPoiInfo_.add(value); return this; }
    private java.util.List<RecPoiInfo> recChargePois_ = java.util.Collections.emptyList();
    public java.util.List<RecPoiInfo> getRecChargePoisList() { return recChargePois_; }
    public int getRecChargePoisCount() { return recChargePois_.size(); }
    public RecPoiInfo getRecChargePois(int index) { return recChargePois_.get(index); }
    public DestRecInfo addRecChargePois(RecPoiInfo value) { if (recChargePois_.isEmpty()) recChargePois_ = new java.util.ArrayList<>(); recChargePois_.add(value); return this; }
    /**
     * Unlike the single TranshipInfo of DestDrivingRecInfo, field 13 here is repeated, so several
     * entries are read and written in order.
     */
    private java.util.List<TranshipInfo> transhipInfo_ = java.util.Collections.emptyList();
    public java.util.List<TranshipInfo> getTranshipInfoList() { return transhipInfo_; }
    public int getTranshipInfoCount() { return transhipInfo_.size(); }
    public TranshipInfo getTranshipInfo(int index) { return transhipInfo_.get(index); }
    public DestRecInfo addTranshipInfo(TranshipInfo value) { if (transhipInfo_.isEmpty()) transhipInfo_ = new java.util.ArrayList<>(); transhipInfo_.add(value); return this; }
    private boolean hasYellowTipsInfo;
    private ByteStringMicro yellowTipsInfo_ = ByteStringMicro.EMPTY;
    public boolean hasYellowTipsInfo() { return hasYellowTipsInfo; }
    public ByteStringMicro getYellowTipsInfo() { return yellowTipsInfo_; }
    public DestRecInfo setYellowTipsInfo(ByteStringMicro value) { hasYellowTipsInfo = true; yellowTipsInfo_ = value; return this; }
    private boolean hasExtJson;
    private ByteStringMicro extJson_ = ByteStringMicro.EMPTY;
    public boolean hasExtJson() { return hasExtJson; }
    public ByteStringMicro getExtJson() { return extJson_; }
    public DestRecInfo setExtJson(ByteStringMicro value) { hasExtJson = true; extJson_ = value; return this; }

    /**
     * Output follows field-number order; singular fields appear when flagged, lists contribute one
     * length-prefixed record per element in list order, and empty lists contribute nothing.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasTitleSummary) output.writeBytes(1, titleSummary_);
        if (hasSecondTitleSummary) output.writeBytes(2, secondTitleSummary_);
        if (hasTitleText) output.writeBytes(3, titleText_);
        if (hasIconUrl) output.writeBytes(4, iconUrl_);
        if (hasTitleJumpUrl) output.writeBytes(5, titleJumpUrl_);
        if (hasRecParkingText) output.writeBytes(6, recParkingText_);
        if (hasTitleJumpType) output.writeInt32(7, titleJumpType_);
        // writeBool emits tag byte 64 followed by a single 0 or 1 byte.
        if (hasIsBibleDestNameShown) output.writeBool(8, isBibleDestNameShown_);
        for (BibleInfo e : multiBibleInfo_) output.writeMessage(9, e);
        for (TabPoiInfo e : tabPoiInfo_) output.writeMessage(10, e);
        for (RouteTabPoiInfo e : routeTabPoiInfo_) output.writeMessage(11, e);
        for (RecPoiInfo e : recChargePois_) output.writeMessage(12, e);
        for (TranshipInfo e : transhipInfo_) output.writeMessage(13, e);
        if (hasYellowTipsInfo) output.writeBytes(14, yellowTipsInfo_);
        // Field 15 is the last field number with a one-byte tag: 15<<3|2 is 122, while field 16
        // would reach 128 and need a second byte.
        if (hasExtJson) output.writeBytes(15, extJson_);
    }

    /**
     * Negative means not yet computed; only getSerializedSize stores a value, and no setter clears
     * it.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasTitleSummary) size += CodedOutputStreamMicro.computeBytesSize(1, titleSummary_);
        if (hasSecondTitleSummary) size += CodedOutputStreamMicro.computeBytesSize(2, secondTitleSummary_);
        if (hasTitleText) size += CodedOutputStreamMicro.computeBytesSize(3, titleText_);
        if (hasIconUrl) size += CodedOutputStreamMicro.computeBytesSize(4, iconUrl_);
        if (hasTitleJumpUrl) size += CodedOutputStreamMicro.computeBytesSize(5, titleJumpUrl_);
        if (hasRecParkingText) size += CodedOutputStreamMicro.computeBytesSize(6, recParkingText_);
        if (hasTitleJumpType) size += CodedOutputStreamMicro.computeInt32Size(7, titleJumpType_);
        // A present flag costs 2 bytes, one tag byte and one value byte, whether it is true or
        // false.
        if (hasIsBibleDestNameShown) size += CodedOutputStreamMicro.computeBoolSize(8, isBibleDestNameShown_);
        for (BibleInfo e : multiBibleInfo_) size += CodedOutputStreamMicro.computeMessageSize(9, e);
        for (TabPoiInfo e : tabPoiInfo_) size += CodedOutputStreamMicro.computeMessageSize(10, e);
        for (RouteTabPoiInfo e : routeTabPoiInfo_) size += CodedOutputStreamMicro.computeMessageSize(11, e);
        for (RecPoiInfo e : recChargePois_) size += CodedOutputStreamMicro.computeMessageSize(12, e);
        // Worked size: two TranshipInfo entries of 5 and 20 bytes add (1+1+5) + (1+1+20) = 29.
        for (TranshipInfo e : transhipInfo_) size += CodedOutputStreamMicro.computeMessageSize(13, e);
        if (hasYellowTipsInfo) size += CodedOutputStreamMicro.computeBytesSize(14, yellowTipsInfo_);
        // Must stay in step with writeTo; a field counted here but not written, or the reverse,
        // makes the length prefix of an enclosing message disagree with the bytes that follow it.
        if (hasExtJson) size += CodedOutputStreamMicro.computeBytesSize(15, extJson_);
        cachedSize = size;
        return size;
    }

    @Override
    public DestRecInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        // Reading merges into the current state: lists append after existing elements and singular
        // fields take the last occurrence, so a message with two field-1 records keeps the second.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1<<3|2); the only varint fields are 7 and 8,
                // with tags 56 and 64.
                case 10:
                    setTitleSummary(input.readBytes());
                    break;
                case 18:
                    setSecondTitleSummary(input.readBytes());
                    break;
                case 26:
                    setTitleText(input.readBytes());
                    break;
                case 34:
                    setIconUrl(input.readBytes());
                    break;
                case 42:
                    setTitleJumpUrl(input.readBytes());
                    break;
                case 50:
                    setRecParkingText(input.readBytes());
                    break;
                case 56:
                    setTitleJumpType(input.readInt32());
                    break;
                case 64:
                    setIsBibleDestNameShown(input.readBool());
                    break;
                // Each repeated-message record creates a new element, lets readMessage parse only
                // that record's length-delimited bytes into it, then appends it.
                case 74:
                    { BibleInfo value = new BibleInfo(); input.readMessage(value); addMultiBibleInfo(value); }
                    break;
                case 82:
                    { TabPoiInfo value = new TabPoiInfo(); input.readMessage(value); addTabPoiInfo(value); }
                    break;
                case 90:
                    { RouteTabPoiInfo value = new RouteTabPoiInfo(); input.readMessage(value); addRouteTabPoiInfo(value); }
                    break;
                case 98:
                    { RecPoiInfo value = new RecPoiInfo(); input.readMessage(value); addRecChargePois(value); }
                    break;
                case 106:
                    { TranshipInfo value = new TranshipInfo(); input.readMessage(value); addTranshipInfo(value); }
                    break;
                case 114:
                    setYellowTipsInfo(input.readBytes());
                    break;
                // Tag 122 reads field 15 as plain bytes; its content is not parsed here.
                case 122:
                    setExtJson(input.readBytes());
                    break;
                default:
                    // Other tags, such as field 7 sent as length-delimited (tag 58), go to
                    // parseUnknownField; if it reports false, the message built so far is
                    // returned.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Creates a new instance and fills it from the array through the inherited byte-array
     * mergeFrom; the cast narrows that method's base-type result.
     */
    public static DestRecInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DestRecInfo) new DestRecInfo().mergeFrom(data);
    }
}
