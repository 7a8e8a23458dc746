// Stand-in for the map SDK's native protobuf helper (com.baidu.platform.comjni.tools), which is
// not served: decodes the messages of com.baidu.entity.pb by their simple class name.
package com.baidu.platform.comjni.tools;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Decodes engine data into the messages of com.baidu.entity.pb. */
public class ProtobufUtils {
    private static final String PB_PACKAGE = "com.baidu.entity.pb.";

    /** Decodes data as the message whose simple class name is given. */
    public static MessageMicro getMessageLite(String name, byte[] data) throws IOException {
        MessageMicro message;
        try {
            message = (MessageMicro) Class.forName(PB_PACKAGE + name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new InvalidProtocolBufferMicroException("Unknown message " + name);
        }
        return message.mergeFrom(data);
    }

    /**
     * Decodes a list of messages: the data holds, for each message, its simple class name
     * (field 1, string) followed by its bytes (field 2, bytes).
     */
    public static List<MessageMicro> getMessageLiteList(byte[] data) throws IOException {
        List<MessageMicro> messages = new ArrayList<>();
        if (data == null) {
            return messages;
        }
        CodedInputStreamMicro input = CodedInputStreamMicro.newInstance(data);
        String name = null;
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (tag == 10) {
                name = input.readString();
            } else if (tag == 18 && name != null) {
                messages.add(getMessageLite(name, input.readBytes().toByteArray()));
                name = null;
            } else if (!input.skipField(tag)) {
                break;
            }
        }
        return messages;
    }
}
