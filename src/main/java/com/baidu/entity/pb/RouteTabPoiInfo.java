/*
 * Pairs one byte-string field with a list of TabPoiInfo messages and converts them to and from the
 * protobuf micro wire format. writeTo and getSerializedSize cover field 1 only when it was set,
 * and every list element as a field 2 entry. mergeFrom reverses that until the input ends.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The recommendation tabs of one route.
 * Field numbers follow the order of the fields.
 */
public final class RouteTabPoiInfo extends MessageMicro {
    /**
     * Set only by setDestRouteMd5; the bytes are stored as given, with no length or format check.
     */
    private boolean hasDestRouteMd5;
    private ByteStringMicro destRouteMd5_ = ByteStringMicro.EMPTY;
    public boolean hasDestRouteMd5() { return hasDestRouteMd5; }
    public ByteStringMicro getDestRouteMd5() { return destRouteMd5_; }
    public RouteTabPoiInfo setDestRouteMd5(ByteStringMicro value) { hasDestRouteMd5 = true; destRouteMd5_ = value; return this; }
    /**
     * Immutable empty list until addTabPoiInfo first runs, so append through addTabPoiInfo, not
     * through the list getter.
     */
    private java.util.List<TabPoiInfo> tabPoiInfo_ = java.util.Collections.emptyList();
    public java.util.List<TabPoiInfo> getTabPoiInfoList() { return tabPoiInfo_; }
    public int getTabPoiInfoCount() { return tabPoiInfo_.size(); }
    public TabPoiInfo getTabPoiInfo(int index) { return tabPoiInfo_.get(index); }
    public RouteTabPoiInfo addTabPoiInfo(TabPoiInfo value) { if (tabPoiInfo_.isEmpty()) tabPoiInfo_ = new java.util.ArrayList<>(); tabPoiInfo_.add(value); return this; }

    /**
     * Field 1 precedes the list entries, and the list keeps its insertion order on the wire.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasDestRouteMd5) output.writeBytes(1, destRouteMd5_);
        for (TabPoiInfo e : tabPoiInfo_) output.writeMessage(2, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    /**
     * Must match writeTo byte for byte, because the stored total becomes this message's length
     * prefix when it is nested in another message.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasDestRouteMd5) size += CodedOutputStreamMicro.computeBytesSize(1, destRouteMd5_);
        for (TabPoiInfo e : tabPoiInfo_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
        cachedSize = size;
        return size;
    }

    /**
     * Tag 10 is field 1 and tag 18 is field 2 (2 << 3 | 2), both length-delimited; a repeated tag
     * 10 keeps the last bytes, and list entries accumulate across calls.
     */
    @Override
    public RouteTabPoiInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setDestRouteMd5(input.readBytes());
                    break;
                case 18:
                    { TabPoiInfo value = new TabPoiInfo(); input.readMessage(value); addTabPoiInfo(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The cast is needed because the inherited mergeFrom(byte[]) returns MessageMicro; malformed
     * data throws InvalidProtocolBufferMicroException.
     */
    public static RouteTabPoiInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RouteTabPoiInfo) new RouteTabPoiInfo().mergeFrom(data);
    }
}
