// Stand-in for protobuf-micro's InvalidProtocolBufferMicroException (com.google.protobuf.micro),
// which is not served; the wire format itself is read by protobuf-java.
package com.google.protobuf.micro;

import java.io.IOException;

/** Thrown when bytes do not form a valid message. */
public class InvalidProtocolBufferMicroException extends IOException {
    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }

    public InvalidProtocolBufferMicroException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
