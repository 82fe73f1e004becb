// Stand-in for Minecraft's Scoreboard (class_269): teams and their members, objectives, display slots and scores.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    public final Map<String, class_268> teams = new LinkedHashMap<>();
    /** Score holder name (player name or entity UUID) -> its team. */
    public final Map<String, class_268> teamOf = new HashMap<>();
    public final Map<String, class_266> objectives = new LinkedHashMap<>();
    public final Map<class_8646, class_266> slots = new HashMap<>();

    public interface ScoreAccess { void method_55410(int score); }

    public class_268 method_1153(String name) { return teams.get(name); }

    public class_268 method_1171(String name) {
        // A taken name is silently overwritten in this stub, whereas the game's scoreboard throws
        // when a team name already exists.
        class_268 t = new class_268(name);
        teams.put(name, t);
        return t;
    }

    public boolean method_1172(String holder, class_268 team) {
        method_1195(holder);
        team.members.add(holder);
        teamOf.put(holder, team);
        return true;
    }

    public boolean method_1195(String holder) {
        class_268 t = teamOf.remove(holder);
        if (t == null) return false;
        t.members.remove(holder);
        return true;
    }

    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType,
            boolean displayAutoUpdate, Object numberFormat) {
        // Ignores the auto-update flag and number format, and overwrites a taken name where the
        // game throws.
        class_266 o = new class_266(name, criterion, displayName, renderType);
        objectives.put(name, o);
        return o;
    }

    public class_266 method_1170(String name) { return objectives.get(name); }

    public void method_1194(class_266 objective) {
        objectives.remove(objective.name);
        slots.values().removeIf(o -> o == objective);
    }

    public void method_1158(class_8646 slot, class_266 objective) {
        if (objective == null) slots.remove(slot);
        else slots.put(slot, objective);
    }

    public ScoreAccess method_1180(class_1297 holder, class_266 objective) {
        String name = holder.method_5820();
        objective.scores.putIfAbsent(name, 0);
        return score -> objective.scores.put(name, score);
    }
}
