// Stand-in for the map SDK's MessageSearchResult (com.baidu.platform.comapi.search.result), which
// is not served.
package com.baidu.platform.comapi.search.result;

import com.google.protobuf.micro.MessageMicro;

import java.util.List;

/** An engine answer made of decoded messages. */
public class MessageSearchResult extends SearchResult {
    private final List<MessageMicro> messages;

    public MessageSearchResult(List<MessageMicro> messages) {
        this.messages = messages;
    }

    public List<MessageMicro> getMessages() {
        return messages;
    }
}
