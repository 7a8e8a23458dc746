/*
 * Carries a list of traffic POIs as a protobuf-micro message. Each entry is a nested Poi with a
 * type, a name, x and y coordinates and an int stored as addDist. The outer message holds only
 * repeated field 1: serialising sizes and writes each Poi as a length-prefixed nested record, and
 * parsing builds a new Poi for every field 1 record and appends it. Poi keeps a has flag for each
 * of its five scalars, and only flagged fields are counted and written.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Traffic points of interest along the planned routes (incidents, cameras).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class TrafficPois extends MessageMicro {
    /**
     * The initial list is immutable; addPois swaps in an ArrayList on the first add, so entries
     * must be added through it rather than through the returned list.
     */
    private java.util.List<Poi> pois_ = java.util.Collections.emptyList();
    public java.util.List<Poi> getPoisList() { return pois_; }
    public int getPoisCount() { return pois_.size(); }
    public Poi getPois(int index) { return pois_.get(index); }
    public TrafficPois addPois(Poi value) { if (pois_.isEmpty()) pois_ = new java.util.ArrayList<>(); pois_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (Poi e : pois_) output.writeMessage(1, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // An empty list gives size 0, and writeTo then writes nothing at all.
        for (Poi e : pois_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        cachedSize = size;
        return size;
    }

    @Override
    public TrafficPois mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 length-delimited. Each record becomes a new appended Poi, so
                // duplicates in the input are all kept.
                case 10:
                    { Poi value = new Poi(); input.readMessage(value); addPois(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static TrafficPois parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TrafficPois) new TrafficPois().mergeFrom(data);
    }

    public static final class Poi extends MessageMicro {
        private boolean hasType;
        private int type_ = 0;
        public boolean hasType() { return hasType; }
        public int getType() { return type_; }
        public Poi setType(int value) { hasType = true; type_ = value; return this; }
        private boolean hasName;
        /**
         * Defaults to the empty string rather than null; hasName separates an unset name from one
         * set to an empty string.
         */
        private String name_ = "";
        public boolean hasName() { return hasName; }
        public String getName() { return name_; }
        public Poi setName(String value) { hasName = true; name_ = value; return this; }
        private boolean hasX;
        /**
         * Doubles are written as fixed 8-byte values, so each set coordinate costs 9 bytes with
         * its one-byte tag, whatever its value.
         */
        private double x_ = 0.0;
        public boolean hasX() { return hasX; }
        public double getX() { return x_; }
        public Poi setX(double value) { hasX = true; x_ = value; return this; }
        private boolean hasY;
        private double y_ = 0.0;
        public boolean hasY() { return hasY; }
        public double getY() { return y_; }
        public Poi setY(double value) { hasY = true; y_ = value; return this; }
        private boolean hasAddDist;
        private int addDist_ = 0;
        public boolean hasAddDist() { return hasAddDist; }
        public int getAddDist() { return addDist_; }
        public Poi setAddDist(int value) { hasAddDist = true; addDist_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            // Only fields whose setter ran are written; for example, a Poi with only x set writes
            // a single 9-byte field 3 record.
            if (hasType) output.writeInt32(1, type_);
            if (hasName) output.writeString(2, name_);
            if (hasX) output.writeDouble(3, x_);
            if (hasY) output.writeDouble(4, y_);
            if (hasAddDist) output.writeInt32(5, addDist_);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasType) size += CodedOutputStreamMicro.computeInt32Size(1, type_);
            if (hasName) size += CodedOutputStreamMicro.computeStringSize(2, name_);
            if (hasX) size += CodedOutputStreamMicro.computeDoubleSize(3, x_);
            if (hasY) size += CodedOutputStreamMicro.computeDoubleSize(4, y_);
            if (hasAddDist) size += CodedOutputStreamMicro.computeInt32Size(5, addDist_);
            cachedSize = size;
            return size;
        }

        @Override
        public Poi mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint. 25 and 33 are fields 3 and 4 with wire type 1, the
                    // 64-bit type that readDouble consumes (3 * 8 + 1 = 25).
                    case 8:
                        setType(input.readInt32());
                        break;
                    case 18:
                        setName(input.readString());
                        break;
                    case 25:
                        setX(input.readDouble());
                        break;
                    case 33:
                        setY(input.readDouble());
                        break;
                    case 40:
                        setAddDist(input.readInt32());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Builds a Poi from a byte array through the base class's byte-array mergeFrom; the cast
         * narrows the base return type.
         */
        public static Poi parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Poi) new Poi().mergeFrom(data);
        }
    }
}
