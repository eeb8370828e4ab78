package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What reached the engine: the engine stand-in (stubs/engine/dygame) appends one line per native
 * call to the file named by $DYGAME_CALL_LOG. A test takes a mark, starts a job, then reads the
 * lines written since.
 */
public final class EngineCalls {
    private static final Path LOG = Paths.get(System.getenv("DYGAME_CALL_LOG"));

    private EngineCalls() {
    }

    /** The number of lines so far; pass it to since() or await(). */
    public static int mark() {
        return all().size();
    }

    public static List<String> since(int mark) {
        List<String> lines = all();
        return new ArrayList<>(lines.subList(Math.min(mark, lines.size()), lines.size()));
    }

    /**
     * Waits up to five seconds for a line starting with prefix written after mark, running the
     * main looper's due tasks meanwhile (from the test thread), and returns it.
     */
    public static String await(int mark, String prefix) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            for (String line : since(mark)) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no engine call " + prefix + " after mark; got " + since(mark));
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<String> all() {
        try {
            return Files.exists(LOG) ? Files.readAllLines(LOG, StandardCharsets.UTF_8) : Collections.emptyList();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
