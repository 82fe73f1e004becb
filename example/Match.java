// Example: one Hide & Seek match on the stand-in, played by the host through the Hide & Seek screen.
import com.quaratia.meccha.hideseek.HideSeek;
import net.minecraft.class_332;
import org.lwjgl.glfw.GLFW;
import standin.Client;
import standin.Game;
import standin.Server;

public class Match {
    public static void main(String[] args) {
        Game.start();
        Server.join("Alice", false);
        Server.join("Bob", false);

        Client.press(GLFW.GLFW_KEY_H);
        class_332 frame = Game.tick();
        // Shorter phases: click each time field, clear it, type 10 (seconds).
        for (String label : new String[] {"Hide Time", "Seek Time", "Answer Check Time"}) {
            click(find(frame, label, "fill", null));
            for (int i = 0; i < 5; i++) Client.press(GLFW.GLFW_KEY_BACKSPACE);
            Client.type("10");
        }
        click(find(frame, "Lobby Coordinates", "text", "Set"));
        Server.teleport(Server.host, 24, 64, -8, 90, 0);
        frame = Game.tick();
        click(find(frame, "Start Coordinates", "text", "Set"));
        click(find(frame, "Randomize Seekers", "text", "Randomize"));
        click(find(Game.tick(), "Roles", "text", "Start"));

        boolean began = false;
        HideSeek.Phase shown = HideSeek.Phase.IDLE;
        for (int tick = 1; !(began && HideSeek.phase == HideSeek.Phase.IDLE); tick++) {
            frame = Game.tick();
            began |= HideSeek.phase != HideSeek.Phase.IDLE;
            if (HideSeek.phase != shown) System.out.println("== " + (shown = HideSeek.phase) + " ==" + where());
            if (tick % 20 == 0 && began) System.out.println(hud(frame));
        }
    }

    /** Where each player stands. */
    static String where() {
        StringBuilder s = new StringBuilder();
        Server.server.method_3760().method_14571().forEach(p -> s.append(String.format("  %s at %.1f %.1f %.1f",
                p.method_5477().getString(), p.method_23317(), p.method_23318(), p.method_23321())));
        return s.toString();
    }

    /** The first call of that kind (and text) drawn after the text {@code after}. */
    static class_332.Call find(class_332 frame, String after, String kind, String text) {
        boolean past = false;
        for (class_332.Call c : frame.calls) {
            if (past && c.kind().equals(kind) && (text == null || text.equals(c.what()))) return c;
            past |= after.equals(c.what());
        }
        throw new IllegalStateException("not drawn: " + text + " after " + after);
    }

    static void click(class_332.Call c) {
        Client.click(c.x() + c.w() / 2.0, c.y() + c.h() / 2.0, 0);
    }

    /** What the HUD drew: the seconds under the timer, one icon per hider left and per seeker. */
    static String hud(class_332 frame) {
        String secs = "-";
        int hiders = 0, seekers = 0;
        for (class_332.Call c : frame.calls) {
            if (c.kind().equals("text") && secs.equals("-")) secs = c.what();
            if (c.kind().equals("texture") && c.what().endsWith("/hider.png")) hiders++;
            if (c.kind().equals("texture") && c.what().endsWith("/seeker.png")) seekers++;
        }
        return "[hud -> Host] " + secs + " s, hiders " + hiders + ", seekers " + seekers;
    }
}
