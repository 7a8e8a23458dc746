/*
 * Lets a caller read a status code and build a result of type T from a received RawPacket.
 */
package bluetooth;

import protocol.RawPacket;

/**
 * 回调上层对接收到的数据解析
 */
public interface ParserCallback<T> {
    int parseCode(RawPacket data);

    T parse(RawPacket data);
}
