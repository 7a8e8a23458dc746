/*
 * Holds one tab's recommendation data as a protobuf-micro message and converts it to and from the
 * wire format. Each scalar field pairs a value with a has flag that its setter raises. writeTo and
 * getSerializedSize emit or count a scalar only when that flag is set, so a field set to its
 * default still goes on the wire and an unset one does not. Repeated message fields start as a
 * shared immutable empty list and switch to an ArrayList on their first add. mergeFrom reads tags
 * until the input ends, overwriting scalars and appending list entries, and parseFrom runs it on a
 * fresh instance.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * One tab of recommendations: name, scene, selected uid, POI groups, surrounding POIs, uid,
 * display type and POI trees.
 * Field numbers follow the order of the fields.
 */
public final class TabPoiInfo extends MessageMicro {
    private boolean hasTabName;
    /**
     * Starts as the library's empty byte string, so getTabName never returns null before a set;
     * hasTabName tells an unset field from one set to an empty value.
     */
    private ByteStringMicro tabName_ = ByteStringMicro.EMPTY;
    public boolean hasTabName() { return hasTabName; }
    public ByteStringMicro getTabName() { return tabName_; }
    public TabPoiInfo setTabName(ByteStringMicro value) { hasTabName = true; tabName_ = value; return this; }
    private boolean hasTabSceneType;
    private int tabSceneType_ = 0;
    public boolean hasTabSceneType() { return hasTabSceneType; }
    public int getTabSceneType() { return tabSceneType_; }
    public TabPoiInfo setTabSceneType(int value) { hasTabSceneType = true; tabSceneType_ = value; return this; }
    private boolean hasSelectedPoiUid;
    private ByteStringMicro selectedPoiUid_ = ByteStringMicro.EMPTY;
    public boolean hasSelectedPoiUid() { return hasSelectedPoiUid; }
    public ByteStringMicro getSelectedPoiUid() { return selectedPoiUid_; }
    public TabPoiInfo setSelectedPoiUid(ByteStringMicro value) { hasSelectedPoiUid = true; selectedPoiUid_ = value; return this; }
    /**
     * The initial list is immutable. addRecMultiPois replaces it with an ArrayList before the
     * first add, so entries must go through that method: adding to the list returned while it is
     * still empty throws UnsupportedOperationException.
     */
    private java.util.List<RecMultiPoiInfo> recMultiPois_ = java.util.Collections.emptyList();
    public java.util.List<RecMultiPoiInfo> getRecMultiPoisList() { return recMultiPois_; }
    public int getRecMultiPoisCount() { return recMultiPois_.size(); }
    public RecMultiPoiInfo getRecMultiPois(int index) { return recMultiPois_.get(index); }
    public TabPoiInfo addRecMultiPois(RecMultiPoiInfo value) { if (recMultiPois_.isEmpty()) recMultiPois_ = new java.util.ArrayList<>(); recMultiPois_.add(value); return this; }
    private java.util.List<RecPoiInfo> surroundingRecPoiInfo_ = java.util.Collections.emptyList();
    public java.util.List<RecPoiInfo> getSurroundingRecPoiInfoList() { return surroundingRecPoiInfo_; }
    public int getSurroundingRecPoiInfoCount() { return surroundingRecPoiInfo_.size(); }
    public RecPoiInfo getSurroundingRecPoiInfo(int index) { return surroundingRecPoiInfo_.get(index); }
    public TabPoiInfo addSurroundingRecPoiInfo(RecPoiInfo value) { if (surroundingRecPoiInfo_.isEmpty()) surroundingRecPoiInfo_ = new java.util.ArrayList<>(); surroundingRecPoiInfo_.add(value); return this; }
    private boolean hasTabUid;
    private ByteStringMicro tabUid_ = ByteStringMicro.EMPTY;
    public boolean hasTabUid() { return hasTabUid; }
    public ByteStringMicro getTabUid() { return tabUid_; }
    public TabPoiInfo setTabUid(ByteStringMicro value) { hasTabUid = true; tabUid_ = value; return this; }
    private boolean hasDisplayType;
    private int displayType_ = 0;
    public boolean hasDisplayType() { return hasDisplayType; }
    public int getDisplayType() { return displayType_; }
    public TabPoiInfo setDisplayType(int value) { hasDisplayType = true; displayType_ = value; return this; }
    private java.util.List<TertiaryRecPoiInfo> tertiaryPois_ = java.util.Collections.emptyList();
    public java.util.List<TertiaryRecPoiInfo> getTertiaryPoisList() { return tertiaryPois_; }
    public int getTertiaryPoisCount() { return tertiaryPois_.size(); }
    public TertiaryRecPoiInfo getTertiaryPois(int index) { return tertiaryPois_.get(index); }
    public TabPoiInfo addTertiaryPois(TertiaryRecPoiInfo value) { if (tertiaryPois_.isEmpty()) tertiaryPois_ = new java.util.ArrayList<>(); tertiaryPois_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Fields are written in ascending field-number order, and each list entry becomes its own
        // length-prefixed record, so a tab with three groups yields three separate field 4
        // records.
        if (hasTabName) output.writeBytes(1, tabName_);
        if (hasTabSceneType) output.writeInt32(2, tabSceneType_);
        if (hasSelectedPoiUid) output.writeBytes(3, selectedPoiUid_);
        for (RecMultiPoiInfo e : recMultiPois_) output.writeMessage(4, e);
        for (RecPoiInfo e : surroundingRecPoiInfo_) output.writeMessage(5, e);
        if (hasTabUid) output.writeBytes(6, tabUid_);
        if (hasDisplayType) output.writeInt32(7, displayType_);
        for (TertiaryRecPoiInfo e : tertiaryPois_) output.writeMessage(8, e);
    }

