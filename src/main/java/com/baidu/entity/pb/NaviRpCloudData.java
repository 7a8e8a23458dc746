/*
 * Holds route-plan cloud data as a protobuf-micro message tree. The top message has one optional
 * off-route RouteData and a repeated RouteData list. Each RouteData has an optional md5 string and
 * repeated CloudData, and each CloudData pairs an optional DataBase id message with raw detail
 * bytes. Every class writes and sizes only the fields whose has-flag is set, in field-number
 * order, and caches the size. Parsing runs a tag loop per class that recurses into nested messages
 * through readMessage until the input ends or an unknown field cannot be skipped.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The cloud data of a route plan: the data for off the routes and, per route (by its md5), the data on
 * it; each datum is an id and its detail (another message, by the id).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class NaviRpCloudData extends MessageMicro {
    private boolean hasOutRouteData;
    private RouteData outRouteData_ = null;
    public boolean hasOutRouteData() { return hasOutRouteData; }
    public RouteData getOutRouteData() { return outRouteData_; }
    public NaviRpCloudData setOutRouteData(RouteData value) { hasOutRouteData = true; outRouteData_ = value; return this; }
    /**
     * Starts as the shared immutable empty list; the getter hands out this live list, so adding
     * through it while it is still empty throws UnsupportedOperationException.
     */
    private java.util.List<RouteData> onRouteData_ = java.util.Collections.emptyList();
    public java.util.List<RouteData> getOnRouteDataList() { return onRouteData_; }
    public int getOnRouteDataCount() { return onRouteData_.size(); }
    public RouteData getOnRouteData(int index) { return onRouteData_.get(index); }
    /**
     * Swaps in a fresh ArrayList on the first add because the initial empty list cannot be
     * modified; later adds append, so the order of adds is the wire order.
     */
    public NaviRpCloudData addOnRouteData(RouteData value) { if (onRouteData_.isEmpty()) onRouteData_ = new java.util.ArrayList<>(); onRouteData_.add(value); return this; }

    /**
     * Emits the optional field first, then each route in list order; with no flag set and an empty
     * list the message serializes to zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasOutRouteData) output.writeMessage(1, outRouteData_);
        for (RouteData e : onRouteData_) output.writeMessage(2, e);
    }

    /**
     * -1 marks not yet computed; setters and adds never reset it, so it reflects the fields as of
     * the last getSerializedSize call.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasOutRouteData) size += CodedOutputStreamMicro.computeMessageSize(1, outRouteData_);
        for (RouteData e : onRouteData_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
        cachedSize = size;
        return size;
    }

    @Override
    public NaviRpCloudData mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            // readTag yields 0 at the end of input, which the first case treats as the normal
            // exit.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited message; a
                // repeated occurrence replaces the earlier RouteData instead of merging into it.
                case 10:
                    { RouteData value = new RouteData(); input.readMessage(value); setOutRouteData(value); }
                    break;
                // Tag 18 is field 2, wire type 2; each occurrence appends, so calling mergeFrom
                // twice on the same object duplicates the routes.
                case 18:
                    { RouteData value = new RouteData(); input.readMessage(value); addOnRouteData(value); }
                    break;
                default:
                    // Any other tag is skipped by the base class; when it returns false the loop
                    // stops and the fields read so far are kept.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The cast is needed because the inherited byte-array mergeFrom returns the base message type;
     * malformed bytes surface as InvalidProtocolBufferMicroException.
     */
    public static NaviRpCloudData parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (NaviRpCloudData) new NaviRpCloudData().mergeFrom(data);
    }

    /**
     * The cloud data of one route (md5 unset off the routes).
     */
    public static final class RouteData extends MessageMicro {
        private boolean hasMd5;
        /**
         * Unset reads back as the empty string; only hasMd5 tells unset apart from a set empty
         * value, which is still written.
         */
        private String md5_ = "";
        public boolean hasMd5() { return hasMd5; }
        public String getMd5() { return md5_; }
        public RouteData setMd5(String value) { hasMd5 = true; md5_ = value; return this; }
        private java.util.List<CloudData> data_ = java.util.Collections.emptyList();
        public java.util.List<CloudData> getDataList() { return data_; }
        public int getDataCount() { return data_.size(); }
        public CloudData getData(int index) { return data_.get(index); }
        public RouteData addData(CloudData value) { if (data_.isEmpty()) data_ = new java.util.ArrayList<>(); data_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasMd5) output.writeString(1, md5_);
            for (CloudData e : data_) output.writeMessage(2, e);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            // The string is counted as UTF-8: a 32-character ASCII value costs 1 tag byte + 1
            // length byte + 32 = 34 bytes.
            if (hasMd5) size += CodedOutputStreamMicro.computeStringSize(1, md5_);
            for (CloudData e : data_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
            cachedSize = size;
            return size;
        }

        @Override
        public RouteData mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        setMd5(input.readString());
                        break;
                    case 18:
                        { CloudData value = new CloudData(); input.readMessage(value); addData(value); }
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    /**
     * One datum: its base (id) and its detail bytes.
     */
    public static final class CloudData extends MessageMicro {
        private boolean hasBase;
        private DataBase base_ = null;
        public boolean hasBase() { return hasBase; }
        public DataBase getBase() { return base_; }
        public CloudData setBase(DataBase value) { hasBase = true; base_ = value; return this; }
        private boolean hasDetail;
        /**
         * The detail is kept as opaque bytes; this class never parses it into another message.
         */
        private ByteStringMicro detail_ = ByteStringMicro.EMPTY;
        public boolean hasDetail() { return hasDetail; }
        public ByteStringMicro getDetail() { return detail_; }
        public CloudData setDetail(ByteStringMicro value) { hasDetail = true; detail_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            // Base goes before detail to keep field-number order; mergeFrom accepts either order,
            // since its switch handles each tag on its own.
            if (hasBase) output.writeMessage(1, base_);
            if (hasDetail) output.writeBytes(2, detail_);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasBase) size += CodedOutputStreamMicro.computeMessageSize(1, base_);
            if (hasDetail) size += CodedOutputStreamMicro.computeBytesSize(2, detail_);
            cachedSize = size;
            return size;
        }

        @Override
        public CloudData mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        { DataBase value = new DataBase(); input.readMessage(value); setBase(value); }
                        break;
                    case 18:
                        setDetail(input.readBytes());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    /**
     * What a datum is: its id (1000 yellow tips, 1200 the yaw panel …).
     */
    public static final class DataBase extends MessageMicro {
        private boolean hasDataId;
        /**
         * Held in a Java long but written as uint64, so a negative value goes out as its unsigned
         * two's-complement form and takes 10 varint bytes.
         */
        private long dataId_ = 0L;
        public boolean hasDataId() { return hasDataId; }
        public long getDataId() { return dataId_; }
        public DataBase setDataId(long value) { hasDataId = true; dataId_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasDataId) output.writeUInt64(1, dataId_);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            // Example: dataId 300 needs a 2-byte varint (it lies between 128 and 16383), plus 1
            // tag byte, giving 3.
            if (hasDataId) size += CodedOutputStreamMicro.computeUInt64Size(1, dataId_);
            cachedSize = size;
            return size;
        }

        @Override
        public DataBase mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with wire type 0, a varint.
                    case 8:
                        setDataId(input.readUInt64());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
