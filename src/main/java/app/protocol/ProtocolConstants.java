package app.protocol;

public class ProtocolConstants {
    /**
     * Not final, so callers do not inline it. Any assignment changes it for every reader.
     */
    public static String headerTag = "JLOTA";
}
