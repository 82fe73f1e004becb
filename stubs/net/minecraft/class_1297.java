// Stand-in for Minecraft's Entity (class_1297): id, UUID, position, rotation, velocity, pose, dimensions, box, tags, glow, names.
package net.minecraft;

import com.quaratia.meccha.mixin.EntityDimensionsAccessor;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_1297 implements EntityDimensionsAccessor {
    private static int nextId = 1;

    public final class_1299<?> type;
    public class_1937 world;
    public int id = nextId++;
    /**
     * Derived from the id, so the same UUID comes back in every run; Minecraft gives each entity a
     * random UUID.
     */
    public UUID uuid = UUID.nameUUIDFromBytes(("entity-" + id).getBytes());
    public double x, y, z, prevX, prevY, prevZ;
    public float yaw, pitch, headYaw, bodyYaw, field_5982, field_6004;
    public class_243 velocity = class_243.field_1353;
    public class_4050 pose = class_4050.field_18076;
    public class_4048 field_18065;
    public float field_18066;
    public class_238 box;
    public final Set<String> tags = new LinkedHashSet<>();
    public final Map<class_9331<?>, Object> components = new HashMap<>();
    public class_2561 customName;
    public boolean customNameVisible, glowing, noGravity, invulnerable, silent, removed, onGround, sprinting, swimming;
    public double field_6017;
    /** Set when the velocity was changed and must be sent to the client. */
    public boolean field_64356;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        field_18065 = type.dimensions;
        field_18066 = type.dimensions.comp_2187();
        box = field_18065.method_30757(class_243.field_1353);
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_73183() { return world; }

    /**
     * Without a custom name, the name is built from the type id ("armor_stand" gives "Armor
     * stand"), where Minecraft uses the type's translated name.
     */
    public class_2561 method_5477() {
        if (customName != null) return customName;
        String p = type.id.method_12832();
        return class_2561.method_43470(Character.toUpperCase(p.charAt(0)) + p.substring(1).replace('_', ' '));
    }
    public String method_5820() { return uuid.toString(); }
    public class_268 method_5781() {
        class_269 sb = world == null ? null : world.scoreboard();
        return sb == null ? null : sb.teamOf.get(method_5820());
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_73189() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, y + field_18066, z); }
    public class_243 method_30950(float d) {
        return new class_243(class_3532.method_16436(d, prevX, x), class_3532.method_16436(d, prevY, y), class_3532.method_16436(d, prevZ, z));
    }
    public void method_5814(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        box = field_18065.method_30757(method_73189());
    }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        prevX = x; prevY = y; prevZ = z;
        method_36456(yaw); method_36457(pitch);
        field_5982 = yaw; field_6004 = pitch;
    }
    /** Teleports (moving to the given world if it differs) and sets the rotation. */
    public boolean method_48105(class_3218 to, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        // A move to another world keeps this same object; Minecraft instead recreates a non-player
        // entity in the target world.
        if (to != world) {
            if (world != null) world.entities.remove(this);
            to.method_8649(this);
        }
        method_5808(x, y, z, yaw, pitch);
        method_5847(yaw);
        return true;
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public float method_5791() { return headYaw; }
    public float method_73188() { return bodyYaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5847(float yaw) { headYaw = yaw; }
    public void method_5636(float yaw) { bodyYaw = yaw; }
    /**
     * The argument is ignored and the current rotation is used; Minecraft interpolates between the
     * previous and current rotation by it.
     */
    public class_243 method_5828(float d) {
        float f = pitch * 0.017453292f, g = -yaw * 0.017453292f;
        float h = class_3532.method_15362(g), i = class_3532.method_15374(g), j = class_3532.method_15362(f), k = class_3532.method_15374(f);
        return new class_243(i * j, -k, h * j);
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public class_4050 method_18376() { return pose; }
    public void method_18380(class_4050 pose) { this.pose = pose; method_18382(); }
    public class_4048 method_18377(class_4050 pose) { return type.dimensions; }
    public void method_18382() {
        field_18065 = method_18377(pose);
        field_18066 = field_18065.comp_2187();
        box = field_18065.method_30757(method_73189());
    }
    public void meccha$setDimensions(class_4048 d) { field_18065 = d; }
    public void meccha$setStandingEyeHeight(float h) { field_18066 = h; }
    public class_238 method_5829() { return box; }
    public void method_5857(class_238 box) { this.box = box; }

    /**
     * There is no cap on the count here; Minecraft refuses a new tag once an entity has 1024.
     */
    public boolean method_5780(String tag) { return tags.add(tag); }
    public boolean method_5738(String tag) { return tags.remove(tag); }
    public void method_5834(boolean g) { glowing = g; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean v) { customNameVisible = v; }
    public void method_5875(boolean v) { noGravity = v; }
    public void method_5684(boolean v) { invulnerable = v; }
    public void method_5803(boolean v) { silent = v; }
    public void method_24830(boolean v) { onGround = v; }
    public <T> void method_66653(class_9331<T> type, T value) { components.put(type, value); }

    public boolean method_7325() { return false; }
    public boolean method_5805() { return !removed; }
    public boolean method_5765() { return false; }
    public boolean method_5624() { return sprinting; }
    public boolean method_5681() { return swimming; }
    public void method_31472() {
        removed = true;
        if (world != null) world.entities.remove(this);
    }

    /** One tick: the previous position and rotation catch up (no movement physics). */
    public void method_5773() {
        prevX = x; prevY = y; prevZ = z;
        field_5982 = yaw; field_6004 = pitch;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + method_5477().getString() + " #" + id + "]"; }
}
