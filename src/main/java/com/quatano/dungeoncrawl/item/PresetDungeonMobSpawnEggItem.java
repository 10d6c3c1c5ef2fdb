/*
 * Spawn egg item that, on a server level, creates one dungeon mob, places it at a position taken
 * from the use context, configures it from one of two fixed presets and adds it to the level. The
 * enum supplies each preset's id and builds a new mob profile on demand, so the item itself holds
 * only the chosen preset and the colours given to the parent egg. The egg is used up only after
 * the mob has been added.
 */
package com.quatano.dungeoncrawl.item;

import com.quatano.dungeoncrawl.DungeonCrawlMod;
import com.quatano.dungeoncrawl.data.DungeonDefinition;
import com.quatano.dungeoncrawl.entity.DungeonMob;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.ForgeSpawnEggItem;

public final class PresetDungeonMobSpawnEggItem extends ForgeSpawnEggItem {
    private final Preset preset;

    /**
     * The entity type passed to the parent is always the shared dungeon mob type; only the preset
     * and the colours differ between egg instances.
     */
    public PresetDungeonMobSpawnEggItem(Preset preset, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(DungeonCrawlMod.DUNGEON_MOB, backgroundColor, highlightColor, properties);
        this.preset = preset;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // On any level that is not a ServerLevel the method reports SUCCESS and spawns nothing, so
        // creation happens only on the server side.
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        // A null result is reported as FAIL and the egg is kept.
        DungeonMob mob = DungeonCrawlMod.DUNGEON_MOB.get().m_20615_(level);
        if (mob == null) {
            return InteractionResult.FAIL;
        }
        // The mob is centred in the block by adding 0.5 to x and z: block (10, 64, -3) gives
        // (10.5, 64, -2.5), with y left at the block's base.
        mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, context.m_7074_(), 0.0F);
        // Each spawn gets its own newly built profile object from the preset, so two mobs from the
        // same egg never share one.
        mob.configure("", preset.id, null, false, preset.createProfile());
        // If this check fails, the mob is dropped before it is added and the stack is left
        // untouched.
        if (!level.m_45786_(mob)) {
            return InteractionResult.FAIL;
        }
        level.m_7967_(mob);
        // With no player the stack always shrinks by one; with a player it shrinks only when the
        // player's checked flag is false.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    public enum Preset {
        FALLEN_DEFENDER("fallen_defender", "Fallen Defender", "external:bundled/fallen_defender/model.bbmodel", "external:bundled/fallen_defender/embedded.png"),
        FALLEN_DEFENDRESS("fallen_defendress", "Fallen Defendress", "external:bundled/fallen_defendress/model.bbmodel", "external:bundled/fallen_defendress/embedded.png");

        private final String id;
        private final String name;
        private final String model;
        private final String texture;

        Preset(String id, String name, String model, String texture) {
            this.id = id;
            this.name = name;
            this.model = model;
            this.texture = texture;
        }

        /**
         * Both presets share every stat set here; only the name, model and texture come from the
         * enum constant.
         */
        private DungeonDefinition.MobProfile createProfile() {
            DungeonDefinition.MobProfile profile = new DungeonDefinition.MobProfile();
            profile.name = name;
            profile.health = 350.0D;
            profile.damage = 12.0D;
            profile.speed = 0.27D;
            profile.armor = 8.0D;
            profile.hitboxWidth = 1.15F;
            profile.hitboxHeight = 2.6F;
            profile.attackRange = 2.8D;
            profile.attackCooldownTicks = 24;
            profile.attackAnimation = "attack";
            profile.behavior = "aggressive";
            profile.roamRadius = 16.0D;
            profile.aggroRange = 40.0D;
            profile.experienceReward = 75;
            profile.model = model;
            profile.texture = texture;
            profile.scale = 1.0F;
            return profile;
        }
    }
}
