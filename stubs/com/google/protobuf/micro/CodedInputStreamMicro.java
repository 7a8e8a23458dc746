// Stand-in for protobuf-micro's CodedInputStreamMicro (com.google.protobuf.micro), which is not
// served: reads the protobuf wire format through protobuf-java's CodedInputStream.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/** Reads fields of the wire format; errors of the format come as InvalidProtocolBufferMicroException. */
public final class CodedInputStreamMicro {
    private static final int RECURSION_LIMIT = 64;

    private final CodedInputStream in;
    private int recursionDepth;

    private CodedInputStreamMicro(CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStreamMicro newInstance(byte[] data) {
        return newInstance(data, 0, data.length);
    }

    public static CodedInputStreamMicro newInstance(byte[] data, int offset, int length) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(data, offset, length));
    }

    public static CodedInputStreamMicro newInstance(InputStream input) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(input));
    }

    /** Next field's tag, or 0 at the end of the input or of the current limit. */
    public int readTag() throws IOException {
        try {
            return in.readTag();
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e);
        }
    }

    public void checkLastTagWas(int value) throws InvalidProtocolBufferMicroException {
        if (in.getLastTag() != value) {
            throw new InvalidProtocolBufferMicroException("Protocol message end-group tag did not match expected tag.");
        }
    }

    public boolean skipField(int tag) throws IOException {
        try {
            return in.skipField(tag);
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e);
        }
    }

    /**
     * Here and in the readers below, a truncated input or a malformed varint throws
     * protobuf-java's InvalidProtocolBufferException as it is, not wrapped, unlike protobuf-micro,
     * whose readers throw InvalidProtocolBufferMicroException; both are IOExceptions, and
     * MessageMicro.mergeFrom(byte[]) turns the first into the second.
     */
    public void skipMessage() throws IOException {
        in.skipMessage();
    }

    public double readDouble() throws IOException {
        return in.readDouble();
    }

    public float readFloat() throws IOException {
        return in.readFloat();
    }

    public long readUInt64() throws IOException {
        return in.readUInt64();
    }

    public long readInt64() throws IOException {
        return in.readInt64();
    }

    public int readInt32() throws IOException {
        return in.readInt32();
    }

    public long readFixed64() throws IOException {
        return in.readFixed64();
    }

    public int readFixed32() throws IOException {
        return in.readFixed32();
    }

    public boolean readBool() throws IOException {
        return in.readBool();
    }

    public String readString() throws IOException {
        return in.readString();
    }

    public ByteStringMicro readBytes() throws IOException {
        return new ByteStringMicro(in.readBytes());
    }

    public int readUInt32() throws IOException {
        return in.readUInt32();
    }

    public int readEnum() throws IOException {
        return in.readEnum();
    }

    public int readSFixed32() throws IOException {
        return in.readSFixed32();
    }

    public long readSFixed64() throws IOException {
        return in.readSFixed64();
    }

    public int readSInt32() throws IOException {
        return in.readSInt32();
    }

    public long readSInt64() throws IOException {
        return in.readSInt64();
    }

    public int readRawVarint32() throws IOException {
        return in.readRawVarint32();
    }

    public long readRawVarint64() throws IOException {
        return in.readRawVarint64();
    }

    public byte[] readRawBytes(int size) throws IOException {
        return in.readRawBytes(size);
    }

    /** Reads a length-delimited embedded message into the given one. */
    public void readMessage(MessageMicro message) throws IOException {
        int length = in.readRawVarint32();
        if (recursionDepth >= RECURSION_LIMIT) {
            throw new InvalidProtocolBufferMicroException("Protocol message had too many levels of nesting.");
        }
        int oldLimit = pushLimit(length);
        ++recursionDepth;
        message.mergeFrom(this);
        checkLastTagWas(0);
        --recursionDepth;
        popLimit(oldLimit);
    }

    /** Reads a group (field number fieldNumber) into the given message. */
    public void readGroup(MessageMicro message, int fieldNumber) throws IOException {
        if (recursionDepth >= RECURSION_LIMIT) {
            throw new InvalidProtocolBufferMicroException("Protocol message had too many levels of nesting.");
        }
        ++recursionDepth;
        message.mergeFrom(this);
        checkLastTagWas((fieldNumber << 3) | 4);
        --recursionDepth;
    }

    public int pushLimit(int byteLimit) throws InvalidProtocolBufferMicroException {
        try {
            return in.pushLimit(byteLimit);
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e);
        }
    }

    public void popLimit(int oldLimit) {
        in.popLimit(oldLimit);
    }

    public int getBytesUntilLimit() {
        return in.getBytesUntilLimit();
    }

    public boolean isAtEnd() throws IOException {
        return in.isAtEnd();
    }
}
