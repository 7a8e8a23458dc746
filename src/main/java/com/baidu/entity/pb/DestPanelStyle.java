/*
 * Holds one protobuf micro message with a style id, two GradientColor messages, five byte-string
 * colour values, a RecPanelImg and a RecPanelButton, and converts it to and from the wire format.
 * Every field is singular, so each appears at most once in the output, and each has a has-flag
 * that its setter raises and that writeTo and getSerializedSize consult. mergeFrom maps the ten
 * tags back onto the setters, building a fresh nested object for each message field before handing
 * it over.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The panel style of recommended pois: background gradients, text and button colours (#rrggbb text),
 * images and buttons.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class DestPanelStyle extends MessageMicro {
    private boolean hasStyleId;
    private int styleId_ = 0;
    public boolean hasStyleId() { return hasStyleId; }
    public int getStyleId() { return styleId_; }
    public DestPanelStyle setStyleId(int value) { hasStyleId = true; styleId_ = value; return this; }
    private boolean hasOutBgColor;
    /**
     * Message fields start as null with the flag false, so getOutBgColor returns null until a
     * value is set or parsed from field 2; inBgColor, imgs and buttons behave the same way.
     */
    private GradientColor outBgColor_ = null;
    public boolean hasOutBgColor() { return hasOutBgColor; }
    public GradientColor getOutBgColor() { return outBgColor_; }
    public DestPanelStyle setOutBgColor(GradientColor value) { hasOutBgColor = true; outBgColor_ = value; return this; }
    private boolean hasInBgColor;
    private GradientColor inBgColor_ = null;
    public boolean hasInBgColor() { return hasInBgColor; }
    public GradientColor getInBgColor() { return inBgColor_; }
    public DestPanelStyle setInBgColor(GradientColor value) { hasInBgColor = true; inBgColor_ = value; return this; }
    private boolean hasTitleColor;
    /**
     * Colour values are kept as raw bytes and not parsed here; an unset one returns the empty byte
     * string and is not written, while one set to an empty string is written as a zero-length
     * field 4.
     */
    private ByteStringMicro titleColor_ = ByteStringMicro.EMPTY;
    public boolean hasTitleColor() { return hasTitleColor; }
    public ByteStringMicro getTitleColor() { return titleColor_; }
    public DestPanelStyle setTitleColor(ByteStringMicro value) { hasTitleColor = true; titleColor_ = value; return this; }
    private boolean hasSubTitleColor;
    private ByteStringMicro subTitleColor_ = ByteStringMicro.EMPTY;
    public boolean hasSubTitleColor() { return hasSubTitleColor; }
    public ByteStringMicro getSubTitleColor() { return subTitleColor_; }
    public DestPanelStyle setSubTitleColor(ByteStringMicro value) { hasSubTitleColor = true; subTitleColor_ = value; return this; }
    private boolean hasDiscountPriceColor;
    private ByteStringMicro discountPriceColor_ = ByteStringMicro.EMPTY;
    public boolean hasDiscountPriceColor() { return hasDiscountPriceColor; }
    public ByteStringMicro getDiscountPriceColor() { return discountPriceColor_; }
    public DestPanelStyle setDiscountPriceColor(ByteStringMicro value) { hasDiscountPriceColor = true; discountPriceColor_ = value; return this; }
    private boolean hasOriginPriceColor;
    private ByteStringMicro originPriceColor_ = ByteStringMicro.EMPTY;
    public boolean hasOriginPriceColor() { return hasOriginPriceColor; }
    public ByteStringMicro getOriginPriceColor() { return originPriceColor_; }
    public DestPanelStyle setOriginPriceColor(ByteStringMicro value) { hasOriginPriceColor = true; originPriceColor_ = value; return this; }
    private boolean hasButtonBgColor;
    private ByteStringMicro buttonBgColor_ = ByteStringMicro.EMPTY;
    public boolean hasButtonBgColor() { return hasButtonBgColor; }
    public ByteStringMicro getButtonBgColor() { return buttonBgColor_; }
    public DestPanelStyle setButtonBgColor(ByteStringMicro value) { hasButtonBgColor = true; buttonBgColor_ = value; return this; }
    private boolean hasImgs;
    private RecPanelImg imgs_ = null;
    public boolean hasImgs() { return hasImgs; }
    public RecPanelImg getImgs() { return imgs_; }
    public DestPanelStyle setImgs(RecPanelImg value) { hasImgs = true; imgs_ = value; return this; }
    private boolean hasButtons;
    private RecPanelButton buttons_ = null;
    public boolean hasButtons() { return hasButtons; }
    public RecPanelButton getButtons() { return buttons_; }
    public DestPanelStyle setButtons(RecPanelButton value) { hasButtons = true; buttons_ = value; return this; }

    /**
     * Writes fields 1 to 10 in ascending order; any reordering or added field must be repeated in
     * getSerializedSize so the two stay in agreement.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasStyleId) output.writeInt32(1, styleId_);
        if (hasOutBgColor) output.writeMessage(2, outBgColor_);
        if (hasInBgColor) output.writeMessage(3, inBgColor_);
        if (hasTitleColor) output.writeBytes(4, titleColor_);
        if (hasSubTitleColor) output.writeBytes(5, subTitleColor_);
        if (hasDiscountPriceColor) output.writeBytes(6, discountPriceColor_);
        if (hasOriginPriceColor) output.writeBytes(7, originPriceColor_);
        if (hasButtonBgColor) output.writeBytes(8, buttonBgColor_);
        if (hasImgs) output.writeMessage(9, imgs_);
        if (hasButtons) output.writeMessage(10, buttons_);
    }

    /**
     * Stays -1 until getSerializedSize first runs; setters do not reset it, so it can lag behind
     * later changes.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasStyleId) size += CodedOutputStreamMicro.computeInt32Size(1, styleId_);
        // computeMessageSize counts the tag, a varint length and the nested message's own
        // serialized size, so a 12-byte GradientColor adds 1 + 1 + 12 = 14.
        if (hasOutBgColor) size += CodedOutputStreamMicro.computeMessageSize(2, outBgColor_);
        if (hasInBgColor) size += CodedOutputStreamMicro.computeMessageSize(3, inBgColor_);
        if (hasTitleColor) size += CodedOutputStreamMicro.computeBytesSize(4, titleColor_);
        if (hasSubTitleColor) size += CodedOutputStreamMicro.computeBytesSize(5, subTitleColor_);
        if (hasDiscountPriceColor) size += CodedOutputStreamMicro.computeBytesSize(6, discountPriceColor_);
        if (hasOriginPriceColor) size += CodedOutputStreamMicro.computeBytesSize(7, originPriceColor_);
        if (hasButtonBgColor) size += CodedOutputStreamMicro.computeBytesSize(8, buttonBgColor_);
        if (hasImgs) size += CodedOutputStreamMicro.computeMessageSize(9, imgs_);
        // Field 10 still has a one-byte tag (10<<3|2 = 82); tags stay one byte up to field 15.
        if (hasButtons) size += CodedOutputStreamMicro.computeMessageSize(10, buttons_);
        cachedSize = size;
        return size;
    }

    @Override
    public DestPanelStyle mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setStyleId(input.readInt32());
                    break;
                // Tag 18 is field 2 with wire type 2 (2<<3|2); fields 2 and 3 share the
                // GradientColor type and are told apart only by this tag.
                case 18:
                    { GradientColor value = new GradientColor(); input.readMessage(value); setOutBgColor(value); }
                    break;
                // Each message field gets its own new instance, so the outer and inner gradients
                // are separate objects after parsing.
                case 26:
                    { GradientColor value = new GradientColor(); input.readMessage(value); setInBgColor(value); }
                    break;
                case 34:
                    setTitleColor(input.readBytes());
                    break;
                case 42:
                    setSubTitleColor(input.readBytes());
                    break;
                case 50:
                    setDiscountPriceColor(input.readBytes());
                    break;
                case 58:
                    setOriginPriceColor(input.readBytes());
                    break;
                case 66:
                    setButtonBgColor(input.readBytes());
                    break;
                case 74:
                    { RecPanelImg value = new RecPanelImg(); input.readMessage(value); setImgs(value); }
                    break;
                case 82:
                    { RecPanelButton value = new RecPanelButton(); input.readMessage(value); setButtons(value); }
                    break;
                default:
                    // Tags outside the ten above go to parseUnknownField, and a false result stops
                    // the loop with the fields read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a whole byte array into a new DestPanelStyle through the inherited byte-array
     * mergeFrom; the cast is needed because that method returns the base type.
     */
    public static DestPanelStyle parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DestPanelStyle) new DestPanelStyle().mergeFrom(data);
    }
}
