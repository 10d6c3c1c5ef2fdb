/*
 * Gives GeckoLib fixed Pitlord geometry, texture and animation locations in the dungeoncrawl
 * namespace. Each mob gets these three regardless of its own model or texture fields, and
 * PitlordRenderer builds its baked model and glow layer from them.
 */
package com.quatano.dungeoncrawl.client.render;

import com.quatano.dungeoncrawl.entity.DungeonMob;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class PitlordGeoModel extends GeoModel<DungeonMob> {
    private static final ResourceLocation MODEL = new ResourceLocation("dungeoncrawl", "geo/pitlord.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dungeoncrawl", "textures/entity/pitlord.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("dungeoncrawl", "animations/pitlord.animation.json");

    @Override
    public ResourceLocation getModelResource(DungeonMob mob) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(DungeonMob mob) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(DungeonMob mob) {
        return ANIMATIONS;
    }
}
