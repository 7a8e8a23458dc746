// Stand-in for protobuf-micro's ByteStringMicro (com.google.protobuf.micro), which is not served:
// an immutable byte sequence held by protobuf-java's ByteString.
package com.google.protobuf.micro;

import com.google.protobuf.ByteString;

/** Immutable bytes of a bytes field. */
public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(ByteString.EMPTY);

    private final ByteString bytes;

    ByteStringMicro(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] bytes) {
        return new ByteStringMicro(ByteString.copyFrom(bytes));
    }

    public static ByteStringMicro copyFrom(byte[] bytes, int offset, int size) {
        return new ByteStringMicro(ByteString.copyFrom(bytes, offset, size));
    }

    public static ByteStringMicro copyFromUtf8(String text) {
        return new ByteStringMicro(ByteString.copyFromUtf8(text));
    }

    ByteString toByteString() {
        return bytes;
    }

    public int size() {
        return bytes.size();
    }

    public boolean isEmpty() {
        return bytes.isEmpty();
    }

    public byte byteAt(int index) {
        return bytes.byteAt(index);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public String toStringUtf8() {
        return bytes.toStringUtf8();
    }

    public String toString(String charsetName) throws java.io.UnsupportedEncodingException {
        return bytes.toString(charsetName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteStringMicro && bytes.equals(((ByteStringMicro) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
