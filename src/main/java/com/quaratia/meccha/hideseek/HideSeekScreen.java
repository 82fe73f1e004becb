/*
 * Draws a three-column settings panel for a hide-and-seek game and maps every mouse click back
 * onto the same geometry the draw pass uses. computeLayout fills the column bounds and the gRow
 * anchors, and both the draw method and method_25402 read them, so any change to a position or
 * size must be made in both places. Numeric text fields write into HideSeek statics through their
 * change listeners. Segmented pickers and buttons hold no widget state: they are drawn from
 * HideSeek values and hit-tested again on each click. A presets popup, a per-slot context menu and
 * an inline rename field lie on top of the page, and clicks are tested in that order (menu,
 * rename, popup) before the page.
 */
package com.quaratia.meccha.hideseek;

import com.quaratia.meccha.Cursors;
import com.quaratia.meccha.net.LobbySpawnPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.IntConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_10799;
import net.minecraft.class_11901;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

/**
 * Single-page Hide &amp; Seek panel: Game | Commands | Roles.
 */
public class HideSeekScreen extends class_437 {
    /**
     * Colors are packed as 0xAARRGGBB. The 0xFF-alpha values are opaque text colors, while
     * FIELD_BG through DIVIDER have partial alpha and only tint whatever is already drawn beneath
     * them.
     */
    private static final int TEXT       = 0xFFE6E9EF;
    private static final int TEXT_MUTED = 0xFF9098A6;
    private static final int KEY_DIM    = 0xFF5A6068;
    private static final int WHITE       = 0xFFFFFFFF;
    /**
     * Shown in the ammo field in place of the stored value 0, which the ammo listener treats as
     * unlimited.
     */
    private static final String INF     = "\u221E";
    private static final int FIELD_BG     = 0x55000000;
    private static final int FIELD_BG_HOV = 0x33000000;
    private static final int HOVER_TINT   = 0x26FFFFFF;
    private static final int BASELINE     = 0x30FFFFFF;
    private static final int DIVIDER      = 0x1EFFFFFF;
    private static final int ROLE_HIDER   = 0xFFFFFFFF;
    private static final int ROLE_SEEKER  = 0xFFFF5A5A;
    private static final int ROLE_SPEC    = 0xFF8A8A8A;
    /**
     * Reset to false at the start of each draw pass and set by any hovered control, then handed to
     * Cursors.pointer at the end of the same pass.
     */
    private boolean pointer;

    /**
     * Each control sits LABEL_H below its row anchor, so a row anchor marks the top of the row's
     * label.
     */
    private static final int LABEL_H = 14; // label band above each control
    private static final int PAD = 8;

    /**
     * Column x positions and widths for Game, Commands and Roles, plus the two divider x
     * positions; all are written by computeLayout.
     */
    private int gX, gW, cX, cW, rX, rW;
    private int colTop, colBot, div1, div2;

    // Game-column rows
    private int gmSegX, gmSegW, qcSegX, qcSegW;
    private int boxX, boxW, coordBoxW, presetBtnX, presetBtnW;
    private int rankModeW, rankUpdX, rankUpdW;
    /**
     * Top y of each Game-column row, indexed by the R_ constants. computeLayout walks this array
     * alongside an 11-entry weight array, so both lengths must stay equal.
     */
    private int[] gRow = new int[11];

    // Commands-column y anchors
    private int cAddY, cSkinY, cAllY;

    // Roles grid
    private int seekerRowY, gridTop, rColX, rColW, cell = 28, cellGap = 10;
    /**
     * SET_W is also the x offset of the "seekers" label in the Roles row, and the Randomize
     * button's hit box is derived from it.
     */
    private static final int CTRL_H = 16, SEG_H = 15, SET_W = 34;
    /**
     * Parallel arrays: clicking segment i stores SPEED_VALS[i], and speedIndex maps the stored
     * float back to the nearest index when drawing.
     */
    private static final float[] SPEED_VALS = {0.25f, 0.5f, 1f, 1.5f, 2f};
    private static final String[] SPEED_OPTS = {"0.25", "0.5", "1", "1.5", "2"};
    /**
     * Parallel arrays used the same way as the speed pair, through scaleIndex.
     */
    private static final float[] SCALE_VALS = {0.25f, 0.5f, 1f};
    private static final String[] SCALE_OPTS = {"0.25", "0.5", "1"};

    // Game-column row indices into gRow
    private static final int R_TOP = 0, R_HIDE = 1, R_SEEK = 2, R_ANS = 3, R_TAUNT = 4, R_RANK = 5,
            R_AOE = 6, R_STEP = 7, R_LOBBY = 8, R_START = 9, R_PRESET = 10;

    /** Eased positions for the sliding selection underlines. */
    private static final class Slide {
        /**
         * x = -1 marks a slide that has never been positioned, so the first call snaps to the
         * target instead of easing in from the left edge.
         */
        float x = -1, w;
        /**
         * Each call covers 35% of the remaining distance, and drawSeg calls it once per frame.
         * Moving from 0 toward 100 gives 35, 57.75, 72.54 and so on, closing in geometrically.
         */
        void to(float tx, float tw) {
            if (x < 0) { x = tx; w = tw; }
            else { x += (tx - x) * 0.35f; w += (tw - w) * 0.35f; }
        }
    }
    /**
     * One Slide per picker, because each underline keeps its own eased position across frames; a
     * shared one would drag a single underline between pickers.
     */
    private final Slide slideGm = new Slide(), slideRank = new Slide(),
            slideQc = new Slide(), slideAoe = new Slide(), slideStep = new Slide(),
            slidePoses = new Slide(),
            slideFreeze = new Slide(), slideHSpeed = new Slide(),
            slideSSpeed = new Slide(), slideScale = new Slide();

    // Widgets
    private class_342
            hideF, seekF, answerF, rankUpdF, ammoF, seekerF, sxF, syF, szF, syawF,
            lxF, lyF, lzF, lyawF, tauntF;
    /**
     * Set while code rewrites the ammo field's text itself, so the listener ignores that self-made
     * change instead of reacting to it again.
     */
    private boolean ammoGuard = false;
    /**
     * Footer message; an empty string hides it.
     */
    private String status = "";

    /** Presets popup state. */
    private boolean presetsOpen = false;
    private class_342 renameF;
    /**
     * -1 means no preset is being renamed; otherwise it is the Presets.list index under edit.
     */
    private int renamingIndex = -1;
    /**
     * menuIndex -1 means the context menu is closed. menuX and menuY hold the click point that
     * opened it, before any clamping to the screen.
     */
    private int menuIndex = -1, menuX, menuY;

    public HideSeekScreen() { super(class_2561.method_43470("Hide & Seek")); }

    @Override public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        Presets.loadOnce();
        // Must run before the fields are built, because every field position is taken from boxX,
        // gRow, rankUpdX, coordBoxW and the column values it computes.
        computeLayout();

