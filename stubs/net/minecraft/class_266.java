// Stand-in for Minecraft's ScoreboardObjective (class_266): name, criterion, display name and the scores by holder name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_266 {
    public final String name;
    public final class_274 criterion;
    public final class_274.class_275 renderType;
    public final Map<String, Integer> scores = new LinkedHashMap<>();
    public class_2561 displayName;

    public class_266(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType) {
        this.name = name;
        this.criterion = criterion;
        this.displayName = displayName;
        this.renderType = renderType;
    }

    public void method_1121(class_2561 displayName) { this.displayName = displayName; }
}
