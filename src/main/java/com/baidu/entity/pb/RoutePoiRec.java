/*
 * Wraps a list of recommendation entries and converts them to and from the protobuf micro wire
 * format; each entry holds one opaque byte string. The nested Recommdata encodes its bytes as
 * field 1. The outer message encodes each entry as a separate field 1 element in list order, and
 * writeTo, getSerializedSize and mergeFrom all follow that same layout. Both levels cache their
 * computed size for getCachedSize.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * AOI recommendations along a route; each entry carries the overlay data as raw bytes.
 * Field numbers follow the order of the fields.
 */
public final class RoutePoiRec extends MessageMicro {

    /** One recommendation: the raw data handed to the map overlay. */
    public static final class Recommdata extends MessageMicro {
        /**
         * Set by setRecomdata. An explicitly set empty byte string is still written, as tag plus
         * zero length, while the unset default writes nothing.
         */
        private boolean hasRecomdata;
        private ByteStringMicro recomdata_ = ByteStringMicro.EMPTY;
        public boolean hasRecomdata() { return hasRecomdata; }
        public ByteStringMicro getRecomdata() { return recomdata_; }
        public Recommdata setRecomdata(ByteStringMicro value) { hasRecomdata = true; recomdata_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasRecomdata) output.writeBytes(1, recomdata_);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        /**
         * An entry of n bytes with n under 128 costs 1 tag byte, 1 length byte and n data bytes,
         * so 10 bytes of data give 12.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasRecomdata) size += CodedOutputStreamMicro.computeBytesSize(1, recomdata_);
            cachedSize = size;
            return size;
        }

        @Override
        public Recommdata mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        setRecomdata(input.readBytes());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    /**
     * Shared immutable empty list until the first addRecommdata installs an ArrayList; adding
     * through getRecommdataList before that throws UnsupportedOperationException.
     */
    private java.util.List<Recommdata> recommdata_ = java.util.Collections.emptyList();
    public java.util.List<Recommdata> getRecommdataList() { return recommdata_; }
    public int getRecommdataCount() { return recommdata_.size(); }
    public Recommdata getRecommdata(int index) { return recommdata_.get(index); }
    public RoutePoiRec addRecommdata(Recommdata value) { if (recommdata_.isEmpty()) recommdata_ = new java.util.ArrayList<>(); recommdata_.add(value); return this; }

    /**
     * Each entry gets its own tag and a length prefix taken from the entry's cached size, so
     * entries must not change between getSerializedSize and writeTo.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (Recommdata e : recommdata_) output.writeMessage(1, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    /**
     * Adds up each entry's tag, length prefix and body: an entry holding 10 bytes is 12 bytes
     * inside, so it costs 1 + 1 + 12 = 14 here, and an empty list gives 0.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        for (Recommdata e : recommdata_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        cachedSize = size;
        return size;
    }

    /**
     * Reads until readTag returns 0. Each tag 10 parses one entry and appends it, so calling
     * mergeFrom again on the same object adds to the existing list.
     */
    @Override
    public RoutePoiRec mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    { Recommdata value = new Recommdata(); input.readMessage(value); addRecommdata(value); }
                    break;
                // Other fields are skipped and not kept.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The cast is needed because the inherited mergeFrom(byte[]) returns MessageMicro.
     */
    public static RoutePoiRec parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RoutePoiRec) new RoutePoiRec().mergeFrom(data);
    }
}
