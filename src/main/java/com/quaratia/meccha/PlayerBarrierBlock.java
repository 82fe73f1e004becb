/*
 * Defines the block behind PLAYER_BARRIER, whose collision shape depends on the colliding entity
 * while its other overrides return fixed values.
 */
package com.quaratia.meccha;

import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4970;

/**
 * Invisible wall that only collides with entities on the seeker team;
 * everything else passes through it.
 */
public class PlayerBarrierBlock extends class_2248 {
    public PlayerBarrierBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    protected boolean method_9579(class_2680 state) {
        return true;
    }

    @Override
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return 1.0f;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Only an entity collision context can yield the full cube, and only when HideSeekGame
        // places that entity on the seeker team; a context with no entity falls through to the
        // empty shape.
        if (context instanceof class_3727 esc) {
            class_1297 e = esc.method_32480();
            if (e != null && HideSeekGame.isOnSeekerTeam(e)) return class_259.method_1077();
        }
        return class_259.method_1073();
    }
}
