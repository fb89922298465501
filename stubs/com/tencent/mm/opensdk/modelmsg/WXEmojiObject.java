// Stand-in for the WeChat open SDK's emoji object (com.tencent.mm.opensdk, not served): the emoji bytes.
package com.tencent.mm.opensdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public byte[] emojiData;
}
