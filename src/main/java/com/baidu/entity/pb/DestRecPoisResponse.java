/*
 * Keeps two repeated nested messages and converts them to and from the protobuf wire format.
 * Callers fill it with addPois and addStyles or get it from parseFrom, which runs mergeFrom over
 * the bytes. writeTo emits every poi under field 1 and then every style under field 2.
 * getSerializedSize sums the same entries in the same order and stores the total in cachedSize.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The answer of a destination recommendation (hotels …) request: the pois and their panel styles.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class DestRecPoisResponse extends MessageMicro {
    /**
     * Starts as the shared immutable empty list, so adding through getPoisList before any addPois
     * throws UnsupportedOperationException; addPois swaps in an ArrayList on the first add.
     */
    private java.util.List<DestRecPoisUnit> pois_ = java.util.Collections.emptyList();
    public java.util.List<DestRecPoisUnit> getPoisList() { return pois_; }
    public int getPoisCount() { return pois_.size(); }
    public DestRecPoisUnit getPois(int index) { return pois_.get(index); }
    public DestRecPoisResponse addPois(DestRecPoisUnit value) { if (pois_.isEmpty()) pois_ = new java.util.ArrayList<>(); pois_.add(value); return this; }
    private java.util.List<DestPanelStyle> styles_ = java.util.Collections.emptyList();
    public java.util.List<DestPanelStyle> getStylesList() { return styles_; }
    public int getStylesCount() { return styles_.size(); }
    public DestPanelStyle getStyles(int index) { return styles_.get(index); }
    public DestRecPoisResponse addStyles(DestPanelStyle value) { if (styles_.isEmpty()) styles_ = new java.util.ArrayList<>(); styles_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (DestRecPoisUnit e : pois_) output.writeMessage(1, e);
        for (DestPanelStyle e : styles_) output.writeMessage(2, e);
    }

    /**
     * Stays -1 until getSerializedSize runs, and later adds do not reset it, so getCachedSize
     * keeps returning the earlier total until getSerializedSize is called again.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Each entry costs a one-byte tag, a varint length and its body, so a 20-byte poi adds 1 +
        // 1 + 20 = 22.
        for (DestRecPoisUnit e : pois_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        for (DestPanelStyle e : styles_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
        cachedSize = size;
        return size;
    }

    @Override
    public DestRecPoisResponse mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 at the end of the input, which ends the merge.
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited) and 18 is field 2 with the
                // same type; each occurrence appends, so merging twice keeps both sets of
                // elements.
                case 10:
                    { DestRecPoisUnit value = new DestRecPoisUnit(); input.readMessage(value); addPois(value); }
                    break;
                case 18:
                    { DestPanelStyle value = new DestPanelStyle(); input.readMessage(value); addStyles(value); }
                    break;
                default:
                    // Unrecognised tags go to parseUnknownField; when it returns false the loop
                    // stops and returns what was read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static DestRecPoisResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DestRecPoisResponse) new DestRecPoisResponse().mergeFrom(data);
    }
}
