/*
 * Drives a game server started by PlayBothMods in a temporary folder and checks DungeonMob
 * behaviour end to end. Before every test a fresh game, level and player are set up, so no state
 * carries from one test to the next. Each test acts through real calls such as spawn egg use,
 * configure, save and load, and server ticks. Results are compared by joining many values into one
 * space-separated string with text, so a failure shows all the fields side by side.
 */
package com.quatano.dungeoncrawl;

import static com.quatano.dungeoncrawl.DungeonCrawlMod.DUNGEON_MOB;
import static com.quatano.dungeoncrawl.DungeonCrawlMod.FALLEN_DEFENDER_SPAWN_EGG;
import static com.quatano.dungeoncrawl.DungeonCrawlMod.FALLEN_DEFENDRESS_SPAWN_EGG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.quatano.dungeoncrawl.data.DungeonDefinition;
import com.quatano.dungeoncrawl.data.DungeonDefinition.AttackStep;
import com.quatano.dungeoncrawl.data.DungeonDefinition.MobProfile;
import com.quatano.dungeoncrawl.data.DungeonDefinition.Point;
import com.quatano.dungeoncrawl.entity.DungeonMob;
import example.PlayBothMods;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1-6: the server side of a host the example starts. */
class DungeonMobTest {
    @TempDir
    Path dir;
    PlayBothMods.Game game;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        // The TempDir field gives each test its own game folder.
        game = PlayBothMods.start(dir);
        level = game.server().m_129783_();
        player = game.player();
    }

    @Test
    void modLoadRegistersTypeEggsAndAttributes() {
        assertSame(DUNGEON_MOB.get(), BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("dungeoncrawl:dungeon_mob")));
        List<Item> eggs = List.of(FALLEN_DEFENDER_SPAWN_EGG.get(), FALLEN_DEFENDRESS_SPAWN_EGG.get());
        var tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256731_);
        var other = new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab")),
                new ResourceLocation("combat")));
        // The events are posted on the mod bus, so the check proves the eggs appear, in declared
        // order, only in the first tab.
        List.of(tab, other).forEach(FMLJavaModLoadingContext.get().getModEventBus()::post);
        assertEquals(eggs, tab.getEntries().stream().map(ItemStack::m_41720_).filter(eggs::contains).toList());
        assertTrue(other.getEntries().stream().noneMatch(stack -> eggs.contains(stack.m_41720_())));
        DungeonMob mob = DUNGEON_MOB.get().m_20615_(level);
        assertEquals(List.of(20.0, 4.0, 0.25, 0.0, 32.0), Stream.of(Attributes.f_22276_, Attributes.f_22281_, Attributes.f_22279_,
                Attributes.f_22284_, Attributes.f_22277_).map(mob::m_21133_).toList());
    }

    @Test
    void spawnEggSpawnsPresetOnServer() {
        ItemStack egg = new ItemStack(FALLEN_DEFENDER_SPAWN_EGG.get(), 2);
        // The stack starts at two, so the count left afterwards shows whether the use took one
        // egg.
        assertEquals(InteractionResult.CONSUME, use(level, egg, 10, 63, -3));
        DungeonMob mob = (DungeonMob) level.entities().get(1);
        // The mob is placed centred on the block above the one clicked: clicking (10, 63, -3)
        // gives 10.5, 64.0, -2.5. The egg count falls from 2 to 1.
        assertEquals("10.5 64.0 -2.5 Fallen Defender external:bundled/fallen_defender/model.bbmodel 350.0 1",
                text(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob.m_7770_().getString(), mob.getModel(), mob.m_21223_(), egg.m_41613_()));
        // With f_35937_ set to true, the second egg keeps its count of 1 after use.
        player.m_150110_().f_35937_ = true;
        ItemStack kept = new ItemStack(FALLEN_DEFENDRESS_SPAWN_EGG.get());
        assertEquals(InteractionResult.CONSUME, use(level, kept, 0, 63, 6));
        assertEquals("Fallen Defendress 1", text(level.entities().get(2).m_7770_().getString(), kept.m_41613_()));
        player.m_150110_().f_35937_ = false;
        ClientLevel client = new ClientLevel(Level.f_46428_);
        level.placeSolidBlock(new BlockPos(0, 71, 0));
        // A use on the client level reports success without spawning anything or using an egg. The
        // server use at y 70 has the solid block at 71 above it and fails. The egg therefore stays
        // at 1, the server holds 3 entities and the client none.
        assertEquals("SUCCESS FAIL 1 3 0", text(use(client, egg, 0, 63, 0), use(level, egg, 0, 70, 0), egg.m_41613_(), level.entities().size(),
                client.entities().size()));
    }

    @Test
    void configureFloorsAndSaveLoad() {
        // Each field is set outside its accepted range, and the expected line below shows the
        // results: width 0 becomes 0.1, attack range -1 becomes 0.1, cooldown 0 becomes 1, aggro
        // range 0 becomes 1.0, a blank animation becomes slash, and Guard becomes guard.
        MobProfile profile = new MobProfile();
        profile.hitboxWidth = 0;
        profile.hitboxHeight = 3;
        profile.attackRange = -1;
        profile.attackCooldownTicks = 0;
        profile.aggroRange = 0;
        profile.behavior = "Guard";
        profile.attackAnimation = " ";
        profile.attackPattern.add(step("smash", 5, 2, 4, 1, 3));
        DungeonMob mob = DUNGEON_MOB.get().m_20615_(level), copy = DUNGEON_MOB.get().m_20615_(level);
        mob.m_7678_(3.5, 64, 3.5, 0, 0);
        mob.configure("crypt", "ghoul", player.m_20148_(), true, profile);
        CompoundTag saved = mob.m_20240_(new CompoundTag());
        copy.m_20258_(saved);
        // The tag saved from the loaded copy must equal the original's, so every configured field
        // survives a save and load.
        assertEquals(saved.toString(), copy.m_20240_(new CompoundTag()).toString());
        // This shows that the attack step's windup of 5 is written into the save.
        assertTrue(saved.toString().contains("Windup=5"));
        // The same expectations are checked on both the original mob and the loaded copy,
        // including the hitbox size taken from the bounding box.
        for (DungeonMob each : List.of(mob, copy)) {
            AABB box = each.m_20191_();
            assertEquals("crypt ghoul true 0.1 1 slash guard 1.0 4.0 20.0 0.1 3.0", text(each.getDungeonId(), each.getProfileId(), each.isDungeonBoss(),
                    each.getAttackRange(), each.getAttackCooldownTicks(), each.getAttackAnimation(), each.getBehaviorMode(), each.m_21133_(Attributes.f_22277_),
                    each.m_21133_(Attributes.f_22281_), each.m_21223_(), (float) (box.f_82291_ - box.f_82288_), (float) (box.f_82292_ - box.f_82289_)));
        }
        copy.setPreviewAppearance("dungeoncrawl:vanilla/zombie", "minecraft:x", 0.5F);
        // After setPreviewAppearance, the model, texture and scale take the given values, the
        // behaviour stays guard and the saved tag has NoAI set.
        assertEquals("dungeoncrawl:vanilla/zombie minecraft:x 0.5 guard true", text(copy.getModel(), copy.getTexture(), copy.getModelScale(),
                copy.getBehaviorMode(), copy.m_20240_(new CompoundTag()).m_128471_("NoAI")));
    }

    @Test
    void behaviourModes() {
        // Every mob starts at y 64 with a roam radius of 2, and only flee is given an owner, the
        // player.
        DungeonMob aggressive = mob(8.5, 0.5, "aggressive", null), stationary = mob(-7.5, 0.5, "stationary", null),
                passive = mob(0.5, 8.5, "passive", null), flee = mob(0.5, -2.5, "flee", player.m_20148_()), guard = mob(10.5, 10.5, "guard", null);
        // passive is handed the player as its target before ticking, yet it is expected to hold no
        // target after eight ticks.
        passive.m_6710_(player);
        // guard is moved 4 blocks east of where it was configured, so after ticking it should have
        // come back west past x 13.5.
        guard.m_6034_(14.5, 64, 10.5);
        tick(8);
        // Targets, then moves: toward the player, none, none, away from the owner, toward home.
        assertEquals(text(player, player, null, null, null, true, -7.5, 8.5, true, true), text(aggressive.m_5448_(), stationary.m_5448_(),
                passive.m_5448_(), flee.m_5448_(), guard.m_5448_(), aggressive.m_20185_() < 8, stationary.m_20185_(), passive.m_20189_(),
                flee.m_20189_() < -3.5, guard.m_20185_() < 13.5));
        player.creative = true;
        // A mob added after the player turns creative gets no target within one tick.
        DungeonMob late = mob(3.5, 3.5, "aggressive", null);
        tick(1);
        assertNull(late.m_5448_());
    }

    @Test
    void meleeAndAttackPattern() {
        DungeonMob melee = mob(1.5, 0.5, "aggressive", null);
        tick(3);
        // After three ticks the player has gone from 20 to 16, a loss of 4 that matches the base
        // damage attribute, and the playing clip is the profile's maul.
        assertEquals("16.0 1 maul", text(player.m_21223_(), melee.getAnimationSequence(), playing(melee)));
        // The first mob is removed and the player healed to 20 before the pattern run starts.
        melee.m_146870_();
        player.m_21153_(20);
        // The pattern is smash (windup 3, 1.5 times damage, range 3, lunge 0.5), then zap (range
        // 1, too short from this mob's position), then roar (half damage, area radius 2).
        DungeonMob mob = mob(2.5, 0.5, "aggressive", null, step("smash", 3, 1.5, 3, 0.5, 0), step("zap", 1, 1, 1, 0, 0), step("roar", 1, 0.5, 3, 0, 2));
        DungeonMob ally = mob(4.5, 2.5, "passive", null);
        // A second player inside roar's area checks that area damage reaches other players but not
        // the ally DungeonMob.
        ServerPlayer other = new ServerPlayer(game.server(), level, new GameProfile(UUID.randomUUID(), "Other"));
        other.m_6034_(4, 64, 0.5);
        level.m_7967_(other);
        assertTrue(mob.m_7327_(player));
        List<Float> health = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            tick(1);
            health.add(player.m_21223_());
        }
        // Windup 3 hits on tick 3, the short step misses, the area step spares the other DungeonMob.
        assertEquals("[20.0, 20.0, 14.0, 14.0, 12.0] 18.0 20.0 -0.5 3 roar", text(health, other.m_21223_(), ally.m_21223_(),
                mob.m_20184_().f_82479_, mob.getAnimationSequence(), playing(mob)));
    }

    @Test
    void dungeonPoint() {
        Point point = DungeonDefinition.point(level, new BlockPos(10, 64, -3));
        // The point stores block centres for x and z but the plain block y, so (10, 64, -3)
        // becomes 10.5, 64.0, -2.5, and blockPos turns it back into the same block.
        assertEquals("minecraft:overworld 10.5 64.0 -2.5", text(point.dimension, point.x, point.y, point.z));
        assertEquals(new BlockPos(10, 64, -3), point.blockPos());
        assertSame(Level.f_46428_, point.dimensionKey());
    }

    /**
     * Builds a mob at y 64 with the given behaviour, a maul attack animation and a roam radius of
     * 2. It configures the mob with blank dungeon and profile ids, makes steps its attack pattern
     * and adds it to the level.
     */
    private DungeonMob mob(double x, double z, String behavior, UUID owner, AttackStep... steps) {
        DungeonMob mob = DUNGEON_MOB.get().m_20615_(level);
        mob.m_7678_(x, 64, z, 0, 0);
        MobProfile profile = new MobProfile();
        profile.behavior = behavior;
        profile.attackAnimation = "maul";
        profile.roamRadius = 2;
        profile.attackPattern.addAll(List.of(steps));
        mob.configure("", "", owner, false, profile);
        level.m_7967_(mob);
        return mob;
    }

    private static AttackStep step(String animation, int windup, double multiplier, double range, double lunge, double area) {
        AttackStep step = new AttackStep();
        step.animation = animation;
        step.windupTicks = windup;
        step.damageMultiplier = multiplier;
        step.range = range;
        step.lunge = lunge;
        step.areaRadius = area;
        return step;
    }

    /**
     * Calls the item's m_6225_ with a main-hand hit on the top face of the block at (x, y, z), so
     * the egg's own placement code runs against the given level.
     */
    private InteractionResult use(Level at, ItemStack egg, int x, int y, int z) {
        return egg.m_41720_().m_6225_(new UseOnContext(at, player, InteractionHand.MAIN_HAND, egg,
                new BlockHitResult(Vec3.f_82478_, Direction.UP, new BlockPos(x, y, z), false)));
    }

    private void tick(int ticks) {
        // Each pass runs one full server tick, so the tests can count AI steps and attack windups
        // exactly.
        for (int i = 0; i < ticks; i++) game.server().tickServer();
    }

    /**
     * String.valueOf turns null into the text null, which lets the behaviour test compare missing
     * targets inside one string.
     */
    private static String text(Object... values) {
        return Stream.of(values).map(String::valueOf).collect(Collectors.joining(" "));
    }

    /** The clip GeckoLib's "main" controller plays now. */
    private static String playing(DungeonMob mob) {
        return mob.getAnimatableInstanceCache().getManagerForId(mob.m_19879_()).getAnimationControllers().get("main")
                .getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }
}