        // Each time field stores its parsed value through HideSeek.clampTime. The field's text is
        // left unchanged, so it can show a number the stored value differs from.
        hideF = numField(boxX, gRow[R_HIDE] + LABEL_H, boxW, false,
                String.valueOf(HideSeek.hideTime), v -> HideSeek.hideTime = HideSeek.clampTime(v));
        seekF = numField(boxX, gRow[R_SEEK] + LABEL_H, boxW, false,
                String.valueOf(HideSeek.seekTime), v -> HideSeek.seekTime = HideSeek.clampTime(v));
        answerF = numField(boxX, gRow[R_ANS] + LABEL_H, boxW, false,
                String.valueOf(HideSeek.answerCheckTime), v -> HideSeek.answerCheckTime = HideSeek.clampTime(v));
        // Typing 900 stores 600 while the box keeps showing 900, until refreshFields rewrites the
        // text.
        tauntF = numField(boxX, gRow[R_TAUNT] + LABEL_H, boxW, false,
                String.valueOf(HideSeek.tauntSeconds),
                v -> HideSeek.tauntSeconds = Math.max(0, Math.min(600, v)));
        // Stored as 1..60, so a typed 0 is kept as 1.
        rankUpdF = numField(rankUpdX, gRow[R_RANK] + LABEL_H, rankUpdW, false,
                String.valueOf(HideSeek.leaderboardSeconds),
                v -> HideSeek.leaderboardSeconds = Math.max(1, Math.min(60, v)));
        rankUpdF.method_1880(2);
        // Shares rankUpdX with the interval field, so the ammo box lines up under it one row
        // lower.
        ammoF = ammoField(rankUpdX, gRow[R_AOE] + LABEL_H, 40);

        // lc and sc are the control y values for the lobby and start rows.
        int lc = gRow[R_LOBBY] + LABEL_H;
        int sc = gRow[R_START] + LABEL_H;
        // Coordinate fields start blank until a position is set, which lets coordRow draw the dim
        // X/Y/Z/Yaw hints. Typing any parsable number marks the whole lobby position as set. Yaw
        // is shown as a truncated int.
        lxF   = coordField(gX + PAD + coordX(0), lc, HideSeek.lobbySet ? String.valueOf(HideSeek.lobbyX) : "", v -> { HideSeek.lobbyX = v; HideSeek.lobbySet = true; });
        lyF   = coordField(gX + PAD + coordX(1), lc, HideSeek.lobbySet ? String.valueOf(HideSeek.lobbyY) : "", v -> { HideSeek.lobbyY = v; HideSeek.lobbySet = true; });
        lzF   = coordField(gX + PAD + coordX(2), lc, HideSeek.lobbySet ? String.valueOf(HideSeek.lobbyZ) : "", v -> { HideSeek.lobbyZ = v; HideSeek.lobbySet = true; });
        lyawF = coordField(gX + PAD + coordX(3), lc, HideSeek.lobbySet ? String.valueOf((int) HideSeek.lobbyYaw) : "", v -> { HideSeek.lobbyYaw = v; HideSeek.lobbySet = true; });
        // Start coordinates work the same way as the lobby ones, setting startSet on any parsed
        // edit.
        sxF   = coordField(gX + PAD + coordX(0), sc, HideSeek.startSet ? String.valueOf(HideSeek.startX) : "", v -> { HideSeek.startX = v; HideSeek.startSet = true; });
        syF   = coordField(gX + PAD + coordX(1), sc, HideSeek.startSet ? String.valueOf(HideSeek.startY) : "", v -> { HideSeek.startY = v; HideSeek.startSet = true; });
        szF   = coordField(gX + PAD + coordX(2), sc, HideSeek.startSet ? String.valueOf(HideSeek.startZ) : "", v -> { HideSeek.startZ = v; HideSeek.startSet = true; });
        syawF = coordField(gX + PAD + coordX(3), sc, HideSeek.startSet ? String.valueOf((int) HideSeek.startYaw) : "", v -> { HideSeek.startYaw = v; HideSeek.startSet = true; });

