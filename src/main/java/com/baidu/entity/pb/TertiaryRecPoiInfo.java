/*
 * Represents a tree of recommended POIs as a protobuf-micro message: each node holds an optional
 * title POI in field 1 and child nodes of its own type in field 2. Sizing, writing and parsing all
 * recurse through the children, so trees of any depth go through the same three methods.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A POI tree: the title POI and its sub trees.
 * Field numbers follow the order of the fields.
 */
public final class TertiaryRecPoiInfo extends MessageMicro {
    private boolean hasTitlePoi;
    /**
     * Null until set: getTitlePoi returns null whenever hasTitlePoi is false.
     */
    private RecPoiInfo titlePoi_;
    public boolean hasTitlePoi() { return hasTitlePoi; }
    public RecPoiInfo getTitlePoi() { return titlePoi_; }
    public TertiaryRecPoiInfo setTitlePoi(RecPoiInfo value) { hasTitlePoi = true; titlePoi_ = value; return this; }
    /**
     * The initial list is immutable; only addSubPois swaps it for an ArrayList, so children must
     * be added through that method.
     */
    private java.util.List<TertiaryRecPoiInfo> subPois_ = java.util.Collections.emptyList();
    public java.util.List<TertiaryRecPoiInfo> getSubPoisList() { return subPois_; }
    public int getSubPoisCount() { return subPois_.size(); }
    public TertiaryRecPoiInfo getSubPois(int index) { return subPois_.get(index); }
    public TertiaryRecPoiInfo addSubPois(TertiaryRecPoiInfo value) { if (subPois_.isEmpty()) subPois_ = new java.util.ArrayList<>(); subPois_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasTitlePoi) output.writeMessage(1, titlePoi_);
        for (TertiaryRecPoiInfo e : subPois_) output.writeMessage(2, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasTitlePoi) size += CodedOutputStreamMicro.computeMessageSize(1, titlePoi_);
        // Each child's size comes from its own getSerializedSize, so this walks the whole subtree;
        // for example, a node with two leaf children adds two nested message sizes, each including
        // its tag and length prefix.
        for (TertiaryRecPoiInfo e : subPois_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
        cachedSize = size;
        return size;
    }

    @Override
    public TertiaryRecPoiInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A second field 1 on the wire replaces the title POI with a freshly parsed one
                // instead of merging into the earlier one.
                case 10:
                    { RecPoiInfo value = new RecPoiInfo(); input.readMessage(value); setTitlePoi(value); }
                    break;
                // Tag 18 is field 2 length-delimited (2 * 8 + 2); each child is filled by a
                // recursive mergeFrom on a new node and then appended.
                case 18:
                    { TertiaryRecPoiInfo value = new TertiaryRecPoiInfo(); input.readMessage(value); addSubPois(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static TertiaryRecPoiInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TertiaryRecPoiInfo) new TertiaryRecPoiInfo().mergeFrom(data);
    }
}
