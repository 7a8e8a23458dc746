/*
 * Maps an indoor route plan to and from protobuf bytes through a tree of message types: IndoorNavi
 * holds routes, each Routes holds legs, and each Legs holds two int32 values. IndoorNavi and
 * Routes write their children as length-delimited field-1 entries. mergeFrom rebuilds the same
 * tree by parsing each child from its own nested bytes. Every level stores its computed size in
 * cachedSize for getCachedSize.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The indoor part of a route plan: its routes (1), each a list of legs (1), each leg with its
 * distance (1) and duration (2).
 */
public final class IndoorNavi extends MessageMicro {
    /**
     * Route order is kept: writeTo emits routes in list order, and mergeFrom appends them in the
     * order they arrive.
     */
    private List<Routes> routes = Collections.emptyList();
    private int cachedSize = -1;

    public static IndoorNavi parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (IndoorNavi) new IndoorNavi().mergeFrom(data);
    }

    public List<Routes> getRoutesList() {
        return routes;
    }

    public IndoorNavi addRoutes(Routes value) {
        // The starting list is the shared immutable empty list, so the first value needs a fresh
        // ArrayList. getRoutesList returns the live list.
        if (routes.isEmpty()) {
            routes = new ArrayList<>();
        }
        routes.add(value);
        return this;
    }

    @Override
    public int getCachedSize() {
        // Computes only when nothing is cached. Adding routes later does not reset cachedSize, so
        // the value reflects the last getSerializedSize call.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        for (Routes route : routes) {
            // Each route adds a tag, a length prefix and its body. A route holding one 5-byte leg
            // is 7 bytes, so it adds 1 + 1 + 7 = 9.
            size += CodedOutputStreamMicro.computeMessageSize(1, route);
        }
        cachedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Routes route : routes) {
            output.writeMessage(1, route);
        }
    }

    @Override
    public IndoorNavi mergeFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2). The nested bytes are parsed
                // into a new Routes before it is appended.
                case 10: {
                    Routes value = new Routes();
                    input.readMessage(value);
                    addRoutes(value);
                    break;
                }
                default:
                    // An unknown field is skipped and the loop goes on. A false return signals an
                    // end-group tag and stops this message.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /** One indoor route: its legs (1). */
    public static final class Routes extends MessageMicro {
        /**
         * Follows the same rule as routes: the empty immutable list is swapped for an ArrayList on
         * the first addLegs.
         */
        private List<Legs> legs = Collections.emptyList();
        private int cachedSize = -1;

        public List<Legs> getLegsList() {
            return legs;
        }

        public Routes addLegs(Legs value) {
            if (legs.isEmpty()) {
                legs = new ArrayList<>();
            }
            legs.add(value);
            return this;
        }

        @Override
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            for (Legs leg : legs) {
                // A leg with distance 300 and duration 60 is 5 bytes, so it adds 1 + 1 + 5 = 7 to
                // the route.
                size += CodedOutputStreamMicro.computeMessageSize(1, leg);
            }
            cachedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            for (Legs leg : legs) {
                output.writeMessage(1, leg);
            }
        }

        @Override
        public Routes mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 here means a leg, because field numbers belong to each message. Legs
                    // are appended in wire order.
                    case 10: {
                        Legs value = new Legs();
                        input.readMessage(value);
                        addLegs(value);
                        break;
                    }
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /** One leg: distance in metres (1) and duration in seconds (2). */
        public static final class Legs extends MessageMicro {
            /**
             * There are no has flags: both fields are always written, even at 0, and a missing
             * field reads back as 0.
             */
            private int distance;
            private int duration;
            private int cachedSize = -1;

            public int getDistance() {
                return distance;
            }

            public Legs setDistance(int value) {
                distance = value;
                return this;
            }

            public int getDuration() {
                return duration;
            }

            public Legs setDuration(int value) {
                duration = value;
                return this;
            }

            @Override
            public int getCachedSize() {
                if (cachedSize < 0) {
                    getSerializedSize();
                }
                return cachedSize;
            }

            @Override
            public int getSerializedSize() {
                // Each int32 costs a 1-byte tag plus its varint. For example, 300 needs 2 bytes
                // and 60 needs 1, so 3 + 2 = 5. A zero still takes 2 bytes, and a negative value
                // takes 10 bytes plus the tag.
                cachedSize = CodedOutputStreamMicro.computeInt32Size(1, distance)
                        + CodedOutputStreamMicro.computeInt32Size(2, duration);
                return cachedSize;
            }

            @Override
            public void writeTo(CodedOutputStreamMicro output) throws IOException {
                output.writeInt32(1, distance);
                output.writeInt32(2, duration);
            }

            @Override
            public Legs mergeFrom(CodedInputStreamMicro input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 8 is field 1 and tag 16 is field 2, both varint (n << 3 | 0). A
                        // repeated tag overwrites the earlier value.
                        case 8:
                            distance = input.readInt32();
                            break;
                        case 16:
                            duration = input.readInt32();
                            break;
                        default:
                            if (!parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }
    }
}
