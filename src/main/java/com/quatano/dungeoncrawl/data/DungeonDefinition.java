/*
 * Mutable data model of one dungeon: top-level settings, plus string-keyed maps and lists of
 * nested records for mob profiles, spawns, side quests, checkpoints, mini bosses, automations,
 * teleports and custom loot. Every field starts with a default, so a newly constructed object is
 * already complete. Several records hold plain string fields such as profile, customLoot and
 * destination beside the string-keyed maps, and nothing here checks that those strings match any
 * key. Point is the shared location type: it converts back to a block position and a dimension
 * key, and the static point() builds one from a level and a block.
 */
package com.quatano.dungeoncrawl.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class DungeonDefinition {
    public String id = "dungeon";
    public Point opening = new Point();
    public Point entry = new Point();
    public Point finish = new Point();
    /**
     * Time limit in seconds; the default is 300, or five minutes.
     */
    public int timeSeconds = 300;
    public String notes = "Defeat the dungeon objectives and reach the finish.";
    /**
     * An empty mob id and zero kills are the defaults, so a new definition carries no main kill
     * requirement.
     */
    public String questMob = "";
    public int questKills = 0;
    public String bossProfile = "";
    public Point bossPosition = new Point();
    public Point templateCorner1 = new Point();
    public Point templateCorner2 = new Point();
    /**
     * The corner fields always hold a Point, so only this flag, false by default, tells whether a
     * template region has been set.
     */
    public boolean templateRegionSet;
    /**
     * Each map is a LinkedHashMap, so iterating it follows the order the entries were inserted,
     * not the order of the keys.
     */
    public final Map<String, MobProfile> mobs = new LinkedHashMap<>();
    public final List<SpawnPoint> spawns = new ArrayList<>();
    public final Map<String, SideQuest> sideQuests = new LinkedHashMap<>();
    public final Map<String, Checkpoint> checkpoints = new LinkedHashMap<>();
    public final Map<String, MiniBoss> miniBosses = new LinkedHashMap<>();
    public final Map<String, Automation> automations = new LinkedHashMap<>();
    public final Map<String, Point> teleportDestinations = new LinkedHashMap<>();
    public final Map<String, TeleportLink> teleports = new LinkedHashMap<>();
    public final Map<String, CustomLoot> customLoot = new LinkedHashMap<>();

    public static final class Point {
        public String dimension = "minecraft:overworld";
        /**
         * In this comma declaration only y gets an initializer, so a default Point is at x=0,
         * y=64, z=0.
         */
        public double x, y = 64, z;
        public BlockPos blockPos() { return BlockPos.m_274561_(x, y, z); }
        /**
         * The dimension string is parsed as a ResourceLocation, so a malformed value makes this
         * call throw rather than return a key.
         */
        public ResourceKey<Level> dimensionKey() { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension)); }
    }

    public static final class SpawnPoint {
        public Point position = new Point();
        public String profile = "";
        /**
         * Distance around the spawn position, 10 by default, that goes with the spawn; count
         * defaults to one mob.
         */
        public double activationRadius = 10;
        public int count = 1;
    }

    public static final class MobProfile {
        public String name = "Dungeon Enemy";
        public double health = 20, damage = 4, speed = 0.25, armor = 0;
        public float hitboxWidth = 0.8F, hitboxHeight = 1.9F;
        public double attackRange = 2.0;
        public int attackCooldownTicks = 20;
        public String attackAnimation = "slash";
        public String behavior = "aggressive";
        public double roamRadius = 8;
        public double aggroRange = 32;
        public int experienceReward;
        /**
         * Starts empty; steps are added in order, and each step carries its own animation, windup,
         * range and damage multiplier.
         */
        public final List<AttackStep> attackPattern = new ArrayList<>();
        public String model = "dungeoncrawl:models/entity/example.obj";
        public String texture = "minecraft:textures/entity/zombie/zombie.png";
        public float scale = 1.0F;
        public final List<Drop> drops = new ArrayList<>();
    }

    public static final class AttackStep {
        public String animation = "slash";
        public int windupTicks = 12;
        public double damageMultiplier = 1.0;
        public double range = 3.0;
        public double lunge = 0.0;
        public double areaRadius = 0.0;
    }

    public static final class Drop {
        public String item = "minecraft:rotten_flesh";
        public String customLoot = "";
        public double chance = 1.0;
        /**
         * With chance 1.0 and min = max = 1, a default drop always yields exactly one item.
         */
        public int min = 1, max = 1;
    }

    public static final class SideQuest {
        public String name = "Side Quest";
        public String profile = "";
        public int kills = 1;
    }

    public static final class Checkpoint {
        public String name = "Checkpoint";
        public Point position = new Point();
        public double radius = 3.0;
    }

    public static final class MiniBoss {
        public String name = "Mini Boss";
        public String profile = "";
        public Point position = new Point();
        public double activationRadius = 12.0;
    }

    public static final class Automation {
        public String name = "event";
        public String trigger = "area_enter";
        public Point position = new Point();
        public double radius = 4;
        /**
         * The default trigger value is the literal "*", paired with the "area_enter" trigger and a
         * radius of 4.
         */
        public String triggerValue = "*";
        /**
         * True by default, so an automation is marked to fire a single time.
         */
        public boolean once = true;
        /**
         * Both lists start empty; conditions and functions are added separately after
         * construction.
         */
        public final List<Condition> conditions = new ArrayList<>();
        public final List<Function> functions = new ArrayList<>();
    }

    public static final class TeleportLink {
        public String name = "Portal";
        public Point position = new Point();
        public String destination = "";
        public double radius = 2.0;
    }

    public static final class CustomLoot {
        public String name = "Custom Loot";
        public String baseItem = "minecraft:diamond";
        public String model = "dungeoncrawl:models/item/example.obj";
        public String texture = "minecraft:textures/item/diamond.png";
        public float scale = 1.0F;
        public String type = "generic";
        public double attackDamage = 6.0;
        public double attackSpeed = 1.6;
        public boolean customAppearance;
    }

    public static final class Condition {
        public String type = "always";
        public String value = "";
    }

    public static final class Function {
        public String type = "message";
        public String value = "Dungeon event activated!";
    }

    public static Point point(Level level, BlockPos pos) {
        Point point = new Point();
        // Stores the dimension as the string form of the level's dimension key, which
        // dimensionKey() parses back.
        point.dimension = level.m_46472_().m_135782_().toString();
        // Center horizontally on the block
        point.x = pos.m_123341_() + 0.5;
        // Only x and z get the +0.5 offset, so y stays on the block's bottom face: block (3, 70,
        // -2) becomes x=3.5, y=70, z=-1.5.
        point.y = pos.m_123342_();
        point.z = pos.m_123343_() + 0.5;
        return point;
    }
}
