/*
 * Models a car route plan as a tree of protobuf-micro messages. Cars holds an Option with the
 * start, the ends, names and four int fields, and a Content with routes, long-distance records, a
 * heat flag and car rules. Routes hold legs of steps, labels and a tab with a bottom button, and
 * long-distance records hold via cities, main roads, services and check records placed by Points.
 * Each class keeps singular fields behind presence flags and repeated ones in lists, writes and
 * counts them in field order, and reads them back by switching on wire tags. Nested children are
 * read through readMessage.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A car route plan result: the request as planned (option) and the routes found (content).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class Cars extends MessageMicro {
    /**
     * option_ and content_ start null, so getOption and getContent return null until a setter or
     * mergeFrom fills them. An input without field 1 or field 2 leaves the matching getter null
     * rather than giving an empty message, so check hasOption or hasContent first.
     */
    private boolean hasOption;
    private Option option_ = null;
    public boolean hasOption() { return hasOption; }
    public Option getOption() { return option_; }
    /**
     * Each setter sets the flag and returns this, so calls chain, as in new
     * Cars().setOption(o).setContent(c). The reference is stored as passed, so later changes to
     * that Option object show up when the plan is written.
     */
    public Cars setOption(Option value) { hasOption = true; option_ = value; return this; }
    private boolean hasContent;
    private Content content_ = null;
    public boolean hasContent() { return hasContent; }
    public Content getContent() { return content_; }
    public Cars setContent(Content value) { hasContent = true; content_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Option is written before Content because writeTo walks fields by number. Each child goes
        // out as its tag, a length varint and then the child's own fields, so a reader can skip a
        // child by its length alone.
        if (hasOption) output.writeMessage(1, option_);
        if (hasContent) output.writeMessage(2, content_);
    }

    /**
     * -1 marks a Cars that has never been measured. getSerializedSize stores a fresh total on
     * every call, but no setter resets this field. After option or content is replaced,
     * getCachedSize keeps reporting the older total until getSerializedSize runs again.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // computeMessageSize counts one tag byte, the length varint and the child's own size. An
        // Option of 40 bytes under field 1 costs 1 + 1 + 40 = 42. One of 200 bytes costs 1 + 2 +
        // 200 = 203, since 200 needs a two-byte varint.
        if (hasOption) size += CodedOutputStreamMicro.computeMessageSize(1, option_);
        if (hasContent) size += CodedOutputStreamMicro.computeMessageSize(2, content_);
        cachedSize = size;
        return size;
    }

    @Override
    public Cars mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            // readTag returns (field number << 3) | wire type, or 0 once the input is used up,
            // which ends the loop through case 0. Both known cases here use wire type 2,
            // length-delimited: 10 is 1 * 8 + 2 for the option and 18 is 2 * 8 + 2 for the
            // content.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // readMessage reads the length prefix, limits the input to that many bytes and
                // runs the new Option's mergeFrom on them. So the tag 0 that ends the child marks
                // the end of its slice, not of the whole plan. The new object then replaces any
                // option read earlier.
                case 10:
                    { Option value = new Option(); input.readMessage(value); setOption(value); }
                    break;
                case 18:
                    { Content value = new Content(); input.readMessage(value); setContent(value); }
                    break;
                // Any other tag, such as 26 for a field 3 that this class does not declare, goes
                // to the library's parseUnknownField. When that returns false the loop stops, and
                // the plan read so far is returned as it stands.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Entry point for a whole plan. This one call parses every level down to GasInfo, because each
     * mergeFrom hands nested bytes to the next class through readMessage. The cast is needed
     * because the inherited mergeFrom(byte[]) is typed as MessageMicro.
     */
    public static Cars parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Cars) new Cars().mergeFrom(data);
    }

    /**
     * Holds one start Node, any number of end Nodes, a start name, an end name and four int32
     * fields. end is the only repeated field, and it sits between the two names on the wire
     * because writeTo follows field numbers.
     */
    public static final class Option extends MessageMicro {
        private boolean hasStart;
        private Node start_ = null;
        public boolean hasStart() { return hasStart; }
        public Node getStart() { return start_; }
        public Option setStart(Node value) { hasStart = true; start_ = value; return this; }
        private boolean hasStartName;
        /**
         * startName_ and endName_ start as empty strings, so getStartName returns "" when unset.
         * hasStartName tells an unset name from one set to the empty string.
         */
        private String startName_ = "";
        public boolean hasStartName() { return hasStartName; }
        public String getStartName() { return startName_; }
        public Option setStartName(String value) { hasStartName = true; startName_ = value; return this; }
        /**
         * Begins as the shared immutable empty list. getEndList returns the stored list itself, so
         * adding through it while it is empty throws UnsupportedOperationException, and ends must
         * go through addEnd. Once the list is an ArrayList, changes made through getEndList do
         * change this message.
         */
        private java.util.List<Node> end_ = java.util.Collections.emptyList();
        public java.util.List<Node> getEndList() { return end_; }
        public int getEndCount() { return end_.size(); }
        public Node getEnd(int index) { return end_.get(index); }
        /**
         * The isEmpty test detects the shared empty list and swaps in an ArrayList on the first
         * add. Later adds append, so the first end added or parsed is end 0 and is also the first
         * one written.
         */
        public Option addEnd(Node value) { if (end_.isEmpty()) end_ = new java.util.ArrayList<>(); end_.add(value); return this; }
        private boolean hasEndName;
        private String endName_ = "";
        public boolean hasEndName() { return hasEndName; }
        public String getEndName() { return endName_; }
        public Option setEndName(String value) { hasEndName = true; endName_ = value; return this; }
        /**
         * The four int32 fields from here on hold plain ints rather than booleans, and any int may
         * be set. A 0 set through a setter is still written, because presence comes from the flag,
         * not the value.
         */
        private boolean hasIsLongDistance;
        private int isLongDistance_ = 0;
        public boolean hasIsLongDistance() { return hasIsLongDistance; }
        public int getIsLongDistance() { return isLongDistance_; }
        public Option setIsLongDistance(int value) { hasIsLongDistance = true; isLongDistance_ = value; return this; }
        private boolean hasIsRcPredication;
        private int isRcPredication_ = 0;
        public boolean hasIsRcPredication() { return hasIsRcPredication; }
        public int getIsRcPredication() { return isRcPredication_; }
        public Option setIsRcPredication(int value) { hasIsRcPredication = true; isRcPredication_ = value; return this; }
        private boolean hasRouteType;
        private int routeType_ = 0;
        public boolean hasRouteType() { return hasRouteType; }
        public int getRouteType() { return routeType_; }
        public Option setRouteType(int value) { hasRouteType = true; routeType_ = value; return this; }
        private boolean hasSimEnded;
        private int simEnded_ = 0;
        public boolean hasSimEnded() { return hasSimEnded; }
        public int getSimEnded() { return simEnded_; }
        public Option setSimEnded(int value) { hasSimEnded = true; simEnded_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasStart) output.writeMessage(1, start_);
            if (hasStartName) output.writeString(2, startName_);
            // Each end becomes its own field-3 record in list order, so two ends produce two
            // tag-26 records, each with its own length prefix. An empty end list writes nothing
            // for field 3.
            for (Node e : end_) output.writeMessage(3, e);
            if (hasEndName) output.writeString(4, endName_);
            if (hasIsLongDistance) output.writeInt32(5, isLongDistance_);
            if (hasIsRcPredication) output.writeInt32(6, isRcPredication_);
            if (hasRouteType) output.writeInt32(7, routeType_);
            if (hasSimEnded) output.writeInt32(8, simEnded_);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasStart) size += CodedOutputStreamMicro.computeMessageSize(1, start_);
            // computeStringSize counts UTF-8 bytes, not chars. A start name of two Chinese
            // characters is 6 bytes, so it costs 1 + 1 + 6 = 8. An unset name costs nothing, while
            // one set to the empty string costs 2.
            if (hasStartName) size += CodedOutputStreamMicro.computeStringSize(2, startName_);
            // Adds every end separately: ends of 10 and 12 bytes add (1 + 1 + 10) + (1 + 1 + 12) =
            // 26.
            for (Node e : end_) size += CodedOutputStreamMicro.computeMessageSize(3, e);
            if (hasEndName) size += CodedOutputStreamMicro.computeStringSize(4, endName_);
            if (hasIsLongDistance) size += CodedOutputStreamMicro.computeInt32Size(5, isLongDistance_);
            if (hasIsRcPredication) size += CodedOutputStreamMicro.computeInt32Size(6, isRcPredication_);
            if (hasRouteType) size += CodedOutputStreamMicro.computeInt32Size(7, routeType_);
            if (hasSimEnded) size += CodedOutputStreamMicro.computeInt32Size(8, simEnded_);
            cachedSize = size;
            return size;
        }

        @Override
        public Option mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Both 10 (1 * 8 + 2) and 26 (3 * 8 + 2) carry a Node. On 10 a new Node
                    // replaces the start; on 26 a new Node is appended to the ends, so repeated
                    // field-3 records add up in the order they arrive.
                    case 10:
                        { Node value = new Node(); input.readMessage(value); setStart(value); }
                        break;
                    case 18:
                        // 18 and 34 are the start and end names, fields 2 and 4 with wire type 2.
                        // readString decodes the bytes as UTF-8, and a second record for the same
                        // name overwrites the first.
                        setStartName(input.readString());
                        break;
                    case 26:
                        { Node value = new Node(); input.readMessage(value); addEnd(value); }
                        break;
                    case 34:
                        setEndName(input.readString());
                        break;
                    // 40, 48, 56 and 64 are fields 5 to 8 as varints (5 * 8 through 8 * 8).
                    // readInt32 keeps the low 32 bits, so a value written as -1 reads back as -1.
                    // A repeated record overwrites the earlier value.
                    case 40:
                        setIsLongDistance(input.readInt32());
                        break;
                    case 48:
                        setIsRcPredication(input.readInt32());
                        break;
                    case 56:
                        setRouteType(input.readInt32());
                        break;
                    case 64:
                        setSimEnded(input.readInt32());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Parses an Option on its own, from bytes that hold only an Option. Given whole Cars
         * bytes, it would read the Cars tag 10 as a start Node and the tag 18 as a start name,
         * since the tags coincide.
         */
        public static Option parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Option) new Option().mergeFrom(data);
        }

        /**
         * Holds one place of a route request, used for the start and for each end: city name, city
         * id, the strings wd, uid and pt, and spt as a repeated int32 list.
         */
        public static final class Node extends MessageMicro {
            private boolean hasCityname;
            private String cityname_ = "";
            public boolean hasCityname() { return hasCityname; }
            public String getCityname() { return cityname_; }
            public Node setCityname(String value) { hasCityname = true; cityname_ = value; return this; }
            private boolean hasCityid;
            private int cityid_ = 0;
            public boolean hasCityid() { return hasCityid; }
            public int getCityid() { return cityid_; }
            public Node setCityid(int value) { hasCityid = true; cityid_ = value; return this; }
            private boolean hasWd;
            private String wd_ = "";
            public boolean hasWd() { return hasWd; }
            public String getWd() { return wd_; }
            public Node setWd(String value) { hasWd = true; wd_ = value; return this; }
            private boolean hasUid;
            private String uid_ = "";
            public boolean hasUid() { return hasUid; }
            public String getUid() { return uid_; }
            public Node setUid(String value) { hasUid = true; uid_ = value; return this; }
            private boolean hasPt;
            private String pt_ = "";
            public boolean hasPt() { return hasPt; }
            public String getPt() { return pt_; }
            public Node setPt(String value) { hasPt = true; pt_ = value; return this; }
            /**
             * Holds boxed Integers. getSpt unboxes each element, and addSpt boxes it, using the
             * same shared-empty-list swap as the other repeated fields. Add values through addSpt,
             * not through getSptList, while the list is still empty.
             */
            private java.util.List<Integer> spt_ = java.util.Collections.emptyList();
            public java.util.List<Integer> getSptList() { return spt_; }
            public int getSptCount() { return spt_.size(); }
            public int getSpt(int index) { return spt_.get(index); }
            public Node addSpt(int value) { if (spt_.isEmpty()) spt_ = new java.util.ArrayList<>(); spt_.add(value); return this; }

            @Override
            public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                // Strings go out as UTF-8 under wire type 2, and cityid goes out as a varint.
                // Fields are written in number order, cityname first and the spt values last.
                if (hasCityname) output.writeString(1, cityname_);
                if (hasCityid) output.writeInt32(2, cityid_);
                if (hasWd) output.writeString(3, wd_);
                if (hasUid) output.writeString(4, uid_);
                if (hasPt) output.writeString(5, pt_);
                // Each spt value is written unpacked, one tag-48 record per value. Three values
                // under 128 cost (1 + 1) three times, 6 bytes in all.
                for (int e : spt_) output.writeInt32(6, e);
            }

            private int cachedSize = -1;

            @Override
            public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

            @Override
            public int getSerializedSize() {
                int size = 0;
                if (hasCityname) size += CodedOutputStreamMicro.computeStringSize(1, cityname_);
                // cityid is sized as int32. 110000 needs 17 bits, which is three seven-bit varint
                // groups, so field 2 costs 1 + 3 = 4 bytes.
                if (hasCityid) size += CodedOutputStreamMicro.computeInt32Size(2, cityid_);
                if (hasWd) size += CodedOutputStreamMicro.computeStringSize(3, wd_);
                if (hasUid) size += CodedOutputStreamMicro.computeStringSize(4, uid_);
                if (hasPt) size += CodedOutputStreamMicro.computeStringSize(5, pt_);
                // A negative spt value costs 11 bytes: one tag byte and ten varint bytes, because
                // int32 values below zero are sign-extended to 64 bits before encoding.
                for (int e : spt_) size += CodedOutputStreamMicro.computeInt32Size(6, e);
                cachedSize = size;
                return size;
            }

            @Override
            public Node mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setCityname(input.readString());
                            break;
                        // 16 is field 2 as a varint (2 * 8 + 0). 26, 34 and 42 are the strings wd,
                        // uid and pt, fields 3 to 5 with wire type 2, and each overwrites on a
                        // repeat.
                        case 16:
                            setCityid(input.readInt32());
                            break;
                        case 26:
                            setWd(input.readString());
                            break;
                        case 34:
                            setUid(input.readString());
                            break;
                        case 42:
                            setPt(input.readString());
                            break;
                        // Only the unpacked form of spt is read, and each tag 48 appends one
                        // value. A packed run of field 6 would arrive as tag 50 (6 * 8 + 2) and
                        // fall to the default branch instead of filling the list.
                        case 48:
                            addSpt(input.readInt32());
                            break;
                        default:
                            if (!parseUnknownField(input, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Parses a Node alone, from bytes that hold only one Node, such as the payload of a
             * single start or end record.
             */
            public static Node parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                return (Node) new Node().mergeFrom(data);
            }
        }
    }

    /**
     * Holds the routes found plus side data. Routes, long-distance records and car rules are
     * repeated, and only the heat flag is singular, so a Content with nothing set or added
     * serializes to zero bytes.
     */
    public static final class Content extends MessageMicro {
        private java.util.List<Routes> routes_ = java.util.Collections.emptyList();
        public java.util.List<Routes> getRoutesList() { return routes_; }
        public int getRoutesCount() { return routes_.size(); }
        public Routes getRoutes(int index) { return routes_.get(index); }
        /**
         * Routes keep the order in which they were added or parsed, so getRoutes(0) is the first
         * tag-10 record read. getRoutes throws IndexOutOfBoundsException for an index at or past
         * getRoutesCount.
         */
        public Content addRoutes(Routes value) { if (routes_.isEmpty()) routes_ = new java.util.ArrayList<>(); routes_.add(value); return this; }
        private java.util.List<LongDistanceInfo> longDistanceInfo_ = java.util.Collections.emptyList();
        public java.util.List<LongDistanceInfo> getLongDistanceInfoList() { return longDistanceInfo_; }
        public int getLongDistanceInfoCount() { return longDistanceInfo_.size(); }
        public LongDistanceInfo getLongDistanceInfo(int index) { return longDistanceInfo_.get(index); }
        public Content addLongDistanceInfo(LongDistanceInfo value) { if (longDistanceInfo_.isEmpty()) longDistanceInfo_ = new java.util.ArrayList<>(); longDistanceInfo_.add(value); return this; }
        private boolean hasHeatEffectiveCityFlag;
        private int heatEffectiveCityFlag_ = 0;
        public boolean hasHeatEffectiveCityFlag() { return hasHeatEffectiveCityFlag; }
        public int getHeatEffectiveCityFlag() { return heatEffectiveCityFlag_; }
        public Content setHeatEffectiveCityFlag(int value) { hasHeatEffectiveCityFlag = true; heatEffectiveCityFlag_ = value; return this; }
        /**
         * Car rules are plain strings in a list. Duplicates are kept, since addAvoidCarRules
         * appends without checking what is already there.
         */
        private java.util.List<String> avoidCarRules_ = java.util.Collections.emptyList();
        public java.util.List<String> getAvoidCarRulesList() { return avoidCarRules_; }
        public int getAvoidCarRulesCount() { return avoidCarRules_.size(); }
        public String getAvoidCarRules(int index) { return avoidCarRules_.get(index); }
        public Content addAvoidCarRules(String value) { if (avoidCarRules_.isEmpty()) avoidCarRules_ = new java.util.ArrayList<>(); avoidCarRules_.add(value); return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            // Each list is written in full before the next. On the wire, all routes come before
            // all long-distance records, followed by the heat flag and the rules, however the add
            // calls were interleaved.
            for (Routes e : routes_) output.writeMessage(1, e);
            for (LongDistanceInfo e : longDistanceInfo_) output.writeMessage(2, e);
            if (hasHeatEffectiveCityFlag) output.writeInt32(3, heatEffectiveCityFlag_);
            // An empty rule string is still written, costing 2 bytes for tag 34 and a zero length.
            // Unlike singular fields, list items carry no presence flag.
            for (String e : avoidCarRules_) output.writeString(4, e);
        }

        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            // Mirrors writeTo item for item. A field counted here but written differently there
            // would make the counted size differ from the bytes produced. Two routes of 300 and 50
            // bytes add (1 + 2 + 300) + (1 + 1 + 50) = 355.
            int size = 0;
            for (Routes e : routes_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
            for (LongDistanceInfo e : longDistanceInfo_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
            if (hasHeatEffectiveCityFlag) size += CodedOutputStreamMicro.computeInt32Size(3, heatEffectiveCityFlag_);
            for (String e : avoidCarRules_) size += CodedOutputStreamMicro.computeStringSize(4, e);
            cachedSize = size;
            return size;
        }

        @Override
        public Content mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 appends a route and 18 (2 * 8 + 2) a long-distance record, each parsed
                    // into a fresh object. 24 (3 * 8 + 0) sets the heat flag and overwrites it on
                    // a repeat. 34 (4 * 8 + 2) appends a rule.
                    case 10:
                        { Routes value = new Routes(); input.readMessage(value); addRoutes(value); }
                        break;
                    case 18:
                        { LongDistanceInfo value = new LongDistanceInfo(); input.readMessage(value); addLongDistanceInfo(value); }
                        break;
                    case 24:
                        setHeatEffectiveCityFlag(input.readInt32());
                        break;
                    case 34:
                        addAvoidCarRules(input.readString());
                        break;
                    default:
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Parses a Content from bytes that hold only the Content, such as the payload of the
         * tag-18 record in a Cars.
         */
        public static Content parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Content) new Content().mergeFrom(data);
        }

        /**
         * Holds one candidate route with 16 fields. Legs, hit car rules and route labels repeat;
         * the rest are single strings, int32 values or the one nested TransTabInfo. Field 16 is
         * the only field whose tag takes two bytes.
         */
        public static final class Routes extends MessageMicro {
            private java.util.List<Legs> legs_ = java.util.Collections.emptyList();
            public java.util.List<Legs> getLegsList() { return legs_; }
            public int getLegsCount() { return legs_.size(); }
            public Legs getLegs(int index) { return legs_.get(index); }
            public Routes addLegs(Legs value) { if (legs_.isEmpty()) legs_ = new java.util.ArrayList<>(); legs_.add(value); return this; }
            private boolean hasRouteMd5;
            private String routeMd5_ = "";
            public boolean hasRouteMd5() { return hasRouteMd5; }
            public String getRouteMd5() { return routeMd5_; }
            public Routes setRouteMd5(String value) { hasRouteMd5 = true; routeMd5_ = value; return this; }
            private boolean hasMrsl;
            private String mrsl_ = "";
            public boolean hasMrsl() { return hasMrsl; }
            public String getMrsl() { return mrsl_; }
            public Routes setMrsl(String value) { hasMrsl = true; mrsl_ = value; return this; }
            private java.util.List<String> hitCarRules_ = java.util.Collections.emptyList();
            public java.util.List<String> getHitCarRulesList() { return hitCarRules_; }
            public int getHitCarRulesCount() { return hitCarRules_.size(); }
            public String getHitCarRules(int index) { return hitCarRules_.get(index); }
            public Routes addHitCarRules(String value) { if (hitCarRules_.isEmpty()) hitCarRules_ = new java.util.ArrayList<>(); hitCarRules_.add(value); return this; }
            private java.util.List<RouteLabelUnit> routeLabel_ = java.util.Collections.emptyList();
            public java.util.List<RouteLabelUnit> getRouteLabelList() { return routeLabel_; }
            public int getRouteLabelCount() { return routeLabel_.size(); }
            public RouteLabelUnit getRouteLabel(int index) { return routeLabel_.get(index); }
            public Routes addRouteLabel(RouteLabelUnit value) { if (routeLabel_.isEmpty()) routeLabel_ = new java.util.ArrayList<>(); routeLabel_.add(value); return this; }
            /**
             * transTabInfo_ starts null, and getTransTabInfo returns null until it is set or
             * parsed. The string fields below start as empty strings instead, so an unset string
             * getter returns "", and the has methods tell unset from empty.
             */
            private boolean hasTransTabInfo;
            private TransTabInfo transTabInfo_ = null;
            public boolean hasTransTabInfo() { return hasTransTabInfo; }
            public TransTabInfo getTransTabInfo() { return transTabInfo_; }
            public Routes setTransTabInfo(TransTabInfo value) { hasTransTabInfo = true; transTabInfo_ = value; return this; }
            private boolean hasName;
            private String name_ = "";
            public boolean hasName() { return hasName; }
            public String getName() { return name_; }
            public Routes setName(String value) { hasName = true; name_ = value; return this; }
            private boolean hasTrafficStatus;
            private int trafficStatus_ = 0;
            public boolean hasTrafficStatus() { return hasTrafficStatus; }
            public int getTrafficStatus() { return trafficStatus_; }
            public Routes setTrafficStatus(int value) { hasTrafficStatus = true; trafficStatus_ = value; return this; }
            private boolean hasTollFee;
            private int tollFee_ = 0;
            public boolean hasTollFee() { return hasTollFee; }
            public int getTollFee() { return tollFee_; }
            public Routes setTollFee(int value) { hasTollFee = true; tollFee_ = value; return this; }
            private boolean hasDesc;
            private String desc_ = "";
            public boolean hasDesc() { return hasDesc; }
            public String getDesc() { return desc_; }
            public Routes setDesc(String value) { hasDesc = true; desc_ = value; return this; }
            private boolean hasArriveTime;
            private int arriveTime_ = 0;
            public boolean hasArriveTime() { return hasArriveTime; }
            public int getArriveTime() { return arriveTime_; }
            public Routes setArriveTime(int value) { hasArriveTime = true; arriveTime_ = value; return this; }
            private boolean hasMainRoads;
            private String mainRoads_ = "";
            public boolean hasMainRoads() { return hasMainRoads; }
            public String getMainRoads() { return mainRoads_; }
            public Routes setMainRoads(String value) { hasMainRoads = true; mainRoads_ = value; return this; }
            private boolean hasRouteTag;
            private String routeTag_ = "";
            public boolean hasRouteTag() { return hasRouteTag; }
            public String getRouteTag() { return routeTag_; }
            public Routes setRouteTag(String value) { hasRouteTag = true; routeTag_ = value; return this; }
            private boolean hasExtraInfo;
            private String extraInfo_ = "";
            public boolean hasExtraInfo() { return hasExtraInfo; }
            public String getExtraInfo() { return extraInfo_; }
            public Routes setExtraInfo(String value) { hasExtraInfo = true; extraInfo_ = value; return this; }
            private boolean hasTrafficLightCount;
            private int trafficLightCount_ = 0;
            public boolean hasTrafficLightCount() { return hasTrafficLightCount; }
            public int getTrafficLightCount() { return trafficLightCount_; }
            public Routes setTrafficLightCount(int value) { hasTrafficLightCount = true; trafficLightCount_ = value; return this; }
            private boolean hasUniqId;
            private String uniqId_ = "";
            public boolean hasUniqId() { return hasUniqId; }
            public String getUniqId() { return uniqId_; }
            public Routes setUniqId(String value) { hasUniqId = true; uniqId_ = value; return this; }

            @Override
            public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                // Writes fields 1 to 16 in ascending order. The repeated legs come first, and the
                // hit-car-rule and label lists sit between mrsl and the tab info, each list item
                // as its own record.
                for (Legs e : legs_) output.writeMessage(1, e);
                if (hasRouteMd5) output.writeString(2, routeMd5_);
                if (hasMrsl) output.writeString(3, mrsl_);
                for (String e : hitCarRules_) output.writeString(4, e);
                for (RouteLabelUnit e : routeLabel_) output.writeMessage(5, e);
                if (hasTransTabInfo) output.writeMessage(6, transTabInfo_);
                if (hasName) output.writeString(7, name_);
                if (hasTrafficStatus) output.writeInt32(8, trafficStatus_);
                if (hasTollFee) output.writeInt32(9, tollFee_);
                if (hasDesc) output.writeString(10, desc_);
                if (hasArriveTime) output.writeInt32(11, arriveTime_);
                if (hasMainRoads) output.writeString(12, mainRoads_);
                if (hasRouteTag) output.writeString(13, routeTag_);
                if (hasExtraInfo) output.writeString(14, extraInfo_);
                if (hasTrafficLightCount) output.writeInt32(15, trafficLightCount_);
                // Tag 130 (16 * 8 + 2) is 128 or more, so its varint takes two bytes. A uniq id of
                // 10 bytes therefore costs 2 + 1 + 10 = 13.
                if (hasUniqId) output.writeString(16, uniqId_);
            }

            private int cachedSize = -1;

            @Override
            public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

            @Override
            public int getSerializedSize() {
                // Recomputes all 16 fields from scratch on every call and stores the total. Legs
                // and labels add their children's full sizes, so the work grows with the number of
                // legs and steps beneath.
                int size = 0;
                for (Legs e : legs_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
                if (hasRouteMd5) size += CodedOutputStreamMicro.computeStringSize(2, routeMd5_);
                if (hasMrsl) size += CodedOutputStreamMicro.computeStringSize(3, mrsl_);
                for (String e : hitCarRules_) size += CodedOutputStreamMicro.computeStringSize(4, e);
                for (RouteLabelUnit e : routeLabel_) size += CodedOutputStreamMicro.computeMessageSize(5, e);
                if (hasTransTabInfo) size += CodedOutputStreamMicro.computeMessageSize(6, transTabInfo_);
                if (hasName) size += CodedOutputStreamMicro.computeStringSize(7, name_);
                if (hasTrafficStatus) size += CodedOutputStreamMicro.computeInt32Size(8, trafficStatus_);
                if (hasTollFee) size += CodedOutputStreamMicro.computeInt32Size(9, tollFee_);
                if (hasDesc) size += CodedOutputStreamMicro.computeStringSize(10, desc_);
                if (hasArriveTime) size += CodedOutputStreamMicro.computeInt32Size(11, arriveTime_);
                if (hasMainRoads) size += CodedOutputStreamMicro.computeStringSize(12, mainRoads_);
                if (hasRouteTag) size += CodedOutputStreamMicro.computeStringSize(13, routeTag_);
                if (hasExtraInfo) size += CodedOutputStreamMicro.computeStringSize(14, extraInfo_);
                if (hasTrafficLightCount) size += CodedOutputStreamMicro.computeInt32Size(15, trafficLightCount_);
                if (hasUniqId) size += CodedOutputStreamMicro.computeStringSize(16, uniqId_);
                cachedSize = size;
                return size;
            }

            @Override
            public Routes mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Singular string tags such as 18 and 26 overwrite on a repeat, while 10,
                        // 34 and 42 append to legs, hit car rules and labels. Tag 130 arrives from
                        // readTag as one int, though it spans two bytes on the wire.
                        case 10:
                            { Legs value = new Legs(); input.readMessage(value); addLegs(value); }
                            break;
                        case 18:
                            setRouteMd5(input.readString());
                            break;
                        case 26:
                            setMrsl(input.readString());
                            break;
                        case 34:
                            addHitCarRules(input.readString());
                            break;
                        case 42:
                            { RouteLabelUnit value = new RouteLabelUnit(); input.readMessage(value); addRouteLabel(value); }
                            break;
                        // 50 (6 * 8 + 2) builds a new TransTabInfo and replaces any earlier one,
                        // so a second tab record discards the first rather than merging into it.
                        case 50:
                            { TransTabInfo value = new TransTabInfo(); input.readMessage(value); setTransTabInfo(value); }
                            break;
                        case 58:
                            setName(input.readString());
                            break;
                        // 64, 72, 88 and 120 are traffic status, toll fee, arrive time and traffic
                        // light count: fields 8, 9, 11 and 15 as varints (for example 15 * 8 + 0 =
                        // 120).
                        case 64:
                            setTrafficStatus(input.readInt32());
                            break;
                        case 72:
                            setTollFee(input.readInt32());
                            break;
                        case 82:
                            setDesc(input.readString());
                            break;
                        case 88:
                            setArriveTime(input.readInt32());
                            break;
                        case 98:
                            setMainRoads(input.readString());
                            break;
                        case 106:
                            setRouteTag(input.readString());
                            break;
                        case 114:
                            setExtraInfo(input.readString());
                            break;
                        case 120:
                            setTrafficLightCount(input.readInt32());
                            break;
                        // 130 is field 16 with wire type 2. It is the only case in this file read
                        // from a two-byte tag.
                        case 130:
                            setUniqId(input.readString());
                            break;
                        default:
                            // Tags for field numbers this class does not declare go to
                            // parseUnknownField. A false result returns the route as read so far.
                            if (!parseUnknownField(input, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Parses one route alone, from bytes that hold only that route, such as a single
             * tag-10 payload of a Content.
             */
            public static Routes parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                return (Routes) new Routes().mergeFrom(data);
            }

            /**
             * Holds one leg of a route: distance and duration as int32, and its steps in order.
             * The Steps type here is the class nested in Content beside Routes, not one nested in
             * Legs.
             */
            public static final class Legs extends MessageMicro {
                private boolean hasDistance;
                private int distance_ = 0;
                public boolean hasDistance() { return hasDistance; }
                public int getDistance() { return distance_; }
                public Legs setDistance(int value) { hasDistance = true; distance_ = value; return this; }
                private boolean hasDuration;
                private int duration_ = 0;
                public boolean hasDuration() { return hasDuration; }
                public int getDuration() { return duration_; }
                public Legs setDuration(int value) { hasDuration = true; duration_ = value; return this; }
                private java.util.List<Steps> steps_ = java.util.Collections.emptyList();
                public java.util.List<Steps> getStepsList() { return steps_; }
                public int getStepsCount() { return steps_.size(); }
                public Steps getSteps(int index) { return steps_.get(index); }
                /**
                 * Steps append in arrival order, so getSteps(0) is the leg's first step. The list
                 * swap on the first add matches the other repeated fields.
                 */
                public Legs addSteps(Steps value) { if (steps_.isEmpty()) steps_ = new java.util.ArrayList<>(); steps_.add(value); return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    if (hasDistance) output.writeInt32(1, distance_);
                    if (hasDuration) output.writeInt32(2, duration_);
                    // Steps come after distance and duration, each as a field-3 record with its
                    // own length prefix.
                    for (Steps e : steps_) output.writeMessage(3, e);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                @Override
                public int getSerializedSize() {
                    int size = 0;
                    // A distance of 300 needs 9 bits, which is a two-byte varint, so field 1 costs
                    // 1 + 2 = 3 bytes. A distance of 100 fits in one byte and costs 2.
                    if (hasDistance) size += CodedOutputStreamMicro.computeInt32Size(1, distance_);
                    if (hasDuration) size += CodedOutputStreamMicro.computeInt32Size(2, duration_);
                    for (Steps e : steps_) size += CodedOutputStreamMicro.computeMessageSize(3, e);
                    cachedSize = size;
                    return size;
                }

                @Override
                public Legs mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            // 8 and 16 are fields 1 and 2 as varints. 26 (3 * 8 + 2) builds a
                            // fresh step and appends it.
                            case 8:
                                setDistance(input.readInt32());
                                break;
                            case 16:
                                setDuration(input.readInt32());
                                break;
                            case 26:
                                { Steps value = new Steps(); input.readMessage(value); addSteps(value); }
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses a leg alone, from bytes that hold only one Legs message.
                 */
                public static Legs parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (Legs) new Legs().mergeFrom(data);
                }
            }

            /**
             * Holds a label shown on a route: name and description as strings, and an int32 config
             * id. Each field is optional with its own flag, and there are no repeated fields.
             */
            public static final class RouteLabelUnit extends MessageMicro {
                private boolean hasLabelName;
                private String labelName_ = "";
                public boolean hasLabelName() { return hasLabelName; }
                public String getLabelName() { return labelName_; }
                public RouteLabelUnit setLabelName(String value) { hasLabelName = true; labelName_ = value; return this; }
                private boolean hasLabelDesc;
                private String labelDesc_ = "";
                public boolean hasLabelDesc() { return hasLabelDesc; }
                public String getLabelDesc() { return labelDesc_; }
                public RouteLabelUnit setLabelDesc(String value) { hasLabelDesc = true; labelDesc_ = value; return this; }
                private boolean hasLabelConfigId;
                private int labelConfigId_ = 0;
                public boolean hasLabelConfigId() { return hasLabelConfigId; }
                public int getLabelConfigId() { return labelConfigId_; }
                public RouteLabelUnit setLabelConfigId(int value) { hasLabelConfigId = true; labelConfigId_ = value; return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    if (hasLabelName) output.writeString(1, labelName_);
                    if (hasLabelDesc) output.writeString(2, labelDesc_);
                    if (hasLabelConfigId) output.writeInt32(3, labelConfigId_);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                /**
                 * A label named "fast" with config id 3 costs (1 + 1 + 4) + (1 + 1) = 8 bytes. The
                 * unset description adds nothing.
                 */
                @Override
                public int getSerializedSize() {
                    int size = 0;
                    if (hasLabelName) size += CodedOutputStreamMicro.computeStringSize(1, labelName_);
                    if (hasLabelDesc) size += CodedOutputStreamMicro.computeStringSize(2, labelDesc_);
                    if (hasLabelConfigId) size += CodedOutputStreamMicro.computeInt32Size(3, labelConfigId_);
                    cachedSize = size;
                    return size;
                }

                @Override
                public RouteLabelUnit mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            // 10 and 18 are the name and description, fields 1 and 2 with wire
                            // type 2. 24 (3 * 8 + 0) is the config id.
                            case 10:
                                setLabelName(input.readString());
                                break;
                            case 18:
                                setLabelDesc(input.readString());
                                break;
                            case 24:
                                setLabelConfigId(input.readInt32());
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses one label alone, from bytes that hold only that label.
                 */
                public static RouteLabelUnit parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (RouteLabelUnit) new RouteLabelUnit().mergeFrom(data);
                }
            }

            /**
             * Holds tab data for a route: a rec type and a focus id as int32, three strings, a
             * nested BottomButton, and two label icon URLs kept as raw bytes.
             */
            public static final class TransTabInfo extends MessageMicro {
                private boolean hasRouteRecType;
                private int routeRecType_ = 0;
                public boolean hasRouteRecType() { return hasRouteRecType; }
                public int getRouteRecType() { return routeRecType_; }
                public TransTabInfo setRouteRecType(int value) { hasRouteRecType = true; routeRecType_ = value; return this; }
                private boolean hasRouteFocusId;
                private int routeFocusId_ = 0;
                public boolean hasRouteFocusId() { return hasRouteFocusId; }
                public int getRouteFocusId() { return routeFocusId_; }
                public TransTabInfo setRouteFocusId(int value) { hasRouteFocusId = true; routeFocusId_ = value; return this; }
                private boolean hasTabIconUrl;
                private String tabIconUrl_ = "";
                public boolean hasTabIconUrl() { return hasTabIconUrl; }
                public String getTabIconUrl() { return tabIconUrl_; }
                public TransTabInfo setTabIconUrl(String value) { hasTabIconUrl = true; tabIconUrl_ = value; return this; }
                private boolean hasTabIconDarkUrl;
                private String tabIconDarkUrl_ = "";
                public boolean hasTabIconDarkUrl() { return hasTabIconDarkUrl; }
                public String getTabIconDarkUrl() { return tabIconDarkUrl_; }
                public TransTabInfo setTabIconDarkUrl(String value) { hasTabIconDarkUrl = true; tabIconDarkUrl_ = value; return this; }
                private boolean hasTabLine1;
                private String tabLine1_ = "";
                public boolean hasTabLine1() { return hasTabLine1; }
                public String getTabLine1() { return tabLine1_; }
                public TransTabInfo setTabLine1(String value) { hasTabLine1 = true; tabLine1_ = value; return this; }
                private boolean hasBottomButton;
                /**
                 * bottomButton_ starts null, and getBottomButton returns null until it is set or
                 * parsed. The string fields, by contrast, start empty.
                 */
                private BottomButton bottomButton_ = null;
                public boolean hasBottomButton() { return hasBottomButton; }
                public BottomButton getBottomButton() { return bottomButton_; }
                public TransTabInfo setBottomButton(BottomButton value) { hasBottomButton = true; bottomButton_ = value; return this; }
                private boolean hasLabelIconUrl;
                /**
                 * The two label icon URLs are ByteStringMicro, not String. They are kept as
                 * undecoded bytes, while the tab icon URLs above are decoded as UTF-8 when read.
                 */
                private ByteStringMicro labelIconUrl_ = ByteStringMicro.EMPTY;
                public boolean hasLabelIconUrl() { return hasLabelIconUrl; }
                public ByteStringMicro getLabelIconUrl() { return labelIconUrl_; }
                public TransTabInfo setLabelIconUrl(ByteStringMicro value) { hasLabelIconUrl = true; labelIconUrl_ = value; return this; }
                private boolean hasLabelIconDarkUrl;
                private ByteStringMicro labelIconDarkUrl_ = ByteStringMicro.EMPTY;
                public boolean hasLabelIconDarkUrl() { return hasLabelIconDarkUrl; }
                public ByteStringMicro getLabelIconDarkUrl() { return labelIconDarkUrl_; }
                public TransTabInfo setLabelIconDarkUrl(ByteStringMicro value) { hasLabelIconDarkUrl = true; labelIconDarkUrl_ = value; return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    if (hasRouteRecType) output.writeInt32(1, routeRecType_);
                    if (hasRouteFocusId) output.writeInt32(2, routeFocusId_);
                    if (hasTabIconUrl) output.writeString(3, tabIconUrl_);
                    if (hasTabIconDarkUrl) output.writeString(4, tabIconDarkUrl_);
                    if (hasTabLine1) output.writeString(5, tabLine1_);
                    if (hasBottomButton) output.writeMessage(6, bottomButton_);
                    // writeBytes and writeString share wire type 2, so fields 7 and 8 look like
                    // the string fields on the wire. Only the field number decides whether bytes
                    // or text are read back.
                    if (hasLabelIconUrl) output.writeBytes(7, labelIconUrl_);
                    if (hasLabelIconDarkUrl) output.writeBytes(8, labelIconDarkUrl_);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                @Override
                public int getSerializedSize() {
                    int size = 0;
                    if (hasRouteRecType) size += CodedOutputStreamMicro.computeInt32Size(1, routeRecType_);
                    if (hasRouteFocusId) size += CodedOutputStreamMicro.computeInt32Size(2, routeFocusId_);
                    if (hasTabIconUrl) size += CodedOutputStreamMicro.computeStringSize(3, tabIconUrl_);
                    if (hasTabIconDarkUrl) size += CodedOutputStreamMicro.computeStringSize(4, tabIconDarkUrl_);
                    if (hasTabLine1) size += CodedOutputStreamMicro.computeStringSize(5, tabLine1_);
                    if (hasBottomButton) size += CodedOutputStreamMicro.computeMessageSize(6, bottomButton_);
                    // computeBytesSize counts the tag, the length and the raw bytes. A 30-byte
                    // label icon URL costs 1 + 1 + 30 = 32, the same as a 30-byte string.
                    if (hasLabelIconUrl) size += CodedOutputStreamMicro.computeBytesSize(7, labelIconUrl_);
                    if (hasLabelIconDarkUrl) size += CodedOutputStreamMicro.computeBytesSize(8, labelIconDarkUrl_);
                    cachedSize = size;
                    return size;
                }

                @Override
                public TransTabInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            // 8 and 16 are the two int32 fields (1 * 8, 2 * 8). 26, 34 and 42 are
                            // the strings, fields 3 to 5.
                            case 8:
                                setRouteRecType(input.readInt32());
                                break;
                            case 16:
                                setRouteFocusId(input.readInt32());
                                break;
                            case 26:
                                setTabIconUrl(input.readString());
                                break;
                            case 34:
                                setTabIconDarkUrl(input.readString());
                                break;
                            case 42:
                                setTabLine1(input.readString());
                                break;
                            // 50 (6 * 8 + 2) builds a fresh BottomButton that replaces any earlier
                            // one. 58 and 66 (7 * 8 + 2 and 8 * 8 + 2) read raw bytes with no
                            // UTF-8 decoding.
                            case 50:
                                { BottomButton value = new BottomButton(); input.readMessage(value); setBottomButton(value); }
                                break;
                            case 58:
                                setLabelIconUrl(input.readBytes());
                                break;
                            case 66:
                                setLabelIconDarkUrl(input.readBytes());
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses a TransTabInfo alone, from bytes that hold only that message, such as a
                 * tag-50 payload of a route.
                 */
                public static TransTabInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (TransTabInfo) new TransTabInfo().mergeFrom(data);
                }

                /**
                 * Holds a button at the foot of the tab: an int32 key plus value and text strings,
                 * each optional. The strings read back as empty when unset.
                 */
                public static final class BottomButton extends MessageMicro {
                    private boolean hasKey;
                    private int key_ = 0;
                    public boolean hasKey() { return hasKey; }
                    public int getKey() { return key_; }
                    public BottomButton setKey(int value) { hasKey = true; key_ = value; return this; }
                    private boolean hasValue;
                    private String value_ = "";
                    public boolean hasValue() { return hasValue; }
                    public String getValue() { return value_; }
                    public BottomButton setValue(String value) { hasValue = true; value_ = value; return this; }
                    private boolean hasText;
                    private String text_ = "";
                    public boolean hasText() { return hasText; }
                    public String getText() { return text_; }
                    public BottomButton setText(String value) { hasText = true; text_ = value; return this; }

                    @Override
                    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                        // Writes key, value and text in field order. A button with only text set
                        // writes just tag 26 and the text.
                        if (hasKey) output.writeInt32(1, key_);
                        if (hasValue) output.writeString(2, value_);
                        if (hasText) output.writeString(3, text_);
                    }

                    private int cachedSize = -1;

                    @Override
                    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                    @Override
                    public int getSerializedSize() {
                        // A key of 2 and the text "Go" cost (1 + 1) + (1 + 1 + 2) = 6 bytes. An
                        // unset value adds nothing.
                        int size = 0;
                        if (hasKey) size += CodedOutputStreamMicro.computeInt32Size(1, key_);
                        if (hasValue) size += CodedOutputStreamMicro.computeStringSize(2, value_);
                        if (hasText) size += CodedOutputStreamMicro.computeStringSize(3, text_);
                        cachedSize = size;
                        return size;
                    }

                    @Override
                    public BottomButton mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                        while (true) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    return this;
                                // 8 is the key as a varint. 18 and 26 (2 * 8 + 2 and 3 * 8 + 2)
                                // are the value and the text.
                                case 8:
                                    setKey(input.readInt32());
                                    break;
                                case 18:
                                    setValue(input.readString());
                                    break;
                                case 26:
                                    setText(input.readString());
                                    break;
                                default:
                                    if (!parseUnknownField(input, tag)) return this;
                                    break;
                            }
                        }
                    }

                    /**
                     * Parses a button alone, from bytes that hold only that button.
                     */
                    public static BottomButton parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                        return (BottomButton) new BottomButton().mergeFrom(data);
                    }
                }
            }
        }

        /**
         * Holds one step of a leg: turn and unknown-road as int32, instructions and road name as
         * strings, and the step's own distance and duration. These are separate from the distance
         * and duration of the enclosing leg.
         */
        public static final class Steps extends MessageMicro {
            private boolean hasTurn;
            private int turn_ = 0;
            public boolean hasTurn() { return hasTurn; }
            public int getTurn() { return turn_; }
            public Steps setTurn(int value) { hasTurn = true; turn_ = value; return this; }
            private boolean hasInstructions;
            private String instructions_ = "";
            public boolean hasInstructions() { return hasInstructions; }
            public String getInstructions() { return instructions_; }
            public Steps setInstructions(String value) { hasInstructions = true; instructions_ = value; return this; }
            private boolean hasIsUnknownRoad;
            private int isUnknownRoad_ = 0;
            public boolean hasIsUnknownRoad() { return hasIsUnknownRoad; }
            public int getIsUnknownRoad() { return isUnknownRoad_; }
            public Steps setIsUnknownRoad(int value) { hasIsUnknownRoad = true; isUnknownRoad_ = value; return this; }
            private boolean hasDistance;
            private int distance_ = 0;
            public boolean hasDistance() { return hasDistance; }
            public int getDistance() { return distance_; }
            public Steps setDistance(int value) { hasDistance = true; distance_ = value; return this; }
            private boolean hasDuration;
            private int duration_ = 0;
            public boolean hasDuration() { return hasDuration; }
            public int getDuration() { return duration_; }
            public Steps setDuration(int value) { hasDuration = true; duration_ = value; return this; }
            private boolean hasRoadName;
            private String roadName_ = "";
            public boolean hasRoadName() { return hasRoadName; }
            public String getRoadName() { return roadName_; }
            public Steps setRoadName(String value) { hasRoadName = true; roadName_ = value; return this; }

            @Override
            public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                // Field order puts the instructions second and the road name last. Distance and
                // duration are fields 4 and 5 here, not 1 and 2 as in Legs, so the two classes'
                // bytes are not interchangeable.
                if (hasTurn) output.writeInt32(1, turn_);
                if (hasInstructions) output.writeString(2, instructions_);
                if (hasIsUnknownRoad) output.writeInt32(3, isUnknownRoad_);
                if (hasDistance) output.writeInt32(4, distance_);
                if (hasDuration) output.writeInt32(5, duration_);
                if (hasRoadName) output.writeString(6, roadName_);
            }

            private int cachedSize = -1;

            @Override
            public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

            @Override
            public int getSerializedSize() {
                // A step with turn 3, distance 120 and a 9-byte road name costs (1 + 1) + (1 + 1)
                // + (1 + 1 + 9) = 15 bytes.
                int size = 0;
                if (hasTurn) size += CodedOutputStreamMicro.computeInt32Size(1, turn_);
                if (hasInstructions) size += CodedOutputStreamMicro.computeStringSize(2, instructions_);
                if (hasIsUnknownRoad) size += CodedOutputStreamMicro.computeInt32Size(3, isUnknownRoad_);
                if (hasDistance) size += CodedOutputStreamMicro.computeInt32Size(4, distance_);
                if (hasDuration) size += CodedOutputStreamMicro.computeInt32Size(5, duration_);
                if (hasRoadName) size += CodedOutputStreamMicro.computeStringSize(6, roadName_);
                cachedSize = size;
                return size;
            }

            @Override
            public Steps mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 8, 24, 32 and 40 are the varint fields 1, 3, 4 and 5. 18 and 50 (2 * 8 +
                        // 2 and 6 * 8 + 2) are the instructions and the road name.
                        case 8:
                            setTurn(input.readInt32());
                            break;
                        case 18:
                            setInstructions(input.readString());
                            break;
                        case 24:
                            setIsUnknownRoad(input.readInt32());
                            break;
                        case 32:
                            setDistance(input.readInt32());
                            break;
                        case 40:
                            setDuration(input.readInt32());
                            break;
                        case 50:
                            setRoadName(input.readString());
                            break;
                        default:
                            if (!parseUnknownField(input, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Parses a step alone, from bytes that hold only one Steps message, such as a tag-26
             * payload of a leg.
             */
            public static Steps parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                return (Steps) new Steps().mergeFrom(data);
            }
        }

        /**
         * Holds extra data for a long route as four repeated lists and no singular fields: via
         * cities, main roads, services and check records. With every list empty it serializes to
         * zero bytes.
         */
        public static final class LongDistanceInfo extends MessageMicro {
            private java.util.List<ViaCityInfo> viaCityInfo_ = java.util.Collections.emptyList();
            public java.util.List<ViaCityInfo> getViaCityInfoList() { return viaCityInfo_; }
            public int getViaCityInfoCount() { return viaCityInfo_.size(); }
            public ViaCityInfo getViaCityInfo(int index) { return viaCityInfo_.get(index); }
            public LongDistanceInfo addViaCityInfo(ViaCityInfo value) { if (viaCityInfo_.isEmpty()) viaCityInfo_ = new java.util.ArrayList<>(); viaCityInfo_.add(value); return this; }
            private java.util.List<ViaMainRoad> viaMainRoad_ = java.util.Collections.emptyList();
            public java.util.List<ViaMainRoad> getViaMainRoadList() { return viaMainRoad_; }
            public int getViaMainRoadCount() { return viaMainRoad_.size(); }
            public ViaMainRoad getViaMainRoad(int index) { return viaMainRoad_.get(index); }
            public LongDistanceInfo addViaMainRoad(ViaMainRoad value) { if (viaMainRoad_.isEmpty()) viaMainRoad_ = new java.util.ArrayList<>(); viaMainRoad_.add(value); return this; }
            private java.util.List<ViaService> viaService_ = java.util.Collections.emptyList();
            public java.util.List<ViaService> getViaServiceList() { return viaService_; }
            public int getViaServiceCount() { return viaService_.size(); }
            public ViaService getViaService(int index) { return viaService_.get(index); }
            public LongDistanceInfo addViaService(ViaService value) { if (viaService_.isEmpty()) viaService_ = new java.util.ArrayList<>(); viaService_.add(value); return this; }
            private java.util.List<ViaCheckSer> viaCheckser_ = java.util.Collections.emptyList();
            public java.util.List<ViaCheckSer> getViaCheckserList() { return viaCheckser_; }
            public int getViaCheckserCount() { return viaCheckser_.size(); }
            public ViaCheckSer getViaCheckser(int index) { return viaCheckser_.get(index); }
            /**
             * The Java name of the fourth list spells Checkser with a lowercase s, so its methods
             * are getViaCheckserList and addViaCheckser, while the element type is ViaCheckSer.
             */
            public LongDistanceInfo addViaCheckser(ViaCheckSer value) { if (viaCheckser_.isEmpty()) viaCheckser_ = new java.util.ArrayList<>(); viaCheckser_.add(value); return this; }

            @Override
            public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                // All via cities are written before any main road, then the services, then the
                // check records. Each item is its own length-prefixed record.
                for (ViaCityInfo e : viaCityInfo_) output.writeMessage(1, e);
                for (ViaMainRoad e : viaMainRoad_) output.writeMessage(2, e);
                for (ViaService e : viaService_) output.writeMessage(3, e);
                for (ViaCheckSer e : viaCheckser_) output.writeMessage(4, e);
            }

            private int cachedSize = -1;

            @Override
            public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

            @Override
            public int getSerializedSize() {
                int size = 0;
                // Three via cities of 20 bytes each add 3 * (1 + 1 + 20) = 66. The total is stored
                // for getCachedSize.
                for (ViaCityInfo e : viaCityInfo_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
                for (ViaMainRoad e : viaMainRoad_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
                for (ViaService e : viaService_) size += CodedOutputStreamMicro.computeMessageSize(3, e);
                for (ViaCheckSer e : viaCheckser_) size += CodedOutputStreamMicro.computeMessageSize(4, e);
                cachedSize = size;
                return size;
            }

            @Override
            public LongDistanceInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10, 18, 26 and 34 are fields 1 to 4, all with wire type 2. Each builds a
                        // fresh child and appends it to its list in arrival order.
                        case 10:
                            { ViaCityInfo value = new ViaCityInfo(); input.readMessage(value); addViaCityInfo(value); }
                            break;
                        case 18:
                            { ViaMainRoad value = new ViaMainRoad(); input.readMessage(value); addViaMainRoad(value); }
                            break;
                        case 26:
                            { ViaService value = new ViaService(); input.readMessage(value); addViaService(value); }
                            break;
                        case 34:
                            { ViaCheckSer value = new ViaCheckSer(); input.readMessage(value); addViaCheckser(value); }
                            break;
                        default:
                            if (!parseUnknownField(input, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Parses a LongDistanceInfo alone, from bytes that hold only that message.
             */
            public static LongDistanceInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                return (LongDistanceInfo) new LongDistanceInfo().mergeFrom(data);
            }

            /**
             * Holds a pair of doubles that ViaCheckSer, ViaCityInfo, ViaMainRoad and ViaService
             * use for their point or label point.
             */
            public static final class Point extends MessageMicro {
                private boolean hasX;
                private double x_ = 0.0;
                public boolean hasX() { return hasX; }
                public double getX() { return x_; }
                public Point setX(double value) { hasX = true; x_ = value; return this; }
                private boolean hasY;
                private double y_ = 0.0;
                public boolean hasY() { return hasY; }
                public double getY() { return y_; }
                public Point setY(double value) { hasY = true; y_ = value; return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    // writeDouble uses the fixed 64-bit wire type, so each coordinate costs 8
                    // bytes plus its tag whatever its value. A 0.0 set explicitly is written like
                    // any other value.
                    if (hasX) output.writeDouble(1, x_);
                    if (hasY) output.writeDouble(2, y_);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                @Override
                public int getSerializedSize() {
                    int size = 0;
                    // With both set, the point costs (1 + 8) + (1 + 8) = 18 bytes. Wrapped as a
                    // field-5 child, it adds 1 + 1 + 18 = 20 to its parent.
                    if (hasX) size += CodedOutputStreamMicro.computeDoubleSize(1, x_);
                    if (hasY) size += CodedOutputStreamMicro.computeDoubleSize(2, y_);
                    cachedSize = size;
                    return size;
                }

                @Override
                public Point mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            // 9 is field 1 with wire type 1 (1 * 8 + 1) and 17 is field 2 (2 * 8 +
                            // 1), the 64-bit type. A coordinate sent as a varint would carry tag 8
                            // or 16 and fall to the default branch.
                            case 9:
                                setX(input.readDouble());
                                break;
                            case 17:
                                setY(input.readDouble());
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses a Point alone, from bytes that hold only the two coordinates.
                 */
                public static Point parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (Point) new Point().mergeFrom(data);
                }
            }

            /**
             * Holds one check record along the route: name, distance from start, duration, a
             * can-be-via-node int32 and a label Point, each optional.
             */
            public static final class ViaCheckSer extends MessageMicro {
                private boolean hasCheckserName;
                private String checkserName_ = "";
                public boolean hasCheckserName() { return hasCheckserName; }
                public String getCheckserName() { return checkserName_; }
                public ViaCheckSer setCheckserName(String value) { hasCheckserName = true; checkserName_ = value; return this; }
                private boolean hasCheckserNameDistanceFromStart;
                private int checkserNameDistanceFromStart_ = 0;
                public boolean hasCheckserNameDistanceFromStart() { return hasCheckserNameDistanceFromStart; }
                public int getCheckserNameDistanceFromStart() { return checkserNameDistanceFromStart_; }
                public ViaCheckSer setCheckserNameDistanceFromStart(int value) { hasCheckserNameDistanceFromStart = true; checkserNameDistanceFromStart_ = value; return this; }
                private boolean hasDuration;
                private int duration_ = 0;
                public boolean hasDuration() { return hasDuration; }
                public int getDuration() { return duration_; }
                public ViaCheckSer setDuration(int value) { hasDuration = true; duration_ = value; return this; }
                private boolean hasCanBeViaNode;
                private int canBeViaNode_ = 0;
                public boolean hasCanBeViaNode() { return hasCanBeViaNode; }
                public int getCanBeViaNode() { return canBeViaNode_; }
                public ViaCheckSer setCanBeViaNode(int value) { hasCanBeViaNode = true; canBeViaNode_ = value; return this; }
                private boolean hasLabelPoint;
                /**
                 * labelPoint_ starts null, and getLabelPoint returns null until it is set or
                 * parsed, so check hasLabelPoint first.
                 */
                private Point labelPoint_ = null;
                public boolean hasLabelPoint() { return hasLabelPoint; }
                public Point getLabelPoint() { return labelPoint_; }
                public ViaCheckSer setLabelPoint(Point value) { hasLabelPoint = true; labelPoint_ = value; return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    if (hasCheckserName) output.writeString(1, checkserName_);
                    if (hasCheckserNameDistanceFromStart) output.writeInt32(2, checkserNameDistanceFromStart_);
                    if (hasDuration) output.writeInt32(3, duration_);
                    if (hasCanBeViaNode) output.writeInt32(4, canBeViaNode_);
                    if (hasLabelPoint) output.writeMessage(5, labelPoint_);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                @Override
                public int getSerializedSize() {
                    int size = 0;
                    if (hasCheckserName) size += CodedOutputStreamMicro.computeStringSize(1, checkserName_);
                    // A distance from start of 250000 needs 18 bits, which is three varint groups,
                    // so field 2 costs 1 + 3 = 4 bytes.
                    if (hasCheckserNameDistanceFromStart) size += CodedOutputStreamMicro.computeInt32Size(2, checkserNameDistanceFromStart_);
                    if (hasDuration) size += CodedOutputStreamMicro.computeInt32Size(3, duration_);
                    if (hasCanBeViaNode) size += CodedOutputStreamMicro.computeInt32Size(4, canBeViaNode_);
                    if (hasLabelPoint) size += CodedOutputStreamMicro.computeMessageSize(5, labelPoint_);
                    cachedSize = size;
                    return size;
                }

                @Override
                public ViaCheckSer mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            // 10 is the name, and 16, 24 and 32 are fields 2 to 4 as varints. 42
                            // (5 * 8 + 2) builds a fresh Point and replaces any earlier label
                            // point.
                            case 10:
                                setCheckserName(input.readString());
                                break;
                            case 16:
                                setCheckserNameDistanceFromStart(input.readInt32());
                                break;
                            case 24:
                                setDuration(input.readInt32());
                                break;
                            case 32:
                                setCanBeViaNode(input.readInt32());
                                break;
                            case 42:
                                { Point value = new Point(); input.readMessage(value); setLabelPoint(value); }
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses a check record alone, from bytes that hold only that message.
                 */
                public static ViaCheckSer parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (ViaCheckSer) new ViaCheckSer().mergeFrom(data);
                }
            }

            /**
             * Holds a city along the route: name, id, distance from start, priority, a Point and a
             * duration. Duration is field 6 and follows the nested point on the wire, unlike
             * ViaCheckSer, where duration is field 3.
             */
            public static final class ViaCityInfo extends MessageMicro {
                private boolean hasCityName;
                private String cityName_ = "";
                public boolean hasCityName() { return hasCityName; }
                public String getCityName() { return cityName_; }
                public ViaCityInfo setCityName(String value) { hasCityName = true; cityName_ = value; return this; }
                private boolean hasCityId;
                private int cityId_ = 0;
                public boolean hasCityId() { return hasCityId; }
                public int getCityId() { return cityId_; }
                public ViaCityInfo setCityId(int value) { hasCityId = true; cityId_ = value; return this; }
                private boolean hasCityDistanceFromStart;
                private int cityDistanceFromStart_ = 0;
                public boolean hasCityDistanceFromStart() { return hasCityDistanceFromStart; }
                public int getCityDistanceFromStart() { return cityDistanceFromStart_; }
                public ViaCityInfo setCityDistanceFromStart(int value) { hasCityDistanceFromStart = true; cityDistanceFromStart_ = value; return this; }
                private boolean hasPriority;
                private int priority_ = 0;
                public boolean hasPriority() { return hasPriority; }
                public int getPriority() { return priority_; }
                public ViaCityInfo setPriority(int value) { hasPriority = true; priority_ = value; return this; }
                private boolean hasPoint;
                private Point point_ = null;
                public boolean hasPoint() { return hasPoint; }
                public Point getPoint() { return point_; }
                public ViaCityInfo setPoint(Point value) { hasPoint = true; point_ = value; return this; }
                private boolean hasDuration;
                private int duration_ = 0;
                public boolean hasDuration() { return hasDuration; }
                public int getDuration() { return duration_; }
                public ViaCityInfo setDuration(int value) { hasDuration = true; duration_ = value; return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    if (hasCityName) output.writeString(1, cityName_);
                    if (hasCityId) output.writeInt32(2, cityId_);
                    if (hasCityDistanceFromStart) output.writeInt32(3, cityDistanceFromStart_);
                    if (hasPriority) output.writeInt32(4, priority_);
                    if (hasPoint) output.writeMessage(5, point_);
                    if (hasDuration) output.writeInt32(6, duration_);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                @Override
                public int getSerializedSize() {
                    int size = 0;
                    if (hasCityName) size += CodedOutputStreamMicro.computeStringSize(1, cityName_);
                    if (hasCityId) size += CodedOutputStreamMicro.computeInt32Size(2, cityId_);
                    // A city 5000 from the start costs 1 + 2 = 3 bytes for field 3, because 5000
                    // needs 13 bits, which is two varint groups.
                    if (hasCityDistanceFromStart) size += CodedOutputStreamMicro.computeInt32Size(3, cityDistanceFromStart_);
                    if (hasPriority) size += CodedOutputStreamMicro.computeInt32Size(4, priority_);
                    if (hasPoint) size += CodedOutputStreamMicro.computeMessageSize(5, point_);
                    if (hasDuration) size += CodedOutputStreamMicro.computeInt32Size(6, duration_);
                    cachedSize = size;
                    return size;
                }

                @Override
                public ViaCityInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            case 10:
                                setCityName(input.readString());
                                break;
                            case 16:
                                setCityId(input.readInt32());
                                break;
                            case 24:
                                setCityDistanceFromStart(input.readInt32());
                                break;
                            case 32:
                                setPriority(input.readInt32());
                                break;
                            // 42 (5 * 8 + 2) reads the Point, and 48 (6 * 8 + 0) reads the
                            // duration. The two may arrive in either order, since cases match on
                            // tag, not position.
                            case 42:
                                { Point value = new Point(); input.readMessage(value); setPoint(value); }
                                break;
                            case 48:
                                setDuration(input.readInt32());
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses a via city alone, from bytes that hold only that message.
                 */
                public static ViaCityInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (ViaCityInfo) new ViaCityInfo().mergeFrom(data);
                }
            }

            /**
             * Holds a main road along the route: type and distance as int32, then name, lane count
             * and speed limit as strings, and a label Point.
             */
            public static final class ViaMainRoad extends MessageMicro {
                private boolean hasMainRoadType;
                private int mainRoadType_ = 0;
                public boolean hasMainRoadType() { return hasMainRoadType; }
                public int getMainRoadType() { return mainRoadType_; }
                public ViaMainRoad setMainRoadType(int value) { hasMainRoadType = true; mainRoadType_ = value; return this; }
                private boolean hasDistance;
                private int distance_ = 0;
                public boolean hasDistance() { return hasDistance; }
                public int getDistance() { return distance_; }
                public ViaMainRoad setDistance(int value) { hasDistance = true; distance_ = value; return this; }
                private boolean hasMainRoadName;
                private String mainRoadName_ = "";
                public boolean hasMainRoadName() { return hasMainRoadName; }
                public String getMainRoadName() { return mainRoadName_; }
                public ViaMainRoad setMainRoadName(String value) { hasMainRoadName = true; mainRoadName_ = value; return this; }
                /**
                 * Lane count and speed limit are held as strings, not ints. They travel as UTF-8
                 * text under wire type 2 and read back as "" when unset.
                 */
                private boolean hasLaneCount;
                private String laneCount_ = "";
                public boolean hasLaneCount() { return hasLaneCount; }
                public String getLaneCount() { return laneCount_; }
                public ViaMainRoad setLaneCount(String value) { hasLaneCount = true; laneCount_ = value; return this; }
                private boolean hasSpeedLimit;
                private String speedLimit_ = "";
                public boolean hasSpeedLimit() { return hasSpeedLimit; }
                public String getSpeedLimit() { return speedLimit_; }
                public ViaMainRoad setSpeedLimit(String value) { hasSpeedLimit = true; speedLimit_ = value; return this; }
                private boolean hasLabelPoint;
                private Point labelPoint_ = null;
                public boolean hasLabelPoint() { return hasLabelPoint; }
                public Point getLabelPoint() { return labelPoint_; }
                public ViaMainRoad setLabelPoint(Point value) { hasLabelPoint = true; labelPoint_ = value; return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    if (hasMainRoadType) output.writeInt32(1, mainRoadType_);
                    if (hasDistance) output.writeInt32(2, distance_);
                    if (hasMainRoadName) output.writeString(3, mainRoadName_);
                    if (hasLaneCount) output.writeString(4, laneCount_);
                    if (hasSpeedLimit) output.writeString(5, speedLimit_);
                    if (hasLabelPoint) output.writeMessage(6, labelPoint_);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                @Override
                public int getSerializedSize() {
                    int size = 0;
                    // A road of type 1, distance 80000 and a 12-byte name costs (1 + 1) + (1 + 3)
                    // + (1 + 1 + 12) = 20 bytes, because 80000 needs 17 bits.
                    if (hasMainRoadType) size += CodedOutputStreamMicro.computeInt32Size(1, mainRoadType_);
                    if (hasDistance) size += CodedOutputStreamMicro.computeInt32Size(2, distance_);
                    if (hasMainRoadName) size += CodedOutputStreamMicro.computeStringSize(3, mainRoadName_);
                    if (hasLaneCount) size += CodedOutputStreamMicro.computeStringSize(4, laneCount_);
                    if (hasSpeedLimit) size += CodedOutputStreamMicro.computeStringSize(5, speedLimit_);
                    if (hasLabelPoint) size += CodedOutputStreamMicro.computeMessageSize(6, labelPoint_);
                    cachedSize = size;
                    return size;
                }

                @Override
                public ViaMainRoad mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            // 8 and 16 are the type and distance as varints, and 26, 34 and 42 are
                            // the three strings. 50 (6 * 8 + 2) builds a fresh label Point.
                            case 8:
                                setMainRoadType(input.readInt32());
                                break;
                            case 16:
                                setDistance(input.readInt32());
                                break;
                            case 26:
                                setMainRoadName(input.readString());
                                break;
                            case 34:
                                setLaneCount(input.readString());
                                break;
                            case 42:
                                setSpeedLimit(input.readString());
                                break;
                            case 50:
                                { Point value = new Point(); input.readMessage(value); setLabelPoint(value); }
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses a main road alone, from bytes that hold only that message.
                 */
                public static ViaMainRoad parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (ViaMainRoad) new ViaMainRoad().mergeFrom(data);
                }
            }

            /**
             * Holds a service stop along the route: name, distance from start, duration,
             * can-be-via-node, a label Point, service support and a nested GasInfo. With seven
             * fields it is the widest of the via classes.
             */
            public static final class ViaService extends MessageMicro {
                private boolean hasServiceName;
                private String serviceName_ = "";
                public boolean hasServiceName() { return hasServiceName; }
                public String getServiceName() { return serviceName_; }
                public ViaService setServiceName(String value) { hasServiceName = true; serviceName_ = value; return this; }
                private boolean hasServiceDistanceFromStart;
                private int serviceDistanceFromStart_ = 0;
                public boolean hasServiceDistanceFromStart() { return hasServiceDistanceFromStart; }
                public int getServiceDistanceFromStart() { return serviceDistanceFromStart_; }
                public ViaService setServiceDistanceFromStart(int value) { hasServiceDistanceFromStart = true; serviceDistanceFromStart_ = value; return this; }
                private boolean hasDuration;
                private int duration_ = 0;
                public boolean hasDuration() { return hasDuration; }
                public int getDuration() { return duration_; }
                public ViaService setDuration(int value) { hasDuration = true; duration_ = value; return this; }
                private boolean hasCanBeViaNode;
                private int canBeViaNode_ = 0;
                public boolean hasCanBeViaNode() { return hasCanBeViaNode; }
                public int getCanBeViaNode() { return canBeViaNode_; }
                public ViaService setCanBeViaNode(int value) { hasCanBeViaNode = true; canBeViaNode_ = value; return this; }
                private boolean hasLabelPoint;
                private Point labelPoint_ = null;
                public boolean hasLabelPoint() { return hasLabelPoint; }
                public Point getLabelPoint() { return labelPoint_; }
                public ViaService setLabelPoint(Point value) { hasLabelPoint = true; labelPoint_ = value; return this; }
                private boolean hasServiceSupport;
                private int serviceSupport_ = 0;
                public boolean hasServiceSupport() { return hasServiceSupport; }
                public int getServiceSupport() { return serviceSupport_; }
                public ViaService setServiceSupport(int value) { hasServiceSupport = true; serviceSupport_ = value; return this; }
                private boolean hasServiceGasInfo;
                /**
                 * serviceGasInfo_ starts null, and getServiceGasInfo returns null until it is set
                 * or parsed, so check hasServiceGasInfo first.
                 */
                private GasInfo serviceGasInfo_ = null;
                public boolean hasServiceGasInfo() { return hasServiceGasInfo; }
                public GasInfo getServiceGasInfo() { return serviceGasInfo_; }
                public ViaService setServiceGasInfo(GasInfo value) { hasServiceGasInfo = true; serviceGasInfo_ = value; return this; }

                @Override
                public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                    if (hasServiceName) output.writeString(1, serviceName_);
                    if (hasServiceDistanceFromStart) output.writeInt32(2, serviceDistanceFromStart_);
                    if (hasDuration) output.writeInt32(3, duration_);
                    if (hasCanBeViaNode) output.writeInt32(4, canBeViaNode_);
                    if (hasLabelPoint) output.writeMessage(5, labelPoint_);
                    if (hasServiceSupport) output.writeInt32(6, serviceSupport_);
                    // The gas info is field 7 and goes out last, after the int32 service support,
                    // as a length-prefixed child.
                    if (hasServiceGasInfo) output.writeMessage(7, serviceGasInfo_);
                }

                private int cachedSize = -1;

                @Override
                public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                @Override
                public int getSerializedSize() {
                    int size = 0;
                    if (hasServiceName) size += CodedOutputStreamMicro.computeStringSize(1, serviceName_);
                    if (hasServiceDistanceFromStart) size += CodedOutputStreamMicro.computeInt32Size(2, serviceDistanceFromStart_);
                    if (hasDuration) size += CodedOutputStreamMicro.computeInt32Size(3, duration_);
                    if (hasCanBeViaNode) size += CodedOutputStreamMicro.computeInt32Size(4, canBeViaNode_);
                    if (hasLabelPoint) size += CodedOutputStreamMicro.computeMessageSize(5, labelPoint_);
                    if (hasServiceSupport) size += CodedOutputStreamMicro.computeInt32Size(6, serviceSupport_);
                    // A GasInfo of 8 bytes adds 1 + 1 + 8 = 10 here, and the label point adds its
                    // own size plus 2.
                    if (hasServiceGasInfo) size += CodedOutputStreamMicro.computeMessageSize(7, serviceGasInfo_);
                    cachedSize = size;
                    return size;
                }

                @Override
                public ViaService mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            case 10:
                                setServiceName(input.readString());
                                break;
                            case 16:
                                setServiceDistanceFromStart(input.readInt32());
                                break;
                            case 24:
                                setDuration(input.readInt32());
                                break;
                            case 32:
                                setCanBeViaNode(input.readInt32());
                                break;
                            // 42 and 58 (5 * 8 + 2 and 7 * 8 + 2) each build a fresh child, a
                            // Point and a GasInfo, that replaces any earlier one. 48 is the
                            // service support as a varint.
                            case 42:
                                { Point value = new Point(); input.readMessage(value); setLabelPoint(value); }
                                break;
                            case 48:
                                setServiceSupport(input.readInt32());
                                break;
                            case 58:
                                { GasInfo value = new GasInfo(); input.readMessage(value); setServiceGasInfo(value); }
                                break;
                            default:
                                if (!parseUnknownField(input, tag)) return this;
                                break;
                        }
                    }
                }

                /**
                 * Parses a service alone, from bytes that hold only that message.
                 */
                public static ViaService parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                    return (ViaService) new ViaService().mergeFrom(data);
                }

                /**
                 * The deepest message in the plan: four int32 fields for the service's gas
                 * station, each optional, read and written as varints under fields 1 to 4.
                 */
                public static final class GasInfo extends MessageMicro {
                    private boolean hasStationStatus;
                    private int stationStatus_ = 0;
                    public boolean hasStationStatus() { return hasStationStatus; }
                    public int getStationStatus() { return stationStatus_; }
                    public GasInfo setStationStatus(int value) { hasStationStatus = true; stationStatus_ = value; return this; }
                    private boolean hasBrand;
                    private int brand_ = 0;
                    public boolean hasBrand() { return hasBrand; }
                    public int getBrand() { return brand_; }
                    public GasInfo setBrand(int value) { hasBrand = true; brand_ = value; return this; }
                    private boolean hasLabel;
                    private int label_ = 0;
                    public boolean hasLabel() { return hasLabel; }
                    public int getLabel() { return label_; }
                    public GasInfo setLabel(int value) { hasLabel = true; label_ = value; return this; }
                    private boolean hasGasType;
                    private int gasType_ = 0;
                    public boolean hasGasType() { return hasGasType; }
                    public int getGasType() { return gasType_; }
                    public GasInfo setGasType(int value) { hasGasType = true; gasType_ = value; return this; }

                    @Override
                    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
                        if (hasStationStatus) output.writeInt32(1, stationStatus_);
                        if (hasBrand) output.writeInt32(2, brand_);
                        if (hasLabel) output.writeInt32(3, label_);
                        if (hasGasType) output.writeInt32(4, gasType_);
                    }

                    private int cachedSize = -1;

                    @Override
                    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

                    @Override
                    public int getSerializedSize() {
                        // All four set to 1 cost 4 * (1 + 1) = 8 bytes. An unset field adds
                        // nothing, while one set to 0 still adds 2.
                        int size = 0;
                        if (hasStationStatus) size += CodedOutputStreamMicro.computeInt32Size(1, stationStatus_);
                        if (hasBrand) size += CodedOutputStreamMicro.computeInt32Size(2, brand_);
                        if (hasLabel) size += CodedOutputStreamMicro.computeInt32Size(3, label_);
                        if (hasGasType) size += CodedOutputStreamMicro.computeInt32Size(4, gasType_);
                        cachedSize = size;
                        return size;
                    }

                    @Override
                    public GasInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
                        while (true) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    return this;
                                // 8, 16, 24 and 32 are fields 1 to 4 as varints (field * 8 + 0). A
                                // repeated record overwrites the earlier value.
                                case 8:
                                    setStationStatus(input.readInt32());
                                    break;
                                case 16:
                                    setBrand(input.readInt32());
                                    break;
                                case 24:
                                    setLabel(input.readInt32());
                                    break;
                                case 32:
                                    setGasType(input.readInt32());
                                    break;
                                default:
                                    if (!parseUnknownField(input, tag)) return this;
                                    break;
                            }
                        }
                    }

                    /**
                     * Parses a GasInfo alone, from bytes that hold only that message, such as the
                     * payload of a tag-58 record in a ViaService.
                     */
                    public static GasInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
                        return (GasInfo) new GasInfo().mergeFrom(data);
                    }
                }
            }
        }
    }
}
