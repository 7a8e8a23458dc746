/*
 * Carries one recommended point of interest as a protobuf micro message with 33 fields: single
 * scalars and byte strings, single nested messages, and repeated lists. One of these lists,
 * gateways, nests further RecPoiInfo messages. Each single field has a has flag that gates
 * writing, sizing and presence, and each list starts as the shared empty list and becomes an
 * ArrayList on its first add. writeTo and getSerializedSize walk the fields in number order under
 * the same conditions, and mergeFrom dispatches each tag to the matching setter or adder. The
 * nested types AoiPolygon and AoiLineString hold lists of IdssPoint for the area fields.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A recommended POI: ids, kind, name, icon, point, texts, street view, pattern, parking,
 * route hashes, parking spaces, vision contents, highlight texts, item rows, semantic JSON,
 * gateways, feature, tertiary uid and the AOI shapes.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class RecPoiInfo extends MessageMicro {
    /**
     * Byte-string fields such as uid_ default to ByteStringMicro.EMPTY and are written only when
     * their flag is set, so an explicitly set empty uid still produces a tag and a zero length
     * byte.
     */
    private boolean hasUid;
    private ByteStringMicro uid_ = ByteStringMicro.EMPTY;
    public boolean hasUid() { return hasUid; }
    public ByteStringMicro getUid() { return uid_; }
    public RecPoiInfo setUid(ByteStringMicro value) { hasUid = true; uid_ = value; return this; }
    private boolean hasPoiType;
    /**
     * Int32 fields default to 0. hasPoiType, not the value, tells a set 0 from an absent one, and
     * a set 0 still costs two bytes on the wire.
     */
    private int poiType_ = 0;
    public boolean hasPoiType() { return hasPoiType; }
    public int getPoiType() { return poiType_; }
    public RecPoiInfo setPoiType(int value) { hasPoiType = true; poiType_ = value; return this; }
    private boolean hasName;
    private ByteStringMicro name_ = ByteStringMicro.EMPTY;
    public boolean hasName() { return hasName; }
    public ByteStringMicro getName() { return name_; }
    public RecPoiInfo setName(ByteStringMicro value) { hasName = true; name_ = value; return this; }
    private boolean hasIconId;
    private int iconId_ = 0;
    public boolean hasIconId() { return hasIconId; }
    public int getIconId() { return iconId_; }
    public RecPoiInfo setIconId(int value) { hasIconId = true; iconId_ = value; return this; }
    private boolean hasPoint;
    /**
     * Message fields have no default instance: point_ stays null until setPoint or mergeFrom
     * assigns it, so check hasPoint before using getPoint.
     */
    private IdssPoint point_;
    public boolean hasPoint() { return hasPoint; }
    public IdssPoint getPoint() { return point_; }
    public RecPoiInfo setPoint(IdssPoint value) { hasPoint = true; point_ = value; return this; }
    private boolean hasRichText;
    private ByteStringMicro richText_ = ByteStringMicro.EMPTY;
    public boolean hasRichText() { return hasRichText; }
    public ByteStringMicro getRichText() { return richText_; }
    public RecPoiInfo setRichText(ByteStringMicro value) { hasRichText = true; richText_ = value; return this; }
    private boolean hasButtonText;
    private ByteStringMicro buttonText_ = ByteStringMicro.EMPTY;
    public boolean hasButtonText() { return hasButtonText; }
    public ByteStringMicro getButtonText() { return buttonText_; }
    public RecPoiInfo setButtonText(ByteStringMicro value) { hasButtonText = true; buttonText_ = value; return this; }
    private boolean hasHighlightTextType;
    private int highlightTextType_ = 0;
    public boolean hasHighlightTextType() { return hasHighlightTextType; }
    public int getHighlightTextType() { return highlightTextType_; }
    public RecPoiInfo setHighlightTextType(int value) { hasHighlightTextType = true; highlightTextType_ = value; return this; }
    private boolean hasStreetView;
    /**
     * Like point_, the fields streetView_, parkingInfo_, parkingSpace_ and recPoiFeature_ stay
     * null until set or parsed.
     */
    private StreetView streetView_;
    public boolean hasStreetView() { return hasStreetView; }
    public StreetView getStreetView() { return streetView_; }
    public RecPoiInfo setStreetView(StreetView value) { hasStreetView = true; streetView_ = value; return this; }
    private boolean hasRelatPoiType;
    private int relatPoiType_ = 0;
    public boolean hasRelatPoiType() { return hasRelatPoiType; }
    public int getRelatPoiType() { return relatPoiType_; }
    public RecPoiInfo setRelatPoiType(int value) { hasRelatPoiType = true; relatPoiType_ = value; return this; }
    private boolean hasPatternid;
    private int patternid_ = 0;
    public boolean hasPatternid() { return hasPatternid; }
    public int getPatternid() { return patternid_; }
    public RecPoiInfo setPatternid(int value) { hasPatternid = true; patternid_ = value; return this; }
    private boolean hasBibleText;
    private ByteStringMicro bibleText_ = ByteStringMicro.EMPTY;
    public boolean hasBibleText() { return hasBibleText; }
    public ByteStringMicro getBibleText() { return bibleText_; }
    public RecPoiInfo setBibleText(ByteStringMicro value) { hasBibleText = true; bibleText_ = value; return this; }
    private boolean hasParkingInfo;
    private ParkingInfo parkingInfo_;
    public boolean hasParkingInfo() { return hasParkingInfo; }
    public ParkingInfo getParkingInfo() { return parkingInfo_; }
    public RecPoiInfo setParkingInfo(ParkingInfo value) { hasParkingInfo = true; parkingInfo_ = value; return this; }
    private boolean hasParkingSpace;
    private RecParkingSpace parkingSpace_;
    public boolean hasParkingSpace() { return hasParkingSpace; }
    public RecParkingSpace getParkingSpace() { return parkingSpace_; }
    public RecPoiInfo setParkingSpace(RecParkingSpace value) { hasParkingSpace = true; parkingSpace_ = value; return this; }
    /**
     * Sent as an int32 varint; writeInt32 sign-extends negatives, so a set -1 takes 10 value bytes
     * plus the tag.
     */
    private boolean hasDis2End;
    private int dis2End_ = 0;
    public boolean hasDis2End() { return hasDis2End; }
    public int getDis2End() { return dis2End_; }
    public RecPoiInfo setDis2End(int value) { hasDis2End = true; dis2End_ = value; return this; }
    private boolean hasExtJson;
    private ByteStringMicro extJson_ = ByteStringMicro.EMPTY;
    public boolean hasExtJson() { return hasExtJson; }
    public ByteStringMicro getExtJson() { return extJson_; }
    public RecPoiInfo setExtJson(ByteStringMicro value) { hasExtJson = true; extJson_ = value; return this; }
    private boolean hasRid;
    private ByteStringMicro rid_ = ByteStringMicro.EMPTY;
    public boolean hasRid() { return hasRid; }
    public ByteStringMicro getRid() { return rid_; }
    public RecPoiInfo setRid(ByteStringMicro value) { hasRid = true; rid_ = value; return this; }
    /**
     * Repeated fields keep duplicates and insertion order. Each element is written as its own
     * field-18 entry rather than packed.
     */
    private java.util.List<ByteStringMicro> destRouteMd5_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getDestRouteMd5List() { return destRouteMd5_; }
    public int getDestRouteMd5Count() { return destRouteMd5_.size(); }
    public ByteStringMicro getDestRouteMd5(int index) { return destRouteMd5_.get(index); }
    /**
     * The isEmpty test swaps the shared immutable empty list for an ArrayList only on the first
     * add. The getter returns that live list, so additions through it change the message, but
     * before the first add they throw UnsupportedOperationException.
     */
    public RecPoiInfo addDestRouteMd5(ByteStringMicro value) { if (destRouteMd5_.isEmpty()) destRouteMd5_ = new java.util.ArrayList<>(); destRouteMd5_.add(value); return this; }
    private java.util.List<FirstParkingSpace> firstParkingSpace_ = java.util.Collections.emptyList();
    public java.util.List<FirstParkingSpace> getFirstParkingSpaceList() { return firstParkingSpace_; }
    public int getFirstParkingSpaceCount() { return firstParkingSpace_.size(); }
    public FirstParkingSpace getFirstParkingSpace(int index) { return firstParkingSpace_.get(index); }
    public RecPoiInfo addFirstParkingSpace(FirstParkingSpace value) { if (firstParkingSpace_.isEmpty()) firstParkingSpace_ = new java.util.ArrayList<>(); firstParkingSpace_.add(value); return this; }
    /**
     * Singular, unlike highlightText_ just below: a second occurrence in the input replaces this
     * value instead of appending to it.
     */
    private boolean hasVisionContents;
    private ByteStringMicro visionContents_ = ByteStringMicro.EMPTY;
    public boolean hasVisionContents() { return hasVisionContents; }
    public ByteStringMicro getVisionContents() { return visionContents_; }
    public RecPoiInfo setVisionContents(ByteStringMicro value) { hasVisionContents = true; visionContents_ = value; return this; }
    private java.util.List<ByteStringMicro> highlightText_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getHighlightTextList() { return highlightText_; }
    public int getHighlightTextCount() { return highlightText_.size(); }
    public ByteStringMicro getHighlightText(int index) { return highlightText_.get(index); }
    public RecPoiInfo addHighlightText(ByteStringMicro value) { if (highlightText_.isEmpty()) highlightText_ = new java.util.ArrayList<>(); highlightText_.add(value); return this; }
    /**
     * Four lists share the DestItems element type and differ only in field number, 22 to 25; the
     * accessors for each touch only their own list.
     */
    private java.util.List<DestItems> destItems_ = java.util.Collections.emptyList();
    public java.util.List<DestItems> getDestItemsList() { return destItems_; }
    public int getDestItemsCount() { return destItems_.size(); }
    public DestItems getDestItems(int index) { return destItems_.get(index); }
    public RecPoiInfo addDestItems(DestItems value) { if (destItems_.isEmpty()) destItems_ = new java.util.ArrayList<>(); destItems_.add(value); return this; }
    private java.util.List<DestItems> destItems2_ = java.util.Collections.emptyList();
    public java.util.List<DestItems> getDestItems2List() { return destItems2_; }
    public int getDestItems2Count() { return destItems2_.size(); }
    public DestItems getDestItems2(int index) { return destItems2_.get(index); }
    public RecPoiInfo addDestItems2(DestItems value) { if (destItems2_.isEmpty()) destItems2_ = new java.util.ArrayList<>(); destItems2_.add(value); return this; }
    private java.util.List<DestItems> destItems3_ = java.util.Collections.emptyList();
    public java.util.List<DestItems> getDestItems3List() { return destItems3_; }
    public int getDestItems3Count() { return destItems3_.size(); }
    public DestItems getDestItems3(int index) { return destItems3_.get(index); }
    public RecPoiInfo addDestItems3(DestItems value) { if (destItems3_.isEmpty()) destItems3_ = new java.util.ArrayList<>(); destItems3_.add(value); return this; }
    private java.util.List<DestItems> destItems4_ = java.util.Collections.emptyList();
    public java.util.List<DestItems> getDestItems4List() { return destItems4_; }
    public int getDestItems4Count() { return destItems4_.size(); }
    public DestItems getDestItems4(int index) { return destItems4_.get(index); }
    public RecPoiInfo addDestItems4(DestItems value) { if (destItems4_.isEmpty()) destItems4_ = new java.util.ArrayList<>(); destItems4_.add(value); return this; }
    private boolean hasSemanticData;
    /**
     * Unlike the byte-string fields, semanticData_ is a Java String. writeString and
     * computeStringSize encode it as UTF-8, so its wire length counts bytes, not chars.
     */
    private String semanticData_ = "";
    public boolean hasSemanticData() { return hasSemanticData; }
    public String getSemanticData() { return semanticData_; }
    public RecPoiInfo setSemanticData(String value) { hasSemanticData = true; semanticData_ = value; return this; }
    /**
     * Gateways are themselves RecPoiInfo messages, so sizing, writing and parsing recurse into
     * each one, and a gateway may carry gateways of its own.
     */
    private java.util.List<RecPoiInfo> gateways_ = java.util.Collections.emptyList();
    public java.util.List<RecPoiInfo> getGatewaysList() { return gateways_; }
    public int getGatewaysCount() { return gateways_.size(); }
    public RecPoiInfo getGateways(int index) { return gateways_.get(index); }
    public RecPoiInfo addGateways(RecPoiInfo value) { if (gateways_.isEmpty()) gateways_ = new java.util.ArrayList<>(); gateways_.add(value); return this; }
    private boolean hasRecPoiFeature;
    private RecPoiFeature recPoiFeature_;
    public boolean hasRecPoiFeature() { return hasRecPoiFeature; }
    public RecPoiFeature getRecPoiFeature() { return recPoiFeature_; }
    public RecPoiInfo setRecPoiFeature(RecPoiFeature value) { hasRecPoiFeature = true; recPoiFeature_ = value; return this; }
    private boolean hasTertiaryUid;
    private ByteStringMicro tertiaryUid_ = ByteStringMicro.EMPTY;
    public boolean hasTertiaryUid() { return hasTertiaryUid; }
    public ByteStringMicro getTertiaryUid() { return tertiaryUid_; }
    public RecPoiInfo setTertiaryUid(ByteStringMicro value) { hasTertiaryUid = true; tertiaryUid_ = value; return this; }
    private boolean hasAoiPatternid;
    private int aoiPatternid_ = 0;
    public boolean hasAoiPatternid() { return hasAoiPatternid; }
    public int getAoiPatternid() { return aoiPatternid_; }
    public RecPoiInfo setAoiPatternid(int value) { hasAoiPatternid = true; aoiPatternid_ = value; return this; }
    /**
     * aoiPolygon_ is a flat list of points, while aoiMultiPolygon_ and aoiMultiLineString_ group
     * points into AoiPolygon and AoiLineString messages, one per shape.
     */
    private java.util.List<IdssPoint> aoiPolygon_ = java.util.Collections.emptyList();
    public java.util.List<IdssPoint> getAoiPolygonList() { return aoiPolygon_; }
    public int getAoiPolygonCount() { return aoiPolygon_.size(); }
    public IdssPoint getAoiPolygon(int index) { return aoiPolygon_.get(index); }
    public RecPoiInfo addAoiPolygon(IdssPoint value) { if (aoiPolygon_.isEmpty()) aoiPolygon_ = new java.util.ArrayList<>(); aoiPolygon_.add(value); return this; }
    /**
     * Each AoiPolygon is an independently sized nested message, so the same points used in two
     * shapes are stored and written twice.
     */
    private java.util.List<AoiPolygon> aoiMultiPolygon_ = java.util.Collections.emptyList();
    public java.util.List<AoiPolygon> getAoiMultiPolygonList() { return aoiMultiPolygon_; }
    public int getAoiMultiPolygonCount() { return aoiMultiPolygon_.size(); }
    public AoiPolygon getAoiMultiPolygon(int index) { return aoiMultiPolygon_.get(index); }
    public RecPoiInfo addAoiMultiPolygon(AoiPolygon value) { if (aoiMultiPolygon_.isEmpty()) aoiMultiPolygon_ = new java.util.ArrayList<>(); aoiMultiPolygon_.add(value); return this; }
    private java.util.List<AoiLineString> aoiMultiLineString_ = java.util.Collections.emptyList();
    public java.util.List<AoiLineString> getAoiMultiLineStringList() { return aoiMultiLineString_; }
    public int getAoiMultiLineStringCount() { return aoiMultiLineString_.size(); }
    public AoiLineString getAoiMultiLineString(int index) { return aoiMultiLineString_.get(index); }
    public RecPoiInfo addAoiMultiLineString(AoiLineString value) { if (aoiMultiLineString_.isEmpty()) aoiMultiLineString_ = new java.util.ArrayList<>(); aoiMultiLineString_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Fields are written in ascending number order. A singular field appears at most once,
        // while each list element becomes a separate tagged entry.
        if (hasUid) output.writeBytes(1, uid_);
        if (hasPoiType) output.writeInt32(2, poiType_);
        if (hasName) output.writeBytes(3, name_);
        if (hasIconId) output.writeInt32(4, iconId_);
        // writeMessage takes the nested message's length prefix from its getCachedSize. If a
        // nested message changed after being sized, call getSerializedSize on this message again
        // before writing.
        if (hasPoint) output.writeMessage(5, point_);
        if (hasRichText) output.writeBytes(6, richText_);
        if (hasButtonText) output.writeBytes(7, buttonText_);
        if (hasHighlightTextType) output.writeInt32(8, highlightTextType_);
        if (hasStreetView) output.writeMessage(9, streetView_);
        if (hasRelatPoiType) output.writeInt32(10, relatPoiType_);
        if (hasPatternid) output.writeInt32(11, patternid_);
        if (hasBibleText) output.writeBytes(12, bibleText_);
        if (hasParkingInfo) output.writeMessage(13, parkingInfo_);
        if (hasParkingSpace) output.writeMessage(14, parkingSpace_);
        if (hasDis2End) output.writeInt32(15, dis2End_);
        if (hasExtJson) output.writeBytes(16, extJson_);
        if (hasRid) output.writeBytes(17, rid_);
        // Each hash in destRouteMd5_ goes out as its own field-18 entry; an empty list writes
        // nothing.
        for (ByteStringMicro e : destRouteMd5_) output.writeBytes(18, e);
        for (FirstParkingSpace e : firstParkingSpace_) output.writeMessage(19, e);
        if (hasVisionContents) output.writeBytes(20, visionContents_);
        for (ByteStringMicro e : highlightText_) output.writeBytes(21, e);
        for (DestItems e : destItems_) output.writeMessage(22, e);
        for (DestItems e : destItems2_) output.writeMessage(23, e);
        for (DestItems e : destItems3_) output.writeMessage(24, e);
        for (DestItems e : destItems4_) output.writeMessage(25, e);
        if (hasSemanticData) output.writeString(26, semanticData_);
        // Gateways are written recursively: each nested RecPoiInfo emits all of its own set
        // fields, lists and gateways inside its field-27 entry.
        for (RecPoiInfo e : gateways_) output.writeMessage(27, e);
        if (hasRecPoiFeature) output.writeMessage(28, recPoiFeature_);
        if (hasTertiaryUid) output.writeBytes(29, tertiaryUid_);
        if (hasAoiPatternid) output.writeInt32(30, aoiPatternid_);
        // The three area lists are written last, as fields 31 to 33. A flat point list and grouped
        // shapes can both be present and are kept independent.
        for (IdssPoint e : aoiPolygon_) output.writeMessage(31, e);
        for (AoiPolygon e : aoiMultiPolygon_) output.writeMessage(32, e);
        for (AoiLineString e : aoiMultiLineString_) output.writeMessage(33, e);
    }

    /**
     * Stays -1 until getSerializedSize runs. No setter or adder resets it, and the same holds for
     * the nested messages and lists reachable from here.
     */
    private int cachedSize = -1;

    /**
     * Returns the stored size if one exists; it does not check whether fields changed since then.
     */
    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        // Mirrors writeTo field for field. Any field added to one must be added to the other under
        // the same condition, or the cached size will not match the written bytes.
        int size = 0;
        // Fields 1 to 15 use one-byte tags and fields 16 to 33 use two, so a set extJson_ of 10
        // bytes adds 2 + 1 + 10 = 13.
        if (hasUid) size += CodedOutputStreamMicro.computeBytesSize(1, uid_);
        if (hasPoiType) size += CodedOutputStreamMicro.computeInt32Size(2, poiType_);
        if (hasName) size += CodedOutputStreamMicro.computeBytesSize(3, name_);
        if (hasIconId) size += CodedOutputStreamMicro.computeInt32Size(4, iconId_);
        if (hasPoint) size += CodedOutputStreamMicro.computeMessageSize(5, point_);
        if (hasRichText) size += CodedOutputStreamMicro.computeBytesSize(6, richText_);
        if (hasButtonText) size += CodedOutputStreamMicro.computeBytesSize(7, buttonText_);
        if (hasHighlightTextType) size += CodedOutputStreamMicro.computeInt32Size(8, highlightTextType_);
        if (hasStreetView) size += CodedOutputStreamMicro.computeMessageSize(9, streetView_);
        if (hasRelatPoiType) size += CodedOutputStreamMicro.computeInt32Size(10, relatPoiType_);
        if (hasPatternid) size += CodedOutputStreamMicro.computeInt32Size(11, patternid_);
        if (hasBibleText) size += CodedOutputStreamMicro.computeBytesSize(12, bibleText_);
        if (hasParkingInfo) size += CodedOutputStreamMicro.computeMessageSize(13, parkingInfo_);
        if (hasParkingSpace) size += CodedOutputStreamMicro.computeMessageSize(14, parkingSpace_);
        if (hasDis2End) size += CodedOutputStreamMicro.computeInt32Size(15, dis2End_);
        if (hasExtJson) size += CodedOutputStreamMicro.computeBytesSize(16, extJson_);
        if (hasRid) size += CodedOutputStreamMicro.computeBytesSize(17, rid_);
        // Each list element adds its own tag and length, so two 16-byte hashes add 2 × (2 + 1 +
        // 16) = 38.
        for (ByteStringMicro e : destRouteMd5_) size += CodedOutputStreamMicro.computeBytesSize(18, e);
        for (FirstParkingSpace e : firstParkingSpace_) size += CodedOutputStreamMicro.computeMessageSize(19, e);
        if (hasVisionContents) size += CodedOutputStreamMicro.computeBytesSize(20, visionContents_);
        for (ByteStringMicro e : highlightText_) size += CodedOutputStreamMicro.computeBytesSize(21, e);
        for (DestItems e : destItems_) size += CodedOutputStreamMicro.computeMessageSize(22, e);
        for (DestItems e : destItems2_) size += CodedOutputStreamMicro.computeMessageSize(23, e);
        for (DestItems e : destItems3_) size += CodedOutputStreamMicro.computeMessageSize(24, e);
        for (DestItems e : destItems4_) size += CodedOutputStreamMicro.computeMessageSize(25, e);
        // computeStringSize counts UTF-8 bytes: a 3-char ASCII string adds 2 tag bytes, 1 length
        // byte and 3 data bytes.
        if (hasSemanticData) size += CodedOutputStreamMicro.computeStringSize(26, semanticData_);
        // Recurses into each gateway's getSerializedSize, which also refreshes that gateway's own
        // cachedSize.
        for (RecPoiInfo e : gateways_) size += CodedOutputStreamMicro.computeMessageSize(27, e);
        if (hasRecPoiFeature) size += CodedOutputStreamMicro.computeMessageSize(28, recPoiFeature_);
        if (hasTertiaryUid) size += CodedOutputStreamMicro.computeBytesSize(29, tertiaryUid_);
        if (hasAoiPatternid) size += CodedOutputStreamMicro.computeInt32Size(30, aoiPatternid_);
        for (IdssPoint e : aoiPolygon_) size += CodedOutputStreamMicro.computeMessageSize(31, e);
        for (AoiPolygon e : aoiMultiPolygon_) size += CodedOutputStreamMicro.computeMessageSize(32, e);
        for (AoiLineString e : aoiMultiLineString_) size += CodedOutputStreamMicro.computeMessageSize(33, e);
        // Stores the total so that writeTo of an enclosing message can reuse it through
        // getCachedSize.
        cachedSize = size;
        return size;
    }

    @Override
    public RecPoiInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        // Reads tags until readTag returns 0 at the end of input. Each tag is the field number × 8
        // + the wire type, so 16 is field 2 as a varint (2 × 8 + 0) and 42 is field 5 as a
        // length-delimited message (5 × 8 + 2).
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    // Tag 0 means readTag hit the end of the input; returning here is the normal
                    // exit.
                    return this;
                case 10:
                    setUid(input.readBytes());
                    break;
                case 16:
                    setPoiType(input.readInt32());
                    break;
                case 26:
                    setName(input.readBytes());
                    break;
                case 32:
                    setIconId(input.readInt32());
                    break;
                case 42:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); setPoint(value); }
                    break;
                case 50:
                    setRichText(input.readBytes());
                    break;
                case 58:
                    setButtonText(input.readBytes());
                    break;
                case 64:
                    setHighlightTextType(input.readInt32());
                    break;
                case 74:
                    { StreetView value = new StreetView(); input.readMessage(value); setStreetView(value); }
                    break;
                case 80:
                    setRelatPoiType(input.readInt32());
                    break;
                case 88:
                    setPatternid(input.readInt32());
                    break;
                case 98:
                    setBibleText(input.readBytes());
                    break;
                case 106:
                    { ParkingInfo value = new ParkingInfo(); input.readMessage(value); setParkingInfo(value); }
                    break;
                case 114:
                    { RecParkingSpace value = new RecParkingSpace(); input.readMessage(value); setParkingSpace(value); }
                    break;
                case 120:
                    setDis2End(input.readInt32());
                    break;
                // Tag 130 is field 16: 16 × 8 + 2 = 130, which on the wire is the two-byte varint
                // 0x82 0x01.
                case 130:
                    setExtJson(input.readBytes());
                    break;
                case 138:
                    setRid(input.readBytes());
                    break;
                // Repeated tags append, so a hash that appears three times in the input gives a
                // list of three entries, duplicates kept. Merging into a message that already has
                // entries adds after them.
                case 146:
                    addDestRouteMd5(input.readBytes());
                    break;
                case 154:
                    { FirstParkingSpace value = new FirstParkingSpace(); input.readMessage(value); addFirstParkingSpace(value); }
                    break;
                case 162:
                    setVisionContents(input.readBytes());
                    break;
                case 170:
                    addHighlightText(input.readBytes());
                    break;
                // Tags 178, 186, 194 and 202 all carry DestItems but feed four separate lists, so
                // the field number alone decides which list an entry lands in.
                case 178:
                    { DestItems value = new DestItems(); input.readMessage(value); addDestItems(value); }
                    break;
                case 186:
                    { DestItems value = new DestItems(); input.readMessage(value); addDestItems2(value); }
                    break;
                case 194:
                    { DestItems value = new DestItems(); input.readMessage(value); addDestItems3(value); }
                    break;
                case 202:
                    { DestItems value = new DestItems(); input.readMessage(value); addDestItems4(value); }
                    break;
                // Tag 210 is field 26 (26 × 8 + 2); readString decodes the bytes as UTF-8 into a
                // String.
                case 210:
                    setSemanticData(input.readString());
                    break;
                // Each gateway is parsed as a full RecPoiInfo through this same method, one level
                // deeper in the input.
                case 218:
                    { RecPoiInfo value = new RecPoiInfo(); input.readMessage(value); addGateways(value); }
                    break;
                case 226:
                    { RecPoiFeature value = new RecPoiFeature(); input.readMessage(value); setRecPoiFeature(value); }
                    break;
                case 234:
                    setTertiaryUid(input.readBytes());
                    break;
                // Tag 240 is field 30 with wire type 0 (30 × 8 + 0) and is read as an int32
                // varint.
                case 240:
                    setAoiPatternid(input.readInt32());
                    break;
                // Tag 250 adds one point to the flat aoiPolygon_ list, while tags 258 and 266 each
                // add one whole shape, parsed by the nested types below.
                case 250:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); addAoiPolygon(value); }
                    break;
                case 258:
                    { AoiPolygon value = new AoiPolygon(); input.readMessage(value); addAoiMultiPolygon(value); }
                    break;
                case 266:
                    { AoiLineString value = new AoiLineString(); input.readMessage(value); addAoiMultiLineString(value); }
                    break;
                // Any other tag, including a known field number sent with an unexpected wire type,
                // goes to parseUnknownField. A false result ends parsing and returns what was read
                // so far.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a new instance from a complete byte array through the inherited byte-array mergeFrom;
     * the cast narrows its MessageMicro return type.
     */
    public static RecPoiInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RecPoiInfo) new RecPoiInfo().mergeFrom(data);
    }

    /**
     * One polygon of a POI's area.
     */
    public static final class AoiPolygon extends MessageMicro {
        /**
         * Points of one polygon, in the order they were read or added. Each is written as a
         * separate field-1 entry with tag 10.
         */
        private java.util.List<IdssPoint> area_ = java.util.Collections.emptyList();
        public java.util.List<IdssPoint> getAreaList() { return area_; }
        public int getAreaCount() { return area_.size(); }
        public IdssPoint getArea(int index) { return area_.get(index); }
        /**
         * Uses the same lazy list swap as RecPoiInfo: the first addArea replaces the shared empty
         * list with an ArrayList.
         */
        public AoiPolygon addArea(IdssPoint value) { if (area_.isEmpty()) area_ = new java.util.ArrayList<>(); area_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            // An empty area writes nothing, so its wire body has length 0.
            for (IdssPoint e : area_) output.writeMessage(1, e);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            // Adds up the framed sizes of the points. An empty polygon has size 0 and then
            // contributes only its tag and a zero length byte inside RecPoiInfo.
            for (IdssPoint e : area_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
            cachedSize = size;
            return size;
        }

        @Override
        public AoiPolygon mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited; each occurrence appends one IdssPoint.
                    case 10:
                        { IdssPoint value = new IdssPoint(); input.readMessage(value); addArea(value); }
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Parses one polygon from a standalone byte array; the cast narrows the inherited return
         * type.
         */
        public static AoiPolygon parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (AoiPolygon) new AoiPolygon().mergeFrom(data);
        }
    }

    /**
     * One line of a POI's area outline.
     */
    public static final class AoiLineString extends MessageMicro {
        /**
         * Points of one line, in the order received. The field name differs from AoiPolygon's, but
         * both use field number 1 and tag 10, so the two types encode identically.
         */
        private java.util.List<IdssPoint> line_ = java.util.Collections.emptyList();
        public java.util.List<IdssPoint> getLineList() { return line_; }
        public int getLineCount() { return line_.size(); }
        public IdssPoint getLine(int index) { return line_.get(index); }
        /**
         * Appends in call order; points are never reordered or deduplicated.
         */
        public AoiLineString addLine(IdssPoint value) { if (line_.isEmpty()) line_ = new java.util.ArrayList<>(); line_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            for (IdssPoint e : line_) output.writeMessage(1, e);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            // Recomputes from line_ and refreshes cachedSize; getCachedSize reuses that value
            // until this runs again.
            for (IdssPoint e : line_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
            cachedSize = size;
            return size;
        }

        @Override
        public AoiLineString mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        { IdssPoint value = new IdssPoint(); input.readMessage(value); addLine(value); }
                        break;
                    default:
                        // Stops on a false parseUnknownField just as the outer message does,
                        // returning the points read so far.
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Runs the inherited byte-array mergeFrom on a new AoiLineString. A shape stored inside a
         * RecPoiInfo is instead parsed by RecPoiInfo.mergeFrom through readMessage.
         */
        public static AoiLineString parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (AoiLineString) new AoiLineString().mergeFrom(data);
        }
    }
}
