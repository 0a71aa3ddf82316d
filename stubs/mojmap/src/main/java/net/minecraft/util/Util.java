// Stand-in for Minecraft's Util: the millisecond clock and the platform that opens folders (recorded, not opened).
package net.minecraft.util;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.LoggerFactory;

public final class Util {
    private Util() {}

    /** Milliseconds of a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static OS getPlatform() {
        return OS.CURRENT;
    }

    /** The desktop; a path it is asked to open is listed in {@link #opened}, no file manager starts. */
    public enum OS {
        CURRENT;

        public final List<Path> opened = Collections.synchronizedList(new ArrayList<>());

        public void openPath(Path path) {
            opened.add(path);
            LoggerFactory.getLogger(Util.class).info("Open folder {}", path);
        }
    }
}
