/*
 * Holds a cloud explanation card as a protobuf-micro message of six optional scalar fields: an int
 * style, three strings (title, content and speech text), an int display time and an int type. Each
 * setter raises a has flag. getSerializedSize and writeTo cover only the flagged fields, in
 * field-number order and under the same conditions. mergeFrom fills fields from tags until the
 * input ends.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The cloud's explanation of a route change (yaw card): style (1 = yaw), title, content, the text
 * to speak, how many seconds to show it and its type (1 = a card for the yaw panel). Field numbers follow the order of the fields.
 */
public final class TransCloudExplainInfo extends MessageMicro {
    private boolean hasStyle;
    private int style_ = 0;
    public boolean hasStyle() { return hasStyle; }
    public int getStyle() { return style_; }
    public TransCloudExplainInfo setStyle(int value) { hasStyle = true; style_ = value; return this; }
    private boolean hasTitle;
    /**
     * Strings default to empty rather than null; the matching has flag tells whether a value was
     * actually set or received.
     */
    private String title_ = "";
    public boolean hasTitle() { return hasTitle; }
    public String getTitle() { return title_; }
    public TransCloudExplainInfo setTitle(String value) { hasTitle = true; title_ = value; return this; }
    private boolean hasContent;
    private String content_ = "";
    public boolean hasContent() { return hasContent; }
    public String getContent() { return content_; }
    public TransCloudExplainInfo setContent(String value) { hasContent = true; content_ = value; return this; }
    private boolean hasTtsText;
    private String ttsText_ = "";
    public boolean hasTtsText() { return hasTtsText; }
    public String getTtsText() { return ttsText_; }
    public TransCloudExplainInfo setTtsText(String value) { hasTtsText = true; ttsText_ = value; return this; }
    private boolean hasShowSeconds;
    /**
     * Written as an int32 varint: a value of 5 costs 2 bytes with its tag, while a negative value
     * is sign-extended to a 10-byte varint.
     */
    private int showSeconds_ = 0;
    public boolean hasShowSeconds() { return hasShowSeconds; }
    public int getShowSeconds() { return showSeconds_; }
    public TransCloudExplainInfo setShowSeconds(int value) { hasShowSeconds = true; showSeconds_ = value; return this; }

    private boolean hasType;
    private int type_ = 0;
    public boolean hasType() { return hasType; }
    public int getType() { return type_; }
    public TransCloudExplainInfo setType(int value) { hasType = true; type_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Fields are written in ascending number order; for example, style 1 alone serialises to
        // the 2 bytes 8 and 1.
        if (hasStyle) output.writeInt32(1, style_);
        if (hasTitle) output.writeString(2, title_);
        if (hasContent) output.writeString(3, content_);
        if (hasTtsText) output.writeString(4, ttsText_);
        if (hasShowSeconds) output.writeInt32(5, showSeconds_);
        if (hasType) output.writeInt32(6, type_);
    }

    /**
     * -1 means no size has been computed; getSerializedSize stores each result here for
     * getCachedSize.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasStyle) size += CodedOutputStreamMicro.computeInt32Size(1, style_);
        if (hasTitle) size += CodedOutputStreamMicro.computeStringSize(2, title_);
        if (hasContent) size += CodedOutputStreamMicro.computeStringSize(3, content_);
        if (hasTtsText) size += CodedOutputStreamMicro.computeStringSize(4, ttsText_);
        if (hasShowSeconds) size += CodedOutputStreamMicro.computeInt32Size(5, showSeconds_);
        if (hasType) size += CodedOutputStreamMicro.computeInt32Size(6, type_);
        cachedSize = size;
        return size;
    }

    @Override
    public TransCloudExplainInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            // 8 is field 1 as a varint; 18, 26 and 34 are fields 2 to 4 length-delimited (n * 8 +
            // 2); 40 and 48 are fields 5 and 6 as varints.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setStyle(input.readInt32());
                    break;
                case 18:
                    setTitle(input.readString());
                    break;
                case 26:
                    setContent(input.readString());
                    break;
                case 34:
                    setTtsText(input.readString());
                    break;
                case 40:
                    setShowSeconds(input.readInt32());
                    break;
                case 48:
                    setType(input.readInt32());
                    break;
                // Unknown tags are skipped; a false result from the base class stops parsing and
                // keeps the fields read so far.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a complete byte array into a new instance, throwing
     * InvalidProtocolBufferMicroException on malformed input.
     */
    public static TransCloudExplainInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TransCloudExplainInfo) new TransCloudExplainInfo().mergeFrom(data);
    }
}