        // The listener does nothing; seekerCount reads this field's text on demand when Randomize
        // is clicked.
        seekerF = numField(rX + PAD, seekerRowY, 26, false, "1", v -> {});
        seekerF.method_1880(2);
    }

    /**
     * Splits the width into three columns with margin M at each side and gutter G between them. At
     * width 800: innerW 776, usable 744, gW 327, cW 134, rW 283, giving gX 12, cX 355, rX 505, and
     * the Roles column ends at 788 = 800 - 12.
     */
    private void computeLayout() {
        final int M = 12, G = 16;
        colTop = 34; // below big titles
        // colBot leaves 32 px at the bottom for the footer status line and the Start/Stop buttons.
        colBot = this.field_22790 - 32; // above action row
        int innerW = this.field_22789 - 2 * M;
        int usable = innerW - 2 * G;
        gW = Math.round(usable * 0.44f);
        cW = Math.round(usable * 0.18f);
        rW = usable - gW - cW;
        gX = M;
        cX = gX + gW + G;
        rX = cX + cW + G;
        div1 = gX + gW + G / 2;
        div2 = cX + cW + G / 2;

        // Weighted row spacing down the Game column (flush to edges).
        float[] w = {1.1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1.15f, 1.15f, 1f};
        float tot = 0; for (float f : w) tot += f;
        float unit = (colBot - colTop) / tot, acc = 0;
        // gRow[0] is always colTop because acc starts at 0. At height 480 the span is 414 and unit
        // is about 36.32, so gRow[1] = 34 + round(39.95) = 74 and gRow[10] = 34 + round(377.7) =
        // 412.
        for (int i = 0; i < gRow.length; i++) { gRow[i] = colTop + Math.round(acc * unit); acc += w[i]; }

        // Two balanced segment columns with breathing room between them.
        int cw = gW - 2 * PAD;
        // The gamemode picker takes 40% of the inner width, and the quick-charge picker fills the
        // rest after an 18 px gap.
        gmSegX = gX + PAD; gmSegW = Math.round(cw * 0.40f);
        qcSegX = gmSegX + gmSegW + 18; qcSegW = (gX + gW - PAD) - qcSegX;
        // boxW leaves room for a 5 px gap and the "sec" suffix that numRow draws after each time
        // field, so field and suffix together fit the gamemode column width.
        boxX = gX + PAD; boxW = gmSegW - 5 - field_22793.method_1727("sec");
        // Four boxes stepped by coordBoxW + 3, followed by the Set button. With cw 311, coordBoxW
        // = 262 / 4 = 65, the Set button starts at offset 272 and is 39 wide.
        coordBoxW = (cw - SET_W - 6 - 9) / 4;
        presetBtnW = Math.round(cw * 0.62f);
        presetBtnX = gX + PAD + (cw - presetBtnW) / 2;
        // The right-half pickers start at the quick-charge column's x so they line up under it.
        rColX = qcSegX; rColW = (gX + gW - PAD) - rColX;
        // Leaderboard row mirrors the segment columns: mode pill | interval.
        rankModeW = Math.round(cw * 0.48f);
        rankUpdW = 26;
        rankUpdX = gX + PAD + rankModeW + 12;

        // Commands-column spacing is 1/10.6 of the column height, so the buttons spread out as the
        // screen grows taller.
        int cgap = Math.round((colBot - colTop) / 10.6f);
        cAddY = colTop + 16;
        cSkinY = cAddY + LABEL_H + cgap;
        cAllY = cSkinY + cgap;
        // The seeker-count row sits one label band below colTop + 16, and the head grid starts 12
        // px under that row's controls.
        seekerRowY = colTop + 16 + LABEL_H;
        gridTop = seekerRowY + CTRL_H + 12;
    }

    /**
     * Offset of coordinate box i; i = 4 gives the x of the Set button.
     */
    private int coordX(int i) { return i * (coordBoxW + 3); }

    /**
     * The field is placed 4 px below ctrlY because fieldBox paints a 16 px box starting at the
     * field y minus 4, which centers the 8 px text inside it.
     */
    private class_342 numField(int bx, int ctrlY, int bw, boolean neg,
            String initial, IntConsumer onChange) {
        var f = new class_342(field_22793, bx, ctrlY + 4, bw, 8, class_2561.method_43473());
        f.method_1858(false); // our fieldBox() paints themed boxes instead
        f.method_71502(true);
        f.method_71503(false);
        f.method_1868(-1);
        f.method_1880(neg ? 6 : 5);
        f.method_1852(initial);
        // Only digits are accepted, with an optional leading minus when neg is true. An empty
        // string passes so the field can be cleared.
        f.method_1890(s -> s.isEmpty() || s.matches(neg ? "-?\\d*" : "\\d*"));
        // Text that doesn't parse, such as "" or a lone "-", throws and is ignored, so the
        // previously stored value stays in place.
        f.method_1863(s -> {
            try { onChange.accept(Integer.parseInt(s.trim())); } catch (NumberFormatException ignored) {}
        });
        // Registered with method_37063 so it shows up in method_25396, which the draw pass walks
        // to paint fields over their boxes.
        method_37063(f);
        return f;
    }

    private class_342 coordField(int bx, int ctrlY, String initial,
            IntConsumer onChange) {
        return numField(bx, ctrlY, coordBoxW, true, initial, onChange);
    }

    /**
     * The ammo field shows INF for a stored 0. Its filter accepts INF as a whole string, so text
     * like "∞5" is rejected and the user must clear the field before typing digits.
     */
    private class_342 ammoField(int bx, int ctrlY, int bw) {
        var f = new class_342(field_22793, bx, ctrlY + 4, bw, 8, class_2561.method_43473());
        f.method_1858(false);
        f.method_71502(true);
        f.method_71503(false);
        f.method_1868(-1);
        f.method_1880(5);
        f.method_1852(HideSeek.seekerAmmo == 0 ? INF : String.valueOf(HideSeek.seekerAmmo));
        f.method_1890(s -> s.isEmpty() || s.equals(INF) || s.matches("\\d{0,5}"));
        f.method_1863(s -> {
            if (ammoGuard) return;
            String t = s.trim();
            // An emptied field stores unlimited but is not rewritten, so the user can go on typing
            // digits.
            if (t.isEmpty()) { HideSeek.seekerAmmo = 0; return; }
            // "0" and INF both mean unlimited. The text is rewritten to INF with ammoGuard set, so
            // the listener call caused by that rewrite returns at once instead of running again.
            if (t.equals(INF) || t.equals("0")) {
                HideSeek.seekerAmmo = 0;
                ammoGuard = true; f.method_1852(INF); ammoGuard = false; return;
            }
            // At most five digits pass the filter, so the parse can't overflow an int.
            try { HideSeek.seekerAmmo = Math.max(0, Integer.parseInt(t)); } catch (NumberFormatException ignored) {}
        });
        method_37063(f);
        return f;
    }

    /**
     * Pushes HideSeek values back into the fields after a preset is applied. Coordinate rows are
     * rewritten only when their set flag is true, so an unset position keeps whatever text the
     * field already holds.
     */
    private void refreshFields() {
        hideF.method_1852(String.valueOf(HideSeek.hideTime));
        seekF.method_1852(String.valueOf(HideSeek.seekTime));
        answerF.method_1852(String.valueOf(HideSeek.answerCheckTime));
        tauntF.method_1852(String.valueOf(HideSeek.tauntSeconds));
        rankUpdF.method_1852(String.valueOf(HideSeek.leaderboardSeconds));
        ammoGuard = true; ammoF.method_1852(HideSeek.seekerAmmo == 0 ? INF : String.valueOf(HideSeek.seekerAmmo)); ammoGuard = false;
        if (HideSeek.startSet) {
            sxF.method_1852(String.valueOf(HideSeek.startX)); syF.method_1852(String.valueOf(HideSeek.startY));
            szF.method_1852(String.valueOf(HideSeek.startZ)); syawF.method_1852(String.valueOf((int) HideSeek.startYaw));
        }
        if (HideSeek.lobbySet) {
            lxF.method_1852(String.valueOf(HideSeek.lobbyX)); lyF.method_1852(String.valueOf(HideSeek.lobbyY));
            lzF.method_1852(String.valueOf(HideSeek.lobbyZ)); lyawF.method_1852(String.valueOf((int) HideSeek.lobbyYaw));
        }
    }

    /**
     * Clamps to 1..64 and falls back to 1 for empty or unparsable text; for example "0" gives 1
     * and "99" gives 64.
     */
    private int seekerCount() {
        try { return Math.max(1, Math.min(64, Integer.parseInt(seekerF.method_1882().trim()))); }
        catch (NumberFormatException e) { return 1; }
    }

    /**
     * Paint order matters: boxes and labels come first, then the text fields over their boxes,
     * then the popup, the rename field and the menu, and the tooltip last.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        String hover = null;
        class_2561 hoverName = null;
        pointer = false;

        // ---- Structure: two dividers + centered section titles ----
        ctx.method_25294(div1, colTop - 2, div1 + 1, colBot, DIVIDER);
        ctx.method_25294(div2, colTop - 2, div2 + 1, colBot, DIVIDER);
        bigTitle(ctx, "Game", gX + gW / 2, 8);
        bigTitle(ctx, "Commands", cX + cW / 2, 8);
        bigTitle(ctx, "Roles", rX + rW / 2, 8);

        int lx = gX + PAD;

        // ---- GAME column ----
        label(ctx, "Gamemode", gmSegX, gRow[R_TOP]);
        // Any mode other than BASIC is underlined as Infection.
        drawSeg(ctx, mouseX, mouseY, gmSegX, gRow[R_TOP] + LABEL_H, gmSegW, SEG_H,
                new String[] {"Basic", "Infection"}, HideSeek.mode == HideSeek.Mode.BASIC ? 0 : 1, slideGm);
        label(ctx, "Crossbow Quick Charge", qcSegX, gRow[R_TOP]);
        drawSeg(ctx, mouseX, mouseY, qcSegX, gRow[R_TOP] + LABEL_H, qcSegW, SEG_H,
                QC_OPTS, HideSeek.quickChargeLevel, slideQc);

        numRow(ctx, mouseX, mouseY, "Hide Time", gRow[R_HIDE], hideF);
        numRow(ctx, mouseX, mouseY, "Seek Time", gRow[R_SEEK], seekF);
        numRow(ctx, mouseX, mouseY, "Answer Check Time", gRow[R_ANS], answerF);
        numRow(ctx, mouseX, mouseY, "Forced Taunt Interval", gRow[R_TAUNT], tauntF);

        // Leaderboard (missed-spot ranking): mode pill + update-interval field.
        label(ctx, "Missed Spot Ranking", lx, gRow[R_RANK]);
        drawSeg(ctx, mouseX, mouseY, lx, gRow[R_RANK] + LABEL_H, rankModeW, SEG_H,
                new String[] {"Off", "On", "Hiders"}, HideSeek.leaderboardMode, slideRank);
        label(ctx, "Update Interval", rankUpdX, gRow[R_RANK]);
        fieldBox(ctx, mouseX, mouseY, rankUpdF);
        ctx.method_51439(field_22793, class_2561.method_43470("sec"),
                rankUpdF.method_46426() + rankUpdW + 5, rankUpdF.method_46427(), TEXT_MUTED, false);

        // Crossbow AoE level + seeker ammo field.
        label(ctx, "Crossbow AoE", lx, gRow[R_AOE]);
        drawSeg(ctx, mouseX, mouseY, lx, gRow[R_AOE] + LABEL_H, rankModeW, SEG_H,
                AOE_OPTS, HideSeek.crossbowRange, slideAoe);
        label(ctx, "Seeker Ammo", rankUpdX, gRow[R_AOE]);
        fieldBox(ctx, mouseX, mouseY, ammoF);

        // ---- Hider & seeker settings (right half of the Game column) ----
        label(ctx, "Hider Speed", rColX, gRow[R_HIDE]);
        // speedIndex picks the nearest option, so a stored value outside the list, such as 0.8,
        // underlines "1".
        drawSeg(ctx, mouseX, mouseY, rColX, gRow[R_HIDE] + LABEL_H, rColW, SEG_H,
                SPEED_OPTS, speedIndex(HideSeek.hiderSpeed), slideHSpeed);
        label(ctx, "Seeker Speed", rColX, gRow[R_SEEK]);
        drawSeg(ctx, mouseX, mouseY, rColX, gRow[R_SEEK] + LABEL_H, rColW, SEG_H,
                SPEED_OPTS, speedIndex(HideSeek.seekerSpeed), slideSSpeed);

        label(ctx, "Allow Hider Movement", rColX, gRow[R_ANS]);
        // The picker is labelled as allowing movement, so "On" (index 1) means freezeHiders is
        // false; the click handler inverts the same way with freezeHiders = (fz == 0).
        drawSeg(ctx, mouseX, mouseY, rColX, gRow[R_ANS] + LABEL_H, Math.round(rColW * 0.60f), SEG_H,
                new String[] {"Off", "On"}, HideSeek.freezeHiders ? 0 : 1, slideFreeze);
        label(ctx, "Hider Scale", rColX, gRow[R_TAUNT]);
        drawSeg(ctx, mouseX, mouseY, rColX, gRow[R_TAUNT] + LABEL_H, Math.round(rColW * 0.70f), SEG_H,
                SCALE_OPTS, scaleIndex(HideSeek.hiderScale), slideScale);

        coordRow(ctx, mouseX, mouseY, "Lobby Coordinates", gRow[R_LOBBY], lxF, lyF, lzF, lyawF);
        coordRow(ctx, mouseX, mouseY, "Start Coordinates", gRow[R_START], sxF, syF, szF, syawF);
        actionBtn(ctx, mouseX, mouseY, presetBtnX, gRow[R_PRESET], presetBtnW, 18, "Presets", true);
        if (inside(mouseX, mouseY, presetBtnX, gRow[R_PRESET], presetBtnW, 18)) hover = "Open saved presets";

        // Footstep volume + poses toggle.
        {
            // The widths here and the poses x offset must match the copies in the click handler,
            // which rebuilds the same hit boxes.
            int stepW = Math.round((gW - 2 * PAD) * 0.45f); // narrower slider
            label(ctx, "Hider Footstep Volume", gX + PAD, gRow[R_STEP]);
            drawSeg(ctx, mouseX, mouseY, gX + PAD, gRow[R_STEP] + LABEL_H, stepW, SEG_H,
                    new String[] {"0", "1", "2", "3", "4", "5"}, HideSeek.footstepLevel, slideStep);
            int posesX = gX + PAD + stepW + 20;
            label(ctx, "Allow Poses", posesX, gRow[R_STEP]);
            drawSeg(ctx, mouseX, mouseY, posesX, gRow[R_STEP] + LABEL_H, Math.round((gW - 2 * PAD) * 0.28f), SEG_H,
                    new String[] {"Off", "On"}, HideSeek.allowPoses ? 1 : 0, slidePoses);
        }

        // ---- COMMANDS column ----
        label(ctx, "Add Time", cX + PAD, cAddY);
        int halfW = (cW - 2 * PAD - 4) / 2;
        // The +30 and +60 buttons look disabled while no game is active, and the click handler
        // checks HideSeekGame.isActive again before acting.
        actionBtn(ctx, mouseX, mouseY, cX + PAD, cAddY + LABEL_H, halfW, 18, "+30 sec", HideSeekGame.isActive());
        actionBtn(ctx, mouseX, mouseY, cX + PAD + halfW + 4, cAddY + LABEL_H, cW - 2 * PAD - halfW - 4, 18, "+60 sec", HideSeekGame.isActive());
        actionBtn(ctx, mouseX, mouseY, cX + PAD, cSkinY, cW - 2 * PAD, 18, "Reset All Skins", true);
        actionBtn(ctx, mouseX, mouseY, cX + PAD, cAllY, cW - 2 * PAD, 18, "Reset Everything", true);

        // ---- ROLES column ----
        label(ctx, "Randomize Seekers", rX + PAD, seekerRowY - LABEL_H);
        fieldBox(ctx, mouseX, mouseY, seekerF);
        ctx.method_51439(field_22793, class_2561.method_43470("seekers"), rX + PAD + SET_W, seekerRowY + 3, TEXT_MUTED, false);
        int randX = rX + PAD + SET_W + field_22793.method_1727("seekers") + 8;
        actionBtn(ctx, mouseX, mouseY, randX, seekerRowY, rX + rW - PAD - randX, CTRL_H, "Randomize", true);
        // Cell i belongs to participant i in list order. The click handler fetches the list again
        // and uses the same cols formula, so both must agree for a click to reach the head drawn
        // under the cursor.
        List<class_1297> ps = HideSeek.participants(class_310.method_1551());
        // Counts the cells that fit, with one extra gap added because the last cell needs none.
        // With rW 283: (283 - 16 + 10) / 38 = 7 columns.
        int cols = Math.max(1, (rW - 2 * PAD + cellGap) / (cell + cellGap));
        for (int i = 0; i < ps.size(); i++) {
            class_1297 e = ps.get(i);
            int gx = rX + PAD + (i % cols) * (cell + cellGap);
            int gy = gridTop + (i / cols) * (cell + cellGap);
            boolean hov = inside(mouseX, mouseY, gx, gy, cell, cell);
            drawHead(ctx, e, gx, gy, cell);
            if (hov) ctx.method_25294(gx, gy, gx + cell, gy + cell, 0x33FFFFFF);
            int role = switch (HideSeek.getRole(e.method_5667())) {
                case HIDER -> ROLE_HIDER;
                case SEEKER -> ROLE_SEEKER;
                case SPECTATOR -> ROLE_SPEC;
            };
            // Two nested 1 px outlines in the role color form a 2 px border around the head.
            drawOutline(ctx, gx - 1, gy - 1, cell + 2, cell + 2, role);
            drawOutline(ctx, gx - 2, gy - 2, cell + 4, cell + 4, role);
            // Masking with 0xFFFFFF drops the alpha byte so only the RGB part colors the tooltip
            // name.
            if (hov) { pointer = true; hoverName = class_2561.method_43470(e.method_5477().getString()).method_54663(role & 0xFFFFFF); }
        }

        // Color-coded role key above the character grid.
        {
            // Total width of the key, including the two 8 px gaps drawColorWord adds after the
            // first two words (16), so the key is centered in the Roles column.
            int kw = field_22793.method_1727("Hider") + field_22793.method_1727("Seeker")
                    + field_22793.method_1727("Spectator") + 16;
            int keyY = 24;
            int keyX = rX + rW / 2 - kw / 2;
            keyX += drawColorWord(ctx, "Hider", keyX, keyY, ROLE_HIDER);
            keyX += drawColorWord(ctx, "Seeker", keyX, keyY, ROLE_SEEKER);
            drawColorWord(ctx, "Spectator", keyX, keyY, ROLE_SPEC);
        }

        // ---- Footer: status above Start or Stop|Skip ----
        int sgw = Math.min(340, (int) (this.field_22789 * 0.5f));
        int sgx = (this.field_22789 - sgw) / 2, sgy = this.field_22790 - 26, sgh = 20;
        if (!status.isEmpty()) {
            int tw = field_22793.method_1727(status);
            ctx.method_51439(field_22793, class_2561.method_43470(status), (this.field_22789 - tw) / 2, sgy - 12, 0xFFFFF07A, true);
        }
        if (HideSeekGame.isActive()) {
            int half = sgw / 2 - 3;
            actionBtn(ctx, mouseX, mouseY, sgx, sgy, half, sgh, "Stop", true);
            actionBtn(ctx, mouseX, mouseY, sgx + half + 6, sgy, sgw - half - 6, sgh, "Skip", true);
        } else {
            actionBtn(ctx, mouseX, mouseY, sgx, sgy, sgw, sgh, "Start", true);
        }

        // Text fields on top of their themed boxes; the rename field draws later.
        for (class_364 el : method_25396()) {
            if (el instanceof class_342 f && f != renameF) {
                f.method_25394(ctx, mouseX, mouseY, delta);
            }
        }

        // Presets popup overlay (drawn above the page).
        if (presetsOpen) hover = renderPresetsPopup(ctx, mouseX, mouseY);
        if (renameF != null) renameF.method_25394(ctx, mouseX, mouseY, delta); // above popup bg
        if (menuIndex >= 0) drawPresetMenu(ctx, mouseX, mouseY);

        // No tooltip is shown while the context menu is open, and the head-grid name is suppressed
        // whenever the popup is open.
        if (menuIndex < 0) {
            class_2561 tip = (!presetsOpen && hoverName != null) ? hoverName
                    : (hover != null ? class_2561.method_43470(hover) : null);
            if (tip != null) ctx.method_51438(field_22793, tip, mouseX, mouseY);
        }

        Cursors.pointer(pointer);
    }

    @Override
    public void method_25432() {
        Cursors.reset();
        super.method_25432();
    }

    /** Draws a colored word; returns its width plus a spacing gap. */
    private int drawColorWord(class_332 ctx, String s, int x, int y, int color) {
        ctx.method_51439(field_22793, class_2561.method_43470(s), x, y, color, false);
        return field_22793.method_1727(s) + 8;
    }

    private static final String[] QC_OPTS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private static final String[] AOE_OPTS = {"0", "1", "2", "3", "4", "5"};

    /** Center-scaled page title. */
    private void bigTitle(class_332 ctx, String s, int centerX, int y) {
        final float sc = 1.7f;
        int tw = field_22793.method_1727(s);
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.translate(centerX - tw * sc / 2f, y);
        m.scale(sc, sc);
        ctx.method_51439(field_22793, class_2561.method_43470(s), 0, 0, WHITE, true);
        m.popMatrix();
    }

    // ---- Rendering primitives ----

    private void label(class_332 ctx, String s, int x, int y) {
        ctx.method_51439(field_22793, class_2561.method_43470(s), x, y + 1, TEXT_MUTED, false);
    }

    /**
     * The "sec" suffix is placed at boxW + 5 for every row, which assumes each field passed in was
     * built with width boxW.
     */
    private void numRow(class_332 ctx, int mx, int my, String lbl, int rowTop, class_342 f) {
        label(ctx, lbl, gX + PAD, rowTop);
        fieldBox(ctx, mx, my, f);
        ctx.method_51439(field_22793, class_2561.method_43470("sec"), f.method_46426() + boxW + 5, f.method_46427(), TEXT_MUTED, false);
    }

    private void coordRow(class_332 ctx, int mx, int my, String lbl, int rowTop,
            class_342 fx, class_342 fy,
            class_342 fz, class_342 fyaw) {
        label(ctx, lbl, gX + PAD, rowTop);
        // The Set button runs from just after the fourth box to the column's right padding.
        int setX = gX + PAD + coordX(4);
        actionBtn(ctx, mx, my, setX, rowTop + LABEL_H, (gX + gW - PAD) - setX, CTRL_H, "Set", true);
        String[] keys = {"X", "Y", "Z", "Yaw"};
        var fs = new class_342[] {fx, fy, fz, fyaw};
        for (int i = 0; i < 4; i++) {
            fieldBox(ctx, mx, my, fs[i]);
            // The dim axis hint is drawn only when the box is empty, centered across coordBoxW.
            if (fs[i].method_1882().isEmpty()) {
                int kw = field_22793.method_1727(keys[i]);
                ctx.method_51439(field_22793, class_2561.method_43470(keys[i]),
                        fs[i].method_46426() + (coordBoxW - kw) / 2, fs[i].method_46427(), KEY_DIM, false);
            }
        }
    }

    /** Themed input box behind a text field (fill + hover tint). */
    private void fieldBox(class_332 ctx, int mx, int my, class_342 f) {
        // The box starts 4 px above the field to undo the offset numField applied. It is tinted
        // when f.method_25370() is true or the mouse is over it, but only hovering sets pointer.
        int x = f.method_46426(), y = f.method_46427() - 4, w = f.method_25368(), h = 16;
        boolean hot = f.method_25370() || inside(mx, my, x, y, w, h);
        if (inside(mx, my, x, y, w, h)) pointer = true;
        ctx.method_25294(x, y, x + w, y + h, FIELD_BG);
        if (hot) ctx.method_25294(x, y, x + w, y + h, HOVER_TINT);
    }

    /**
     * Splits w into n slots using float widths and rounds each edge, so the slots tile with no
     * gaps; for w 100 and n 3 the edges fall at 0, 33, 67 and 100. The hover zone is h + 2 tall to
     * include the underline.
     */
    private void drawSeg(class_332 ctx, int mx, int my, int x, int y, int w, int h, String[] opts, int sel, Slide slide) {
        int n = opts.length;
        if (inside(mx, my, x, y, w, h + 2)) pointer = true;
        ctx.method_25294(x, y + h, x + w, y + h + 1, BASELINE); // baseline for the sliding underline
        for (int i = 0; i < n; i++) {
            int sx = x + Math.round(i * (w / (float) n));
            int ex = x + Math.round((i + 1) * (w / (float) n));
            boolean hov = inside(mx, my, sx, y, ex - sx, h + 2);
            boolean isSel = i == sel;
            int col = isSel ? WHITE : (hov ? 0xFFDDE1E8 : TEXT_MUTED);
            int tw = field_22793.method_1727(opts[i]);
            // Text vertically centered inside the segment slot.
            ctx.method_51439(field_22793, class_2561.method_43470(opts[i]),
                    sx + (ex - sx - tw) / 2, y + (h - 8) / 2 + 1, col, false);
        }
        float segW = w / (float) n;
        // The target is the unrounded slot start and width; the Slide eases toward it and is
        // rounded only when drawn.
        slide.to(x + sel * segW, segW);
        int ux = Math.round(slide.x), uw = Math.round(slide.w);
        ctx.method_25294(ux, y + h, ux + uw, y + h + 2, WHITE); // sliding selection underline
    }

    /**
     * Nearest match with a strict <, so a tie keeps the lower index. For example 0.75 lies 0.25
     * from both 0.5 and 1, and "0.5" is chosen.
     */
    private int speedIndex(float v) {
        int best = 0; float bd = Float.MAX_VALUE;
        for (int i = 0; i < SPEED_VALS.length; i++) {
            float d = Math.abs(SPEED_VALS[i] - v); if (d < bd) { bd = d; best = i; }
        }
        return best;
    }

    private int scaleIndex(float v) {
        int best = 0; float bd = Float.MAX_VALUE;
        for (int i = 0; i < SCALE_VALS.length; i++) {
            float d = Math.abs(SCALE_VALS[i] - v); if (d < bd) { bd = d; best = i; }
        }
        return best;
    }

    /**
     * The enabled flag changes only the look and the hover state; whether a click acts is decided
     * separately in method_25402.
     */
    private void actionBtn(class_332 ctx, int mx, int my, int x, int y, int w, int h, String label, boolean enabled) {
        boolean hov = enabled && inside(mx, my, x, y, w, h);
        if (hov) pointer = true;
        ctx.method_25294(x, y, x + w, y + h, enabled ? 0x55000000 : 0x66000000);
        if (hov) ctx.method_25294(x, y, x + w, y + h, HOVER_TINT);
        int tw = field_22793.method_1727(label);
        ctx.method_51439(field_22793, class_2561.method_43470(label), x + (w - tw) / 2, y + (h - 8) / 2,
                enabled ? WHITE : 0xFF666B78, false);
        ctx.method_25294(x, y + h, x + w, y + h + 1, enabled ? WHITE : 0x55FFFFFF); // baseline
    }

    private void drawHead(class_332 ctx, class_1297 e, int x, int y, int size) {
        // Entities that aren't class_11901, or that yield a null id, get a plain grey square
        // instead. Otherwise two regions of the texture are drawn over the same rectangle, the
        // second on top of the first.
        class_2960 id = e instanceof class_11901 ple
                ? ple.method_52814().comp_1626().comp_3627() : null;
        if (id == null) { ctx.method_25294(x, y, x + size, y + size, 0xFF555555); return; }
        ctx.method_25302(class_10799.field_56883, id, x, y, 8f, 8f, size, size, 8, 8, 64, 64);
        ctx.method_25302(class_10799.field_56883, id, x, y, 40f, 8f, size, size, 8, 8, 64, 64);
    }

    // ---- Presets popup (in-screen) ----

    /** Popup geometry: 8 slots, centered. */
    private int[] popup() {
        // With 8 slots of 18 px plus 3 px gaps, h = 26 + 168 + 6 = 200. The array holds x, y, w,
        // h, item height and gap, and presetSlot and the click handler index into it.
        int w = 210, ih = 18, gap = 3;
        int h = 26 + 8 * (ih + gap) + 6; // title band + slots + bottom padding
        return new int[] {(this.field_22789 - w) / 2, (this.field_22790 - h) / 2, w, h, ih, gap};
    }

    private int[] presetSlot(int i) {
        int[] p = popup();
        // Slot i lies 24 + i * 21 px below the popup top and is inset 8 px on each side.
        return new int[] {p[0] + 8, p[1] + 24 + i * (p[4] + p[5]), p[2] - 16, p[4]};
    }

    /**
     * Indexes past Presets.list.size() draw as "Empty", so slots always fill from the top. Returns
     * the hint for the hovered slot.
     */
    private String renderPresetsPopup(class_332 ctx, int mx, int my) {
        int[] p = popup();
        int x0 = p[0], y0 = p[1], x1 = p[0] + p[2], y1 = p[1] + p[3];
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x40000000); // dim
        ctx.method_25294(x0, y0, x1, y1, 0x90000000); // near-black panel, white title

        bigTitleSmall(ctx, "Presets", p[0] + p[2] / 2, p[1] + 6, WHITE);

        String hover = null;
        for (int i = 0; i < 8; i++) {
            if (i == renamingIndex) continue; // the rename field is drawn separately
            int[] r = presetSlot(i);
            boolean filled = i < Presets.list.size();
            boolean hov = inside(mx, my, r[0], r[1], r[2], r[3]);
            if (hov) pointer = true;
            ctx.method_25294(r[0], r[1], r[0] + r[2], r[1] + r[3], 0x66000000);
            ctx.method_25294(r[0], r[1] + r[3], r[0] + r[2], r[1] + r[3] + 1, filled ? 0x66FFFFFF : 0x2EFFFFFF);
            if (hov) ctx.method_25294(r[0], r[1], r[0] + r[2], r[1] + r[3], HOVER_TINT);

            String lbl = filled ? Presets.list.get(i).name : "Empty";
            ctx.method_51439(field_22793, class_2561.method_43470(trim(lbl, r[2] - 8)),
                    r[0] + 5, r[1] + (r[3] - 8) / 2, filled ? WHITE : 0xFFB07070, false);
            if (hov) hover = filled ? "Left-click apply \u00b7 right-click options" : "Click to save current settings";
        }
        // Returns null while the context menu is open, so no slot hint shows beneath the menu.
        return menuIndex < 0 ? hover : null;
    }

    /** Centered mini title for the popup. */
    private void bigTitleSmall(class_332 ctx, String s, int cx, int y, int color) {
        int tw = field_22793.method_1727(s);
        ctx.method_51439(field_22793, class_2561.method_43470(s), cx - tw / 2, y, color, true);
    }

    /**
     * The menu is clamped to stay 2 px inside the screen; method_25402 repeats this exact geometry
     * to hit-test the three items.
     */
    private void drawPresetMenu(class_332 ctx, int mx, int my) {
        int w = 68, ih = 13, h = 3 * ih + 4;
        int x = Math.min(menuX, this.field_22789 - w - 2);
        int y = Math.min(menuY, this.field_22790 - h - 2);
        ctx.method_25294(x, y, x + w, y + h, 0xD8000000);
        String[] items = {"Override", "Rename", "Delete"};
        for (int i = 0; i < 3; i++) {
            int iy = y + 2 + i * ih;
            if (inside(mx, my, x + 1, iy, w - 2, ih)) { pointer = true; ctx.method_25294(x + 1, iy, x + w - 1, iy + ih, 0x22FFFFFF); }
            ctx.method_51439(field_22793, class_2561.method_43470(items[i]), x + 6, iy + 3, i == 2 ? 0xFFFF7A7A : TEXT, false);
        }
    }

    /**
     * Removes one character at a time until the text plus an ellipsis fits. It stops at one
     * character, so a very narrow maxW can still overflow.
     */
    private String trim(String s, int maxW) {
        if (field_22793.method_1727(s) <= maxW) return s;
        while (s.length() > 1 && field_22793.method_1727(s + "\u2026") > maxW) s = s.substring(0, s.length() - 1);
        return s + "\u2026";
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        int btn = click.method_74245();

        // ---- Preset context menu (highest priority) ----
        if (menuIndex >= 0) {
            int w = 68, ih = 13, h = 3 * ih + 4;
            int x = Math.min(menuX, this.field_22789 - w - 2);
            int y = Math.min(menuY, this.field_22790 - h - 2);
            for (int i = 0; i < 3; i++) {
                if (inside(mx, my, x + 1, y + 2 + i * ih, w - 2, ih)) { presetMenuAction(i); return true; }
            }
            menuIndex = -1; // click elsewhere closes
            return true;
        }

        // ---- Rename active: click-away commits ----
        if (renamingIndex >= 0 && renameF != null
                && !inside(mx, my, renameF.method_46426(), renameF.method_46427() - 3, renameF.method_25368(), 16)) {
            finishRename();
            return true;
        }
        // A click inside the rename field goes to the field alone, never to the slot beneath it.
        if (renamingIndex >= 0 && renameF != null) { renameF.method_25402(click, doubled); return true; }

        // ---- Presets popup modal ----
        if (presetsOpen) {
            int[] p = popup();
            if (!inside(mx, my, p[0], p[1], p[2], p[3])) { presetsOpen = false; return true; }
            for (int i = 0; i < 8; i++) {
                int[] r = presetSlot(i);
                if (!inside(mx, my, r[0], r[1], r[2], r[3])) continue;
                if (btn == 1 && i < Presets.list.size()) { menuIndex = i; menuX = (int) mx; menuY = (int) my; return true; }
                if (btn == 0) {
                    if (i < Presets.list.size()) {
                        Presets.apply(Presets.list.get(i));
                        refreshFields();
                        status = "Applied \"" + Presets.list.get(i).name + "\".";
                        presetsOpen = false;
                    } else {
                        Presets.createFromCurrent();
                        // The new preset is renamed at the last index of Presets.list, so clicking
                        // any empty slot fills the first empty slot shown.
                        beginRename(Presets.list.size() - 1);
                    }
                }
                return true;
            }
            return true; // modal: swallow other clicks
        }

        if (btn == 0) {
            // A left-click on a number box focuses that field and stops there; any other
            // left-click clears focus with method_25395(null) before the pickers are tested.
            for (class_342 f : numberFields()) {
                if (inside(mx, my, f.method_46426(), f.method_46427() - 4, f.method_25368(), 16)) {
                    method_25395(f); f.method_25365(true); f.method_1872(false); return true;
                }
            }
            method_25395(null);

            // Gamemode + QC as compact half-width segments
            int gm = segAt(mx, my, gmSegX, gRow[R_TOP] + LABEL_H, gmSegW, SEG_H, 2);
            if (gm >= 0) { HideSeek.mode = gm == 0 ? HideSeek.Mode.BASIC : HideSeek.Mode.INFECTION; return true; }
            int qc = segAt(mx, my, qcSegX, gRow[R_TOP] + LABEL_H, qcSegW, SEG_H, QC_OPTS.length);
            if (qc >= 0) { HideSeek.quickChargeLevel = qc; return true; }

            // Missed Spot Ranking (leaderboard)
            int rk = segAt(mx, my, gX + PAD, gRow[R_RANK] + LABEL_H, rankModeW, SEG_H, 3);
            if (rk >= 0) { HideSeek.leaderboardMode = rk; return true; }

            // Crossbow AoE
            int aoe = segAt(mx, my, gX + PAD, gRow[R_AOE] + LABEL_H, rankModeW, SEG_H, AOE_OPTS.length);
            if (aoe >= 0) { HideSeek.crossbowRange = aoe; return true; }

            // Hider & seeker settings
            int hs = segAt(mx, my, rColX, gRow[R_HIDE] + LABEL_H, rColW, SEG_H, SPEED_VALS.length);
            if (hs >= 0) { HideSeek.hiderSpeed = SPEED_VALS[hs]; return true; }
            int ss = segAt(mx, my, rColX, gRow[R_SEEK] + LABEL_H, rColW, SEG_H, SPEED_VALS.length);
            if (ss >= 0) { HideSeek.seekerSpeed = SPEED_VALS[ss]; return true; }
            int fz = segAt(mx, my, rColX, gRow[R_ANS] + LABEL_H, Math.round(rColW * 0.60f), SEG_H, 2);
            if (fz >= 0) { HideSeek.freezeHiders = (fz == 0); return true; }
            int hc = segAt(mx, my, rColX, gRow[R_TAUNT] + LABEL_H, Math.round(rColW * 0.70f), SEG_H, SCALE_VALS.length);
            if (hc >= 0) { HideSeek.hiderScale = SCALE_VALS[hc]; return true; }

            // Presets: lobby/start SET, open popup
            int setX = gX + PAD + coordX(4), setW = (gX + gW - PAD) - setX;
            if (inside(mx, my, setX, gRow[R_LOBBY] + LABEL_H, setW, CTRL_H)) { setHere(false); return true; }
            if (inside(mx, my, setX, gRow[R_START] + LABEL_H, setW, CTRL_H)) { setHere(true); return true; }
            if (inside(mx, my, presetBtnX, gRow[R_PRESET], presetBtnW, 18)) { presetsOpen = true; return true; }

            // Footstep volume + poses toggle
            {
                int stepW = Math.round((gW - 2 * PAD) * 0.45f);
                int step = segAt(mx, my, gX + PAD, gRow[R_STEP] + LABEL_H, stepW, SEG_H, 6);
                if (step >= 0) { HideSeek.footstepLevel = step; return true; }
                int poses = segAt(mx, my, gX + PAD + stepW + 20, gRow[R_STEP] + LABEL_H, Math.round((gW - 2 * PAD) * 0.28f), SEG_H, 2);
                if (poses >= 0) { HideSeek.allowPoses = (poses == 1); return true; }
            }
            // Commands column
            int halfW2 = (cW - 2 * PAD - 4) / 2;
            if (HideSeekGame.isActive() && inside(mx, my, cX + PAD, cAddY + LABEL_H, halfW2, 18)) {
                HideSeekGame.addTime(30); status = "Added 30s to this phase."; return true;
            }
            if (HideSeekGame.isActive() && inside(mx, my, cX + PAD + halfW2 + 4, cAddY + LABEL_H, cW - 2 * PAD - halfW2 - 4, 18)) {
                HideSeekGame.addTime(60); status = "Added 60s to this phase."; return true;
            }
            if (inside(mx, my, cX + PAD, cSkinY, cW - 2 * PAD, 18)) {
                HideSeekGame.requestNormalAll(); status = "Reset everyone to normal skin."; return true;
            }
            if (inside(mx, my, cX + PAD, cAllY, cW - 2 * PAD, 18)) {
                HideSeekGame.requestForceReset();
                status = "Full reset: roles, scale, leaderboard, everyone to lobby.";
                return true;
            }

            // Roles column
            int randX = rX + PAD + SET_W + field_22793.method_1727("seekers") + 8;
            if (inside(mx, my, randX, seekerRowY, (rX + rW - PAD) - randX, CTRL_H)) {
                randomizeSeekers(seekerCount()); return true;
            }
            List<class_1297> ps = HideSeek.participants(class_310.method_1551());
            int cols = Math.max(1, (rW - 2 * PAD + cellGap) / (cell + cellGap));
            for (int i = 0; i < ps.size(); i++) {
                int gx = rX + PAD + (i % cols) * (cell + cellGap);
                int gy = gridTop + (i / cols) * (cell + cellGap);
                if (inside(mx, my, gx, gy, cell, cell)) { HideSeek.cycleRole(ps.get(i).method_5667()); return true; }
            }

            // Footer Start / Stop / Skip
            int sgw = Math.min(340, (int) (this.field_22789 * 0.5f));
            int sgx = (this.field_22789 - sgw) / 2, sgy = this.field_22790 - 26, sgh = 20;
            if (HideSeekGame.isActive()) {
                int half = sgw / 2 - 3;
                // Stop also closes the screen, while Skip leaves it open.
                if (inside(mx, my, sgx, sgy, half, sgh)) { HideSeekGame.requestStop(); method_25419(); return true; }
                if (inside(mx, my, sgx + half + 6, sgy, sgw - half - 6, sgh)) { HideSeekGame.requestSkip(); return true; }
            } else if (inside(mx, my, sgx, sgy, sgw, sgh)) {
                tryStart(); return true;
            }
        }
        // Clicks that no branch consumed, such as non-left clicks on the page, go to the base
        // handler.
        return super.method_25402(click, doubled);
    }

    /**
     * menuIndex is cleared first, so the menu closes whatever the item does. The bounds check
     * covers a list that changed while the menu was open.
     */
    private void presetMenuAction(int item) {
        int i = menuIndex; menuIndex = -1;
        if (i < 0 || i >= Presets.list.size()) return;
        switch (item) {
            case 0 -> { // Override with current settings
                String nm = Presets.list.get(i).name;
                // Overriding keeps the old name and replaces the settings with a fresh capture.
                Presets.list.set(i, Presets.captureCurrent(nm));
                Presets.save();
                status = "Overrode \"" + nm + "\" with current settings.";
            }
            case 1 -> beginRename(i);
            // The status text is built before Presets.delete because it reads the name from the
            // entry being removed.
            case 2 -> { status = "Deleted \"" + Presets.list.get(i).name + "\"."; Presets.delete(i); }
            default -> {}
        }
    }

    /**
     * Only used for click focusing on the page, which is why renameF is not in the list.
     */
    private List<class_342> numberFields() {
        return List.of(hideF, seekF, answerF, tauntF, rankUpdF, seekerF, ammoF,
                sxF, syF, szF, syawF, lxF, lyF, lzF, lyawF);
    }

    /**
     * The slot index is the floor of the offset divided by the slot width, clamped into 0..n-1.
     * inside() includes the right edge, where the raw result would be n. For w 100, n 3 and an
     * offset of 50 it gives 1.
     */
    private int segAt(double mx, double my, int x, int y, int w, int h, int n) {
        if (!inside(mx, my, x, y, w, h + 2)) return -1;
        return Math.max(0, Math.min(n - 1, (int) ((mx - x) / (w / (double) n))));
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape commits the typed name just like Enter; finishRename never discards a non-empty
        // entry.
        if (renamingIndex >= 0) {
            int k = input.comp_4795();
            // Any of these keys ends a rename. Since Escape returns here, one press ends the rename
            // and a second press closes the popup.
            if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER || k == GLFW.GLFW_KEY_ESCAPE) { finishRename(); return true; }
        }
        // Escape closes the popup before the base handler sees the key.
        if (presetsOpen && input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { presetsOpen = false; return true; }
        return super.method_25404(input);
    }

    /**
     * Returns early unless both field_22787 and its field_1724 are present, since that is where
     * the position is captured from.
     */
    private void setHere(boolean start) {
        if (field_22787 == null || field_22787.field_1724 == null) return;
        if (start) {
            HideSeek.captureStart(field_22787.field_1724);
            sxF.method_1852(String.valueOf(HideSeek.startX)); syF.method_1852(String.valueOf(HideSeek.startY));
            szF.method_1852(String.valueOf(HideSeek.startZ)); syawF.method_1852(String.valueOf((int) HideSeek.startYaw));
        } else {
            HideSeek.captureLobby(field_22787.field_1724);
            lxF.method_1852(String.valueOf(HideSeek.lobbyX)); lyF.method_1852(String.valueOf(HideSeek.lobbyY));
            lzF.method_1852(String.valueOf(HideSeek.lobbyZ)); lyawF.method_1852(String.valueOf((int) HideSeek.lobbyYaw));
            // Only the lobby is sent from here; tryStart sends the lobby again just before
            // starting.
            sendLobby();
        }
    }

    private void sendLobby() {
        ClientPlayNetworking.send(new LobbySpawnPayload(
                HideSeek.lobbyX, HideSeek.lobbyY, HideSeek.lobbyZ, (int) HideSeek.lobbyYaw));
    }

    /**
     * Checks run in order and the first failure sets the status and returns. With three
     * participants, one spectator and no seeker, the player count passes (2) but the seeker check
     * fails.
     */
    private void tryStart() {
        if (!HideSeek.startSet || !HideSeek.lobbySet) { status = "Set start AND lobby coords first."; return; }
        long playing = HideSeek.participants(class_310.method_1551()).stream()
                .filter(e -> HideSeek.getRole(e.method_5667()) != HideSeek.Role.SPECTATOR).count();
        if (playing < 2) { status = "Need at least 2 non-spectators."; return; }
        long seekers = HideSeek.participants(class_310.method_1551()).stream()
                .filter(e -> HideSeek.getRole(e.method_5667()) == HideSeek.Role.SEEKER).count();
        if (seekers < 1) { status = "Pick at least 1 seeker (use Randomize)."; return; }
        sendLobby();
        HideSeekGame.requestStart();
        method_25419();
    }

    /**
     * Every current seeker is first demoted to hider, so the pool holds everyone who was a hider
     * or seeker; spectators are untouched. With 5 in the pool, n = 2 leaves 2 seekers and 3
     * hiders, and n = 10 makes all 5 seekers.
     */
    private void randomizeSeekers(int n) {
        List<class_1297> ps = HideSeek.participants(class_310.method_1551());
        List<UUID> pool = new ArrayList<>();
        for (class_1297 e : ps) {
            UUID id = e.method_5667();
            if (HideSeek.getRole(id) == HideSeek.Role.SEEKER) HideSeek.setRole(id, HideSeek.Role.HIDER);
            if (HideSeek.getRole(id) == HideSeek.Role.HIDER) pool.add(id);
        }
        Collections.shuffle(pool);
        int k = Math.min(n, pool.size());
        for (int i = 0; i < k; i++) HideSeek.setRole(pool.get(i), HideSeek.Role.SEEKER);
        status = "Randomized " + k + " seeker" + (k == 1 ? "" : "s")
                + " from " + pool.size() + " hider" + (pool.size() == 1 ? "" : "s") + ".";
    }

    // ---- Rename ----

    private void beginRename(int i) {
        finishRename();
        if (i < 0 || i >= Presets.list.size()) return;
        renamingIndex = i;
        int[] r = presetSlot(i);
        renameF = new class_342(field_22793,
                r[0] + 4, r[1] + (r[3] - 8) / 2, r[2] - 8, 8, class_2561.method_43473());
        renameF.method_1858(false);
        renameF.method_71503(false);
        renameF.method_1868(-1);
        renameF.method_1880(24);
        renameF.method_1852(Presets.list.get(i).name);
        renameF.method_1872(false);
        renameF.method_25365(true);
        method_25395(renameF);
        method_37063(renameF);
        status = "Type a name, Enter to save.";
    }

    /**
     * A blank name keeps the old one. When nothing is being renamed, it only resets renameF and
     * renamingIndex.
     */
    private void finishRename() {
        if (renamingIndex >= 0 && renameF != null) {
            String n = renameF.method_1882().trim();
            if (!n.isEmpty() && renamingIndex < Presets.list.size()) {
                Presets.list.get(renamingIndex).name = n;
                Presets.save();
            }
            method_37066(renameF);
        }
        renameF = null;
        renamingIndex = -1;
    }

    // ---- Geometry helpers ----

    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * Four 1 px strips along the edges; they overlap at the corners.
     */
    public static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }
}
