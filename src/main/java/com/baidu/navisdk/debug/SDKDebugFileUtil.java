package com.baidu.navisdk.debug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Debug files by name: each line added is appended, with its time, to "<name>.txt" in the
 * temporary directory.
 */
public final class SDKDebugFileUtil {

    private static final Map<String, SDKDebugFileUtil> FILES = new HashMap<>();

    private final File file;

    private SDKDebugFileUtil(File file) {
        this.file = file;
    }

    public static synchronized SDKDebugFileUtil get(String name) {
        SDKDebugFileUtil debugFile = FILES.get(name);
        if (debugFile == null) {
            debugFile = new SDKDebugFileUtil(new File(System.getProperty("java.io.tmpdir"), name + ".txt"));
            FILES.put(name, debugFile);
        }
        return debugFile;
    }

    /** The file of the core logs. */
    public static SDKDebugFileUtil getInstance() {
        return get("core_log");
    }

    /** Whether the core log shows an entry of the type (2 locations) and sub type; all show. */
    public boolean isShowCoreLog(int type, int subType, double value, Object arg1, Object arg2) {
        return true;
    }

    public synchronized void add(String line) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
