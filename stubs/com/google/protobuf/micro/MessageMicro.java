// Stand-in for protobuf-micro's MessageMicro (com.google.protobuf.micro), which is not served:
// the base of the hand-written messages; the wire format is read and written by protobuf-java
// through CodedInputStreamMicro and CodedOutputStreamMicro.
package com.google.protobuf.micro;

import java.io.IOException;

/**
 * Base of a message. A message writes its set fields in writeTo, sums their sizes in
 * getSerializedSize (which also caches the size for getCachedSize) and reads fields in
 * mergeFrom until tag 0, handing unknown tags to parseUnknownField.
 */
public abstract class MessageMicro {

    /** Size computed by the last getSerializedSize call, computing it first if never done. */
    public abstract int getCachedSize();

    /** Computes and caches the encoded size. */
    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException;

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        toByteArray(result, 0, result.length);
        return result;
    }

    public void toByteArray(byte[] data, int offset, int length) {
        try {
            CodedOutputStreamMicro output = CodedOutputStreamMicro.newInstance(data, offset, length);
            writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Writing to a byte array threw an IOException", e);
        }
    }

    public MessageMicro mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return mergeFrom(data, 0, data.length);
    }

    public MessageMicro mergeFrom(byte[] data, int offset, int length)
            throws InvalidProtocolBufferMicroException {
        try {
            CodedInputStreamMicro input = CodedInputStreamMicro.newInstance(data, offset, length);
            mergeFrom(input);
            input.checkLastTagWas(0);
            return this;
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferMicroException(e);
        }
    }

    /** Skips a field this message does not know; false at an end-group tag. */
    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) throws IOException {
        return input.skipField(tag);
    }
}
