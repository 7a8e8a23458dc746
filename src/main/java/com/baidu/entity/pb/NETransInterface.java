/*
 * Holds an ordered list of NETransRoute messages as repeated field 1 and converts it to and from
 * the protobuf wire format. writeTo emits one length-delimited record per route in list order, and
 * mergeFrom appends each record it reads, so the order is kept across a round trip. An empty list
 * produces zero bytes.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * New-energy data of every route of a plan, in route order.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class NETransInterface extends MessageMicro {
    /**
     * The shared immutable empty list is kept until addNeTransRoute first runs, so add routes
     * through that method rather than through the list from the getter.
     */
    private java.util.List<NETransRoute> neTransRoute_ = java.util.Collections.emptyList();
    public java.util.List<NETransRoute> getNeTransRouteList() { return neTransRoute_; }
    public int getNeTransRouteCount() { return neTransRoute_.size(); }
    public NETransRoute getNeTransRoute(int index) { return neTransRoute_.get(index); }
    public NETransInterface addNeTransRoute(NETransRoute value) { if (neTransRoute_.isEmpty()) neTransRoute_ = new java.util.ArrayList<>(); neTransRoute_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (NETransRoute e : neTransRoute_) output.writeMessage(1, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Each route adds the tag, the length varint and its own size; for example, two routes of
        // 20 bytes each give 2 × (1 + 1 + 20) = 44.
        for (NETransRoute e : neTransRoute_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        cachedSize = size;
        return size;
    }

    @Override
    public NETransInterface mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    { NETransRoute value = new NETransRoute(); input.readMessage(value); addNeTransRoute(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static NETransInterface parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (NETransInterface) new NETransInterface().mergeFrom(data);
    }
}
