// Stand-in for Minecraft's scoreboard Team (class_268): name, colour and member score-holder names.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    public final String name;
    public final Set<String> members = new LinkedHashSet<>();
    public class_124 color;

    public class_268(String name) { this.name = name; }

    public String method_1197() { return name; }

    public void method_1141(class_124 color) { this.color = color; }
}
