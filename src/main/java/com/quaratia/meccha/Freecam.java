/*
 * Runs a detached camera for the local player. enter captures the player's position and rotation,
 * turn and setInput store look angles and key flags, and tick advances pos once per game tick
 * while lerpPos blends prevPos and pos for rendering. With followEntityId set by spectate, tick
 * instead places the camera ORBIT_DIST behind the target along orbitDir, and spectateEye gives a
 * per-frame version of that point. Free movement is collided against block shapes one axis at a
 * time and clamped horizontally inside the world border. All state is static and shared, and tick
 * uses whatever flags and angles were last set.
 */
package com.quaratia.meccha;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2389;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_8923;

/**
 * Spectate camera that flies out from (and returns to) the player's true
 * position, with world collision against solid blocks and xz bounds
 * from the world border.
 */
public final class Freecam {
    private Freecam() {}

    public static boolean active = false;

    public static class_243 pos = class_243.field_1353;      // current (post-tick)
    public static class_243 prevPos = class_243.field_1353;  // previous tick
    public static float yaw, pitch;

    /** entity id being spectated (orbit around it), or -1 for plain free cam */
    public static int followEntityId = -1;

    public static boolean isSpectating() { return followEntityId >= 0; }

    /**
     * Starts orbiting with the target's yaw and a fixed 12 degree pitch. followArmed is cleared so
     * keys still held from choosing the target do not end the orbit at once, and setting pos and
     * prevPos together stops the first frame from interpolating from the old camera spot.
     */
    public static void spectate(class_1297 target) {
        followEntityId = target.method_5628();
        followArmed = false;
        yaw = target.method_36454();
        pitch = 12f;
        pos = prevPos = orbitPos(target);
    }

    public static void stopSpectate() {
        followEntityId = -1;
        followArmed = false;
    }

    private static class_243 orbitPos(class_1297 target) {
        // Steps back ORBIT_DIST (3.2) from the target's point, opposite orbitDir, so looking along
        // orbitDir from the camera points back at the target.
        return target.method_33571().method_1020(orbitDir().method_1021(ORBIT_DIST));
    }

    private static class_243 orbitDir() {
        // Angles are kept in degrees and converted to radians here before the trigonometric
        // helpers.
        float yawR = yaw * ((float) Math.PI / 180f);
        float pitchR = pitch * ((float) Math.PI / 180f);
        return new class_243(-class_3532.method_15374(yawR) * class_3532.method_15362(pitchR),
                -class_3532.method_15374(pitchR),
                class_3532.method_15362(yawR) * class_3532.method_15362(pitchR));
    }

    /** Orbit eye position for rendering a followed entity (smooth, per frame). */
    public static class_243 spectateEye(class_1297 target, float tickProgress) {
        // focus at eye height above the interpolated position
        double headOffset = target.method_33571().field_1351
                - target.method_73189().field_1351;
        // Starts from the interpolated position plus the head offset instead of calling orbitPos,
        // so frames drawn between ticks follow the target smoothly.
        class_243 focus = target.method_30950(tickProgress)
                .method_1031(0, headOffset, 0);
        return focus.method_1020(orbitDir().method_1021(ORBIT_DIST));
    }

    // input flags, set via setInput
    private static boolean kf, kb, kl, kr, kUp, kDown;

    // Sprint starts once forward is held while sprintHeld is set, and
    // lasts until forward is released.
    private static boolean sprintHeld = false;
    private static boolean sprinting = false;

    /**
     * Sprint moves about 2.26 times as far per tick as normal flight.
     */
    private static final double SPEED = 0.42;   // blocks/tick
    private static final double SPRINT = 0.95;  // sprint speed, blocks/tick
    /**
     * Gives a collision box 0.3 blocks wide; the same margin keeps the box inside the world
     * border.
     */
    private static final double HALF = 0.15;   // collision half-size

    /**
     * Written only by enter and read only by restoreRotation.
     */
    private static float enterYaw, enterPitch, enterHeadYaw, enterBodyYaw;

    public static void toggle(class_746 player) {
        if (active) {
            exit();
        } else {
            enter(player);
        }
    }

    public static void enter(class_746 player) {
        // pos and prevPos start equal so the first interpolated frame sits exactly at the player's
        // position.
        pos = prevPos = player.method_33571();
        yaw = player.method_36454();
        pitch = player.method_36455();
        enterYaw = player.method_36454();
        enterPitch = player.method_36455();
        enterHeadYaw = player.method_5791();
        enterBodyYaw = player.method_73188();
        clearInput();
        sprintHeld = false;
        sprinting = false;
        followEntityId = -1;
        followArmed = false;
        active = true;
    }