    /**
     * -1 means no size has been computed yet; every getSerializedSize call overwrites it.
     */
    private int cachedSize = -1;

    /**
     * Returns the size stored by the last getSerializedSize call and computes it only when none is
     * stored yet; the value reflects the fields as they were at that call, because setters do not
     * touch it.
     */
    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        // The conditions here must match writeTo one for one, otherwise the length an enclosing
        // message writes for this one would disagree with the bytes actually written.
        int size = 0;
        if (hasTabName) size += CodedOutputStreamMicro.computeBytesSize(1, tabName_);
        if (hasTabSceneType) size += CodedOutputStreamMicro.computeInt32Size(2, tabSceneType_);
        if (hasSelectedPoiUid) size += CodedOutputStreamMicro.computeBytesSize(3, selectedPoiUid_);
        for (RecMultiPoiInfo e : recMultiPois_) size += CodedOutputStreamMicro.computeMessageSize(4, e);
        for (RecPoiInfo e : surroundingRecPoiInfo_) size += CodedOutputStreamMicro.computeMessageSize(5, e);
        if (hasTabUid) size += CodedOutputStreamMicro.computeBytesSize(6, tabUid_);
        if (hasDisplayType) size += CodedOutputStreamMicro.computeInt32Size(7, displayType_);
        for (TertiaryRecPoiInfo e : tertiaryPois_) size += CodedOutputStreamMicro.computeMessageSize(8, e);
        cachedSize = size;
        return size;
    }

    @Override
    public TabPoiInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            // Each tag packs field number and wire type as number * 8 + type: 10 is field 1
            // length-delimited (1 * 8 + 2), 16 is field 2 varint, and 66 is field 8
            // length-delimited (8 * 8 + 2).
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 at the end of the input, which ends this message.
                case 0:
                    return this;
                // A repeated tag for a scalar field overwrites the earlier value, so the last one
                // read wins.
                case 10:
                    setTabName(input.readBytes());
                    break;
                case 16:
                    setTabSceneType(input.readInt32());
                    break;
                case 26:
                    setSelectedPoiUid(input.readBytes());
                    break;
                // Each occurrence is parsed into a new group and appended, so merging further
                // input adds to the existing entries rather than replacing them.
                case 34:
                    { RecMultiPoiInfo value = new RecMultiPoiInfo(); input.readMessage(value); addRecMultiPois(value); }
                    break;
                case 42:
                    { RecPoiInfo value = new RecPoiInfo(); input.readMessage(value); addSurroundingRecPoiInfo(value); }
                    break;
                case 50:
                    setTabUid(input.readBytes());
                    break;
                case 56:
                    setDisplayType(input.readInt32());
                    break;
                case 66:
                    { TertiaryRecPoiInfo value = new TertiaryRecPoiInfo(); input.readMessage(value); addTertiaryPois(value); }
                    break;
                // Unrecognised tags are skipped by the base class; when it returns false, parsing
                // stops and the fields read so far are kept.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a whole byte array into a new instance through the base class's byte-array mergeFrom,
     * which drives the stream overload above. The cast is needed because that method is declared
     * on the base type. Malformed data raises InvalidProtocolBufferMicroException.
     */
    public static TabPoiInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TabPoiInfo) new TabPoiInfo().mergeFrom(data);
    }
}
