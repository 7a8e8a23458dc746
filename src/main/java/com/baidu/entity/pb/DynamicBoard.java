/*
 * Bundles two repeated nested messages, rectangle boards under field 1 and charging-station
 * entries under field 2, and converts them to and from the protobuf wire format. Serialization
 * writes every element of the first list before any element of the second. Parsing appends each
 * element in arrival order, so interleaved input still ends up split into the two lists.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Boards shown for a station: the rectangle boards and the charging-station boards.
 * Field numbers follow the order of the fields.
 */
public final class DynamicBoard extends MessageMicro {
    /**
     * Starts as the immutable empty list; adding through getBoardsList before addBoards throws
     * UnsupportedOperationException, while addBoards replaces it with an ArrayList on the first
     * add.
     */
    private java.util.List<RectBoard> boards_ = java.util.Collections.emptyList();
    public java.util.List<RectBoard> getBoardsList() { return boards_; }
    public int getBoardsCount() { return boards_.size(); }
    public RectBoard getBoards(int index) { return boards_.get(index); }
    public DynamicBoard addBoards(RectBoard value) { if (boards_.isEmpty()) boards_ = new java.util.ArrayList<>(); boards_.add(value); return this; }
    private java.util.List<DynamicBoardCSInfo> csBoardInfos_ = java.util.Collections.emptyList();
    public java.util.List<DynamicBoardCSInfo> getCsBoardInfosList() { return csBoardInfos_; }
    public int getCsBoardInfosCount() { return csBoardInfos_.size(); }
    public DynamicBoardCSInfo getCsBoardInfos(int index) { return csBoardInfos_.get(index); }
    public DynamicBoard addCsBoardInfos(DynamicBoardCSInfo value) { if (csBoardInfos_.isEmpty()) csBoardInfos_ = new java.util.ArrayList<>(); csBoardInfos_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (RectBoard e : boards_) output.writeMessage(1, e);
        for (DynamicBoardCSInfo e : csBoardInfos_) output.writeMessage(2, e);
    }

    /**
     * Stays -1 until getSerializedSize runs, and adds do not reset it.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // A 200-byte board adds 1 tag byte + 2 length bytes (200 needs a two-byte varint) + 200 =
        // 203.
        for (RectBoard e : boards_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        for (DynamicBoardCSInfo e : csBoardInfos_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
        cachedSize = size;
        return size;
    }

    @Override
    public DynamicBoard mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 and 18 are fields 1 and 2 with wire type 2; every record becomes a new
                // element at the end of its list.
                case 10:
                    { RectBoard value = new RectBoard(); input.readMessage(value); addBoards(value); }
                    break;
                case 18:
                    { DynamicBoardCSInfo value = new DynamicBoardCSInfo(); input.readMessage(value); addCsBoardInfos(value); }
                    break;
                default:
                    // Unrecognised tags go to parseUnknownField, and a false result stops the
                    // merge.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static DynamicBoard parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DynamicBoard) new DynamicBoard().mergeFrom(data);
    }
}