    public static void exit() {
        // Rotation is not restored here; callers that want the player's original facing call
        // restoreRotation separately.
        active = false;
        clearInput();
        sprintHeld = false;
        sprinting = false;
        followEntityId = -1;
        followArmed = false;
    }

    /** Restores the player's rotation saved on enter. */
    public static void restoreRotation(class_746 player) {
        // Each saved angle is written through its setter and also to a second field, so both
        // values the player holds match what enter saved.
        player.method_36456(enterYaw);
        player.field_5982 = enterYaw;
        player.method_36457(enterPitch);
        player.field_6004 = enterPitch;
        player.method_5847(enterHeadYaw);
        player.field_6259 = enterHeadYaw;
        player.method_5636(enterBodyYaw);
        player.field_6220 = enterBodyYaw;
    }

    public static void setSprintHeld(boolean held) {
        sprintHeld = held;
    }

    public static void clearInput() {
        kf = kb = kl = kr = kUp = kDown = false;
    }

    /** Turns the camera; deltas are scaled by 0.15, pitch is clamped to +-90. */
    public static void turn(double dYaw, double dPitch) {
        // Example: dYaw 10 adds 1.5 degrees of yaw; pitch 85 with dPitch 40 gives 91, which is
        // clamped to 90.
        yaw += (float) dYaw * 0.15f;
        pitch = class_3532.method_15363(pitch + (float) dPitch * 0.15f, -90f, 90f);
    }

    public static void setInput(boolean fwd, boolean back, boolean left, boolean right,
                                boolean jump, boolean sneak) {
        kf = fwd;
        kb = back;
        kl = left;
        kr = right;
        kUp = jump;
        kDown = sneak;
    }

    // In follow mode, movement input breaks the orbit — but inputs sampled
    // during the entering gesture (easing onto the target) must not, so the
    // break only arms once they've all been neutral for a tick.
    private static boolean followArmed = false;
    private static final double ORBIT_DIST = 3.2;

    /** Advances the camera by one tick. */
    public static void tick(class_746 player) {
        class_1937 world = player.method_73183();
        // Recording prevPos before any branch means an early return leaves prevPos equal to pos,
        // so lerpPos holds still.
        prevPos = pos;

        if (followEntityId >= 0) {
            class_1297 target = world.method_8469(followEntityId);
            boolean moveInput = kf || kb || kl || kr || kUp || kDown;
            // If the target is missing or fails the method_5805 check, following ends and control
            // falls through to free movement in this same tick, starting from the last orbit
            // position.
            if (target == null || !target.method_5805()) {
                followEntityId = -1; // target gone: fall back to free cam
            } else if (moveInput && followArmed) {
                // break free from the current spot, free flight resumes
                followEntityId = -1;
            } else {
                // Example: a key still held when spectate was called keeps moveInput true, so the
                // orbit continues until a tick with no keys sets followArmed; only input after
                // that breaks free.
                if (!moveInput) {
                    followArmed = true;
                }
                pos = orbitPos(target);
                return;
            }
        }

        if (!kf) {
            sprinting = false;        // releasing forward stops sprint
        } else if (sprintHeld) {
            sprinting = true;         // persistent until forward is released
        }

        float yawR = yaw * ((float) Math.PI / 180f);
        class_243 forward = new class_243(-class_3532.method_15374(yawR), 0, class_3532.method_15362(yawR));
        class_243 right = new class_243(class_3532.method_15362(yawR), 0, class_3532.method_15374(yawR));

        class_243 dir = class_243.field_1353;
        if (kf) dir = dir.method_1019(forward);
        if (kb) dir = dir.method_1020(forward);
        if (kl) dir = dir.method_1019(right);
        if (kr) dir = dir.method_1020(right);

        // Dividing by the horizontal length makes forward plus left move 0.42 per tick, the same
        // as forward alone, instead of about 0.59.
        double horiz = dir.method_37267();
        if (horiz > 1e-6) dir = dir.method_1021(1 / horiz);

        // The vertical part is added after that normalization, so forward plus jump moves 0.42
        // horizontally and another 0.42 vertically.
        double vy = (kUp ? 1 : 0) - (kDown ? 1 : 0);
        class_243 motion = new class_243(dir.field_1352, vy, dir.field_1350)
                .method_1021(sprinting ? SPRINT : SPEED);
        // With no keys held, or opposite keys cancelling, the motion is zero and both collision
        // and the border clamp are skipped.
        if (motion.method_1027() < 1e-12) {
            return;
        }

        // axis-separated collision: slides along surfaces instead of
        // freezing on the first contact
        pos = pos.method_1019(collide(world, box(pos), motion));

        // hard clamp to the world border's horizontal extent
        class_2784 border = world.method_8621();
        // Keeps the box edge inside the border: with an upper x bound of 100 and pos.x of 99.95,
        // cx becomes 99.85.
        double cx = Math.max(border.method_11976() + HALF,
                Math.min(border.method_11963() - HALF, pos.field_1352));
        double cz = Math.max(border.method_11958() + HALF,
                Math.min(border.method_11977() - HALF, pos.field_1350));
        if (cx != pos.field_1352 || cz != pos.field_1350) pos = new class_243(cx, pos.field_1351, cz);
    }

