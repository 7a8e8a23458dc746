package protocol;

/**
 * A received packet, as bluetooth.ParserCallback takes it.
 */
public class RawPacket {
}
