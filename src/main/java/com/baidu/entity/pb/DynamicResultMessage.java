/*
 * Models a tree of nested repeated messages: blocks hold units, units hold layers, and layers hold
 * objects. Each object may carry a Surface and a Line, both holding an int64 id, a list of
 * StyleIdSet and a flat list of doubles. Every level follows one pattern: lists start as the
 * immutable empty list and become an ArrayList on the first add, writeTo and getSerializedSize
 * visit fields in field-number order, and mergeFrom reads tags until 0 and appends or sets each
 * value. Parsing the top message recurses through readMessage into each level's mergeFrom, so one
 * byte array yields the whole tree.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Map geometry of dynamic data (restriction areas): blocks of units of layers of
 * objects, each object a surface or a line with its style ids.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class DynamicResultMessage extends MessageMicro {
    /**
     * Adding through getBlocksVectorList before any addBlocksVector throws
     * UnsupportedOperationException, because the field still holds the immutable empty list.
     */
    private java.util.List<BlockMap> blocksVector_ = java.util.Collections.emptyList();
    public java.util.List<BlockMap> getBlocksVectorList() { return blocksVector_; }
    public int getBlocksVectorCount() { return blocksVector_.size(); }
    public BlockMap getBlocksVector(int index) { return blocksVector_.get(index); }
    public DynamicResultMessage addBlocksVector(BlockMap value) { if (blocksVector_.isEmpty()) blocksVector_ = new java.util.ArrayList<>(); blocksVector_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (BlockMap e : blocksVector_) output.writeMessage(1, e);
    }

    /**
     * Stays -1 until getSerializedSize runs; adds here or deeper in the tree do not reset it.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // computeMessageSize needs each child's size, so summing here walks the whole tree below;
        // one BlockMap with a 10-byte body costs 1 + 1 + 10 = 12.
        for (BlockMap e : blocksVector_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        cachedSize = size;
        return size;
    }

    @Override
    public DynamicResultMessage mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2; each record is parsed into a new BlockMap
                // and appended.
                case 10:
                    { BlockMap value = new BlockMap(); input.readMessage(value); addBlocksVector(value); }
                    break;
                default:
                    // Unrecognised tags are skipped through parseUnknownField, and a false result
                    // ends the merge with what was read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The cast is needed because the byte-array mergeFrom is typed as MessageMicro; malformed
     * input raises InvalidProtocolBufferMicroException.
     */
    public static DynamicResultMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DynamicResultMessage) new DynamicResultMessage().mergeFrom(data);
    }

    /**
     * Wraps a list of BlockUnit under field 1 and has no fields of its own, so its encoded size is
     * exactly the sum of its units' entries.
     */
    public static final class BlockMap extends MessageMicro {
        private java.util.List<BlockUnit> blockUnit_ = java.util.Collections.emptyList();
        public java.util.List<BlockUnit> getBlockUnitList() { return blockUnit_; }
        public int getBlockUnitCount() { return blockUnit_.size(); }
        public BlockUnit getBlockUnit(int index) { return blockUnit_.get(index); }
        public BlockMap addBlockUnit(BlockUnit value) { if (blockUnit_.isEmpty()) blockUnit_ = new java.util.ArrayList<>(); blockUnit_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            for (BlockUnit e : blockUnit_) output.writeMessage(1, e);
        }

        /**
         * Kept per instance and set only by getSerializedSize; getCachedSize computes it only
         * while it is still -1.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            for (BlockUnit e : blockUnit_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
            cachedSize = size;
            return size;
        }

        @Override
        public BlockMap mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        { BlockUnit value = new BlockUnit(); input.readMessage(value); addBlockUnit(value); }
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Parses a BlockMap on its own, without the outer message around it.
         */
        public static BlockMap parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BlockMap) new BlockMap().mergeFrom(data);
        }
    }

    /**
     * Holds the layers of one unit under field 1; an empty unit encodes to zero bytes yet still
     * costs its parent a tag and a one-byte length of 0, 2 bytes in all.
     */
    public static final class BlockUnit extends MessageMicro {
        private java.util.List<GeoLayer> geolayers_ = java.util.Collections.emptyList();
        public java.util.List<GeoLayer> getGeolayersList() { return geolayers_; }
        public int getGeolayersCount() { return geolayers_.size(); }
        public GeoLayer getGeolayers(int index) { return geolayers_.get(index); }
        public BlockUnit addGeolayers(GeoLayer value) { if (geolayers_.isEmpty()) geolayers_ = new java.util.ArrayList<>(); geolayers_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            for (GeoLayer e : geolayers_) output.writeMessage(1, e);
        }

        /**
         * Stays -1 until getSerializedSize runs; adding layers does not reset it.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            for (GeoLayer e : geolayers_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
            cachedSize = size;
            return size;
        }

        @Override
        public BlockUnit mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        { GeoLayer value = new GeoLayer(); input.readMessage(value); addGeolayers(value); }
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        public static BlockUnit parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BlockUnit) new BlockUnit().mergeFrom(data);
        }
    }

    /**
     * Groups GeoObject entries under field 1; the order of objectSets_ is the order in which they
     * were read or added, and writeTo keeps it.
     */
    public static final class GeoLayer extends MessageMicro {
        private java.util.List<GeoObject> objectSets_ = java.util.Collections.emptyList();
        public java.util.List<GeoObject> getObjectSetsList() { return objectSets_; }
        public int getObjectSetsCount() { return objectSets_.size(); }
        public GeoObject getObjectSets(int index) { return objectSets_.get(index); }
        public GeoLayer addObjectSets(GeoObject value) { if (objectSets_.isEmpty()) objectSets_ = new java.util.ArrayList<>(); objectSets_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            for (GeoObject e : objectSets_) output.writeMessage(1, e);
        }

        /**
         * Stays -1 until getSerializedSize runs, and addObjectSets leaves it unchanged.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            for (GeoObject e : objectSets_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
            cachedSize = size;
            return size;
        }

        @Override
        public GeoLayer mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        { GeoObject value = new GeoObject(); input.readMessage(value); addObjectSets(value); }
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        public static GeoLayer parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GeoLayer) new GeoLayer().mergeFrom(data);
        }
    }

    /**
     * Holds an optional Surface under field 1 and an optional Line under field 2; nothing here
     * stops both from being set, and both are written when both flags are true.
     */
    public static final class GeoObject extends MessageMicro {
        private boolean hasSurface;
        /**
         * Defaults to null, so getSurface returns null unless hasSurface is true; getLine behaves
         * the same way with hasLine.
         */
        private Surface surface_ = null;
        public boolean hasSurface() { return hasSurface; }
        public Surface getSurface() { return surface_; }
        public GeoObject setSurface(Surface value) { hasSurface = true; surface_ = value; return this; }
        private boolean hasLine;
        private Line line_ = null;
        public boolean hasLine() { return hasLine; }
        public Line getLine() { return line_; }
        public GeoObject setLine(Line value) { hasLine = true; line_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasSurface) output.writeMessage(1, surface_);
            if (hasLine) output.writeMessage(2, line_);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasSurface) size += CodedOutputStreamMicro.computeMessageSize(1, surface_);
            if (hasLine) size += CodedOutputStreamMicro.computeMessageSize(2, line_);
            cachedSize = size;
            return size;
        }

        @Override
        public GeoObject mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        { Surface value = new Surface(); input.readMessage(value); setSurface(value); }
                        break;
                    case 18:
                        { Line value = new Line(); input.readMessage(value); setLine(value); }
                        break;
                    default:
                        // Unrecognised tags are skipped through parseUnknownField, and a false
                        // result ends the merge.
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        public static GeoObject parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GeoObject) new GeoObject().mergeFrom(data);
        }
    }

    /**
     * Holds one surface: an optional int64 id under field 1, style sets under field 2 and a flat
     * list of doubles under field 3.
     */
    public static final class Surface extends MessageMicro {
        private boolean hasId;
        private long id_ = 0L;
        public boolean hasId() { return hasId; }
        public long getId() { return id_; }
        public Surface setId(long value) { hasId = true; id_ = value; return this; }
        private java.util.List<StyleIdSet> styleIdSet_ = java.util.Collections.emptyList();
        public java.util.List<StyleIdSet> getStyleIdSetList() { return styleIdSet_; }
        public int getStyleIdSetCount() { return styleIdSet_.size(); }
        public StyleIdSet getStyleIdSet(int index) { return styleIdSet_.get(index); }
        public Surface addStyleIdSet(StyleIdSet value) { if (styleIdSet_.isEmpty()) styleIdSet_ = new java.util.ArrayList<>(); styleIdSet_.add(value); return this; }
        /**
         * Stores boxed Double values; getPoints unboxes, and an index outside 0 to count-1 throws
         * IndexOutOfBoundsException from the list.
         */
        private java.util.List<Double> points_ = java.util.Collections.emptyList();
        public java.util.List<Double> getPointsList() { return points_; }
        public int getPointsCount() { return points_.size(); }
        public double getPoints(int index) { return points_.get(index); }
        public Surface addPoints(double value) { if (points_.isEmpty()) points_ = new java.util.ArrayList<>(); points_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasId) output.writeInt64(1, id_);
            for (StyleIdSet e : styleIdSet_) output.writeMessage(2, e);
            // Each double gets its own tag and 8 fixed bytes, so 4 values cost 4 × (1 + 8) = 36
            // bytes.
            for (double e : points_) output.writeDouble(3, e);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            // An id of 100000 is a three-byte varint, giving 1 + 3 = 4 bytes; a negative id takes
            // 10 varint bytes plus the tag.
            if (hasId) size += CodedOutputStreamMicro.computeInt64Size(1, id_);
            for (StyleIdSet e : styleIdSet_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
            for (double e : points_) size += CodedOutputStreamMicro.computeDoubleSize(3, e);
            cachedSize = size;
            return size;
        }

        @Override
        public Surface mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint; if the id appears twice, the last value read is
                    // kept.
                    case 8:
                        setId(input.readInt64());
                        break;
                    case 18:
                        { StyleIdSet value = new StyleIdSet(); input.readMessage(value); addStyleIdSet(value); }
                        break;
                    // 25 is field 3 with wire type 1 (fixed 64-bit), the layout readDouble
                    // consumes; each occurrence appends one value in wire order.
                    case 25:
                        addPoints(input.readDouble());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        public static Surface parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Surface) new Surface().mergeFrom(data);
        }
    }

    /**
     * Shares Surface's fields, tag numbers and encoding exactly, so a surface and a line with the
     * same contents produce identical bytes.
     */
    public static final class Line extends MessageMicro {
        private boolean hasId;
        private long id_ = 0L;
        public boolean hasId() { return hasId; }
        public long getId() { return id_; }
        public Line setId(long value) { hasId = true; id_ = value; return this; }
        private java.util.List<StyleIdSet> styleIdSet_ = java.util.Collections.emptyList();
        public java.util.List<StyleIdSet> getStyleIdSetList() { return styleIdSet_; }
        public int getStyleIdSetCount() { return styleIdSet_.size(); }
        public StyleIdSet getStyleIdSet(int index) { return styleIdSet_.get(index); }
        public Line addStyleIdSet(StyleIdSet value) { if (styleIdSet_.isEmpty()) styleIdSet_ = new java.util.ArrayList<>(); styleIdSet_.add(value); return this; }
        private java.util.List<Double> points_ = java.util.Collections.emptyList();
        public java.util.List<Double> getPointsList() { return points_; }
        public int getPointsCount() { return points_.size(); }
        public double getPoints(int index) { return points_.get(index); }
        public Line addPoints(double value) { if (points_.isEmpty()) points_ = new java.util.ArrayList<>(); points_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasId) output.writeInt64(1, id_);
            for (StyleIdSet e : styleIdSet_) output.writeMessage(2, e);
            // Writes the id first, then every style set, then every double, the same order that
            // getSerializedSize sums.
            for (double e : points_) output.writeDouble(3, e);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasId) size += CodedOutputStreamMicro.computeInt64Size(1, id_);
            for (StyleIdSet e : styleIdSet_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
            // Each coordinate adds 9 bytes, so a line of 6 doubles contributes 54.
            for (double e : points_) size += CodedOutputStreamMicro.computeDoubleSize(3, e);
            cachedSize = size;
            return size;
        }

        @Override
        public Line mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        setId(input.readInt64());
                        break;
                    case 18:
                        { StyleIdSet value = new StyleIdSet(); input.readMessage(value); addStyleIdSet(value); }
                        break;
                    case 25:
                        // Tag 25 (field 3, fixed 64-bit) appends one double per occurrence,
                        // mirroring the one writeDouble call per element in writeTo.
                        addPoints(input.readDouble());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        public static Line parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Line) new Line().mergeFrom(data);
        }
    }

    /**
     * Holds an optional focus style id under field 1 and a repeated list of int32 style ids under
     * field 2.
     */
    public static final class StyleIdSet extends MessageMicro {
        private boolean hasFocusStyleId;
        private int focusStyleId_ = 0;
        public boolean hasFocusStyleId() { return hasFocusStyleId; }
        public int getFocusStyleId() { return focusStyleId_; }
        public StyleIdSet setFocusStyleId(int value) { hasFocusStyleId = true; focusStyleId_ = value; return this; }
        /**
         * Stores boxed Integer values; getStyleId unboxes on read, and adding through
         * getStyleIdList before addStyleId throws UnsupportedOperationException.
         */
        private java.util.List<Integer> styleId_ = java.util.Collections.emptyList();
        public java.util.List<Integer> getStyleIdList() { return styleId_; }
        public int getStyleIdCount() { return styleId_.size(); }
        public int getStyleId(int index) { return styleId_.get(index); }
        public StyleIdSet addStyleId(int value) { if (styleId_.isEmpty()) styleId_ = new java.util.ArrayList<>(); styleId_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasFocusStyleId) output.writeInt32(1, focusStyleId_);
            // Each id is written with its own tag and varint rather than packed, so ids 3 and 300
            // cost (1 + 1) + (1 + 2) = 5 bytes.
            for (int e : styleId_) output.writeInt32(2, e);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasFocusStyleId) size += CodedOutputStreamMicro.computeInt32Size(1, focusStyleId_);
            for (int e : styleId_) size += CodedOutputStreamMicro.computeInt32Size(2, e);
            cachedSize = size;
            return size;
        }

        @Override
        public StyleIdSet mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        setFocusStyleId(input.readInt32());
                        break;
                    // 16 is field 2 with wire type 0; each occurrence appends, so the list keeps
                    // wire order and duplicates.
                    case 16:
                        addStyleId(input.readInt32());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Parses a StyleIdSet on its own; the cast is needed because the byte-array mergeFrom is
         * typed as MessageMicro.
         */
        public static StyleIdSet parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (StyleIdSet) new StyleIdSet().mergeFrom(data);
        }
    }
}