    private static class_238 box(class_243 p) {
        return new class_238(p.field_1352 - HALF, p.field_1351 - HALF, p.field_1350 - HALF,
                p.field_1352 + HALF, p.field_1351 + HALF, p.field_1350 + HALF);
    }

    private static class_243 collide(class_1937 world, class_238 box, class_243 motion) {
        double dx = motion.field_1352, dy = motion.field_1351, dz = motion.field_1350;
        // Gathers blocks over the whole swept volume, widened by a tiny margin so shapes touching
        // the box edge are still found.
        class_238 search = box.method_1012(dx, dy, dz).method_1014(1.0E-7);
        List<class_265> shapes = new ArrayList<>();

        // Floored corners give inclusive block ranges: a box from x 4.85 to 5.15 moving +0.42
        // searches blocks 4 and 5.
        int x0 = (int) Math.floor(search.field_1323), x1 = (int) Math.floor(search.field_1320);
        int y0 = (int) Math.floor(search.field_1322), y1 = (int) Math.floor(search.field_1325);
        int z0 = (int) Math.floor(search.field_1321), z1 = (int) Math.floor(search.field_1324);
        var m = new class_2338.class_2339();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    m.method_10103(x, y, z);
                    class_2680 st = world.method_8320(m);
                    // Blocks that seeThrough accepts add no shape, so the camera flies through
                    // them.
                    if (seeThrough(st)) continue;
                    class_265 s = st.method_26220(world, m);
                    if (!s.method_1110()) {
                        // The shape is offset by the block coordinates so it is tested in world
                        // space against the box.
                        shapes.add(s.method_1096(x, y, z));
                    }
                }
            }
        }

        // Vertical motion is resolved first; each shape may shorten dy, and the box is moved
        // before the horizontal checks so they test from the new height.
        if (dy != 0) {
            for (class_265 s : shapes) {
                dy = s.method_1108(class_2350.class_2351.field_11052, box, dy);
            }
            box = box.method_989(0, dy, 0);
        }
        // The larger horizontal component goes first: motion (0.3, 0, 0.1) resolves x, moves the
        // box by the allowed dx, then resolves z, so a wall blocking one axis still lets the
        // camera slide along the other.
        boolean xFirst = Math.abs(dx) >= Math.abs(dz);
        if (xFirst) {
            if (dx != 0) {
                for (class_265 s : shapes) {
                    dx = s.method_1108(class_2350.class_2351.field_11048, box, dx);
                }
                box = box.method_989(dx, 0, 0);
            }
            if (dz != 0) {
                for (class_265 s : shapes) {
                    dz = s.method_1108(class_2350.class_2351.field_11051, box, dz);
                }
            }
        } else {
            if (dz != 0) {
                for (class_265 s : shapes) {
                    dz = s.method_1108(class_2350.class_2351.field_11051, box, dz);
                }
                box = box.method_989(0, 0, dz);
            }
            if (dx != 0) {
                for (class_265 s : shapes) {
                    dx = s.method_1108(class_2350.class_2351.field_11048, box, dx);
                }
            }
        }
        // Returns the displacement that was allowed, which tick adds to pos.
        return new class_243(dx, dy, dz);
    }

    private static boolean seeThrough(class_2680 st) {
        class_2248 b = st.method_26204();
        // Blocks of either listed type are skipped entirely during collision.
        return b instanceof class_8923 || b instanceof class_2389;
    }

    public static class_243 lerpPos(float tickProgress) {
        // Linear blend per axis: tickProgress 0.5 with prevPos.x 10 and pos.x 10.42 gives 10.21.
        return new class_243(
                class_3532.method_16436(tickProgress, prevPos.field_1352, pos.field_1352),
                class_3532.method_16436(tickProgress, prevPos.field_1351, pos.field_1351),
                class_3532.method_16436(tickProgress, prevPos.field_1350, pos.field_1350));
    }
}
