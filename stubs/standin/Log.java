// Stand-in helper: prints what a player would see or hear and keeps the lines for tests.
package standin;

import java.util.ArrayList;
import java.util.List;

public class Log {
    public static final List<String> lines = new ArrayList<>();

    public static void print(String line) {
        System.out.println(line);
        lines.add(line);
    }
}
