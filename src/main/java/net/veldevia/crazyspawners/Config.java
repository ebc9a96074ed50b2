/*
 * Declares the mod's settings as one NeoForge ModConfigSpec. Each public static field registers a
 * single entry on the shared builder, with its key, default, allowed range or validator, and the
 * comment written beside it in the config file. Java runs static initializers in textual order, so
 * the field initializers register the top-level entries first. The static block then adds the
 * vanillaSpawner section between push and pop, and SPEC is built last from everything registered.
 * The fields are handles to the loaded values, and nothing here reads them.
 */
package net.veldevia.crazyspawners;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds only static state and has a private constructor, so it is never instantiated; its static
 * initialization is what fills the builder.
 */
public final class Config {

    /**
     * Shared by every definition below and must stay above them, since their initializers read it
     * by simple name and Java rejects such a read before the declaration.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // ---- General ----

    public static final ModConfigSpec.BooleanValue SPAWNER_IGNORE_LIGHT = BUILDER
            .comment(
                    "==================== GENERAL ====================",
                    "",
                    "Monsters from spawners spawn at any light level, even in daylight (water mobs excluded)")
            .define("spawnerIgnoreLight", true);

    /**
     * Like the other boolean entries, define stores true or false under the quoted key, at the top
     * level of the file because no push is active yet.
     */
    public static final ModConfigSpec.BooleanValue SPAWNER_MOBS_IGNORE_SUN = BUILDER
            .comment("Mobs from spawners do not burn in daylight (they still catch fire from lava, fire, etc.)")
            .define("spawnerMobsIgnoreSun", true);

    public static final ModConfigSpec.BooleanValue SPAWNER_EXPLOSION_IMMUNE = BUILDER
            .comment("Spawners are not destroyed by explosions (TNT, creepers, beds, ...)")
            .define("spawnerExplosionImmune", true);

    /**
     * The range is 0 to 1,000,000 with 0 meaning no limit, so the default of 18 lets a spawner
     * give 18 mobs with normal drops before its later mobs drop nothing.
     */
    public static final ModConfigSpec.IntValue SPAWNER_LOOT_LIMIT = BUILDER
            .comment("How many mobs each spawner can spawn with normal drops; after that its mobs drop nothing, not even XP (0 = no limit)")
            .defineInRange("spawnerLootLimit", 18, 0, 1_000_000);

    /**
     * The mob pool comes from the entity tag, not from this file, so datapacks change which mobs
     * appear while this switch only turns the fill on or off.
     */
    public static final ModConfigSpec.BooleanValue EMPTY_SPAWNER_FILL_ENABLED = BUILDER
            .comment(
                    "When a player starts mining a spawner with no mob inside (bugged structures), it gets a random mob",
                    "from the entity type tag crazyspawners:empty_spawner_mobs (change it with a datapack)")
            .define("emptySpawnerFillEnabled", true);

    // ---- Mining ----

    public static final ModConfigSpec.ConfigValue<String> BREAK_EFFECT = BUILDER
            .comment(
                    "\n==================== MINING A SPAWNER ====================",
                    "",
                    "Effect given to a player while they mine a spawner (e.g. minecraft:weakness, minecraft:mining_fatigue)")
            .define("breakEffect", "minecraft:weakness", o -> o instanceof String s && ResourceLocation.tryParse(s) != null);

    /**
     * With the default the breakEffect effect lasts 3 seconds; the range allows 1 second up to
     * 3600, which is one hour.
     */
    public static final ModConfigSpec.IntValue BREAK_EFFECT_SECONDS = BUILDER
            .comment("How long the effect lasts, in seconds")
            .defineInRange("breakEffectSeconds", 3, 1, 3600);

    /**
     * Levels are counted from one as the comment shows, so a value of 2 gives level II.
     */
    public static final ModConfigSpec.IntValue BREAK_EFFECT_LEVEL = BUILDER
            .comment("Effect level (1 = I, 2 = II, ...)")
            .defineInRange("breakEffectLevel", 1, 1, 255);

    /**
     * Chooses between two models: true uses the fixed seconds below (and the wrong-tool time when
     * the tool rule is on), false uses vanilla speed scaled by spawnerBreakTimeMultiplier, so the
     * values of the unused model have no effect per these comments.
     */
    public static final ModConfigSpec.BooleanValue SPAWNER_FIXED_BREAK_TIME_ENABLED = BUILDER
            .comment(
                    "\nFixed break time: a spawner always takes spawnerFixedBreakTimeSeconds to mine, whatever the tool, Efficiency or Haste.",
                    "When false, mining works like vanilla (tool and Efficiency matter), slowed down by spawnerBreakTimeMultiplier")
            .define("spawnerFixedBreakTimeEnabled", true);

    /**
     * Int bounds such as 600 widen to double for defineInRange. The default of 14.0 seconds is 280
     * ticks at 20 ticks per second, and the 0.05 s floor is a single tick.
     */
    public static final ModConfigSpec.DoubleValue SPAWNER_FIXED_BREAK_TIME_SECONDS = BUILDER
            .comment("Seconds needed to mine a spawner when spawnerFixedBreakTimeEnabled is true")
            .defineInRange("spawnerFixedBreakTimeSeconds", 14.0, 0.05, 600);

    /**
     * Only matters while the fixed break time is enabled; with false every held item, bare hands
     * included, gets spawnerFixedBreakTimeSeconds.
     */
    public static final ModConfigSpec.BooleanValue SPAWNER_FIXED_BREAK_TIME_REQUIRES_TOOL = BUILDER
            .comment(
                    "With the fixed break time, the right tool (a pickaxe for vanilla spawners) is needed for the normal time.",
                    "With any other item or bare hands it takes spawnerWrongToolBreakTimeSeconds instead. When false, any item uses the fixed time")
            .define("spawnerFixedBreakTimeRequiresTool", true);

    /**
     * The default of 300 s is five minutes, over twenty times the 14 s right-tool default; the
     * 36,000 s cap is ten hours.
     */
    public static final ModConfigSpec.DoubleValue SPAWNER_WRONG_TOOL_BREAK_TIME_SECONDS = BUILDER
            .comment("Seconds needed to mine a spawner without the right tool, when spawnerFixedBreakTimeRequiresTool is true")
            .defineInRange("spawnerWrongToolBreakTimeSeconds", 300.0, 0.05, 36_000);

    /**
     * With the default 5.0, a spawner that takes 1 s to mine in vanilla with a given tool takes 5
     * s; the 0.1 floor would make it ten times faster than vanilla.
     */
    public static final ModConfigSpec.DoubleValue SPAWNER_BREAK_TIME_MULTIPLIER = BUILDER
            .comment("Only used when spawnerFixedBreakTimeEnabled is false: how many times longer a spawner takes to mine than in vanilla (1.0 = vanilla, 4.0 = four times slower)")
            .defineInRange("spawnerBreakTimeMultiplier", 5.0, 0.1, 100.0);

    public static final ModConfigSpec.BooleanValue SPAWNER_KEEP_BREAK_PROGRESS = BUILDER
            .comment("Mining progress on a spawner (and its crack) is kept when you stop mining, and you continue from there")
            .define("spawnerKeepBreakProgress", true);

    /**
     * Unlike breakEffect it takes no validator, so the empty value that turns the sound off is
     * accepted like any other string; the other sound keys below follow the same pattern.
     */
    public static final ModConfigSpec.ConfigValue<String> MINING_SOUND = BUILDER
            .comment("\nSound played while a player mines a spawner (empty = no sound). Its pitch rises as the spawner gets closer to breaking")
            .define("miningSound", "minecraft:block.anvil.use");

    /**
     * The default of 8 ticks plays 2.5 sounds per second at 20 ticks per second.
     */
    public static final ModConfigSpec.IntValue MINING_SOUND_INTERVAL_TICKS = BUILDER
            .comment("Ticks between two mining sounds")
            .defineInRange("miningSoundIntervalTicks", 8, 1, 200);

    /**
     * No comment text is attached, so the file shows this key bare; 0.0 mutes the sound and the
     * cap is 4.0.
     */
    public static final ModConfigSpec.DoubleValue MINING_SOUND_VOLUME = BUILDER
            .defineInRange("miningSoundVolume", 0.6, 0.0, 4.0);

    /**
     * With the defaults the pitch moves from 0.6 up to 2.0 as mining nears the break, as the
     * miningSound comment describes.
     */
    public static final ModConfigSpec.DoubleValue MINING_SOUND_MIN_PITCH = BUILDER
            .comment("Pitch at the start of mining (0.5 = lowest Minecraft can play)")
            .defineInRange("miningSoundMinPitch", 0.6, 0.5, 2.0);

    /**
     * Its range of 0.5 to 2.0 matches the pitch limits named in these comments; each bound is
     * checked on its own entry.
     */
    public static final ModConfigSpec.DoubleValue MINING_SOUND_MAX_PITCH = BUILDER
            .comment("Pitch right before the spawner breaks (2.0 = highest Minecraft can play)")
            .defineInRange("miningSoundMaxPitch", 2.0, 0.5, 2.0);

    public static final ModConfigSpec.ConfigValue<String> BREAK_SOUND = BUILDER
            .comment("\nSound played when a spawner breaks (empty = no sound)")
            .define("breakSound", "minecraft:entity.generic.explode");

    public static final ModConfigSpec.DoubleValue BREAK_SOUND_VOLUME = BUILDER
            .defineInRange("breakSoundVolume", 1.0, 0.0, 4.0);

    /**
     * Volume and pitch for breakSound use the same limits as the mining sound: 0 to 4 for volume
     * and 0.5 to 2 for pitch.
     */
    public static final ModConfigSpec.DoubleValue BREAK_SOUND_PITCH = BUILDER
            .defineInRange("breakSoundPitch", 1.0, 0.5, 2.0);

    /**
     * 0 turns the burst off, and at most 1000 particles are allowed per break.
     */
    public static final ModConfigSpec.IntValue BREAK_SOUL_PARTICLES = BUILDER
            .comment("Soul particles that burst out when a spawner breaks (0 = none)")
            .defineInRange("breakSoulParticles", 80, 0, 1000);

    // ---- Moves ----

    public static final ModConfigSpec.BooleanValue SPAWN_WARNING_ENABLED = BUILDER
            .comment(
                    "\n==================== SPAWNER MOVES ====================",
                    "",
                    "---------- Move 1: Spawn Warning ----------",
                    "Before every spawn (normal cycle and hit spawn) the spawner plays a charge-up sound.",
                    "Normal cycles keep their vanilla timing, the hit spawn waits spawnWarningDelayTicks after the sound")
            .define("spawnWarningEnabled", true);

    /**
     * A plain string with no validator; its default is the warden charge, whose length
     * spawnWarningDelayTicks is set to match.
     */
    public static final ModConfigSpec.ConfigValue<String> SPAWN_WARNING_SOUND = BUILDER
            .define("spawnWarningSound", "minecraft:entity.warden.sonic_charge");

    public static final ModConfigSpec.DoubleValue SPAWN_WARNING_VOLUME = BUILDER
            .defineInRange("spawnWarningVolume", 1.0, 0.0, 4.0);

    /**
     * The default of 34 ticks is 1.7 seconds between the warning sound and a hit spawn; per the
     * section comment, normal cycles do not wait this delay.
     */
    public static final ModConfigSpec.IntValue SPAWN_WARNING_DELAY_TICKS = BUILDER
            .comment("Ticks between the warning sound and the spawn (34 = length of the warden charge sound)")
            .defineInRange("spawnWarningDelayTicks", 34, 1, 200);

    public static final ModConfigSpec.BooleanValue HIT_SPAWN_ENABLED = BUILDER
            .comment(
                    "\n---------- Move 2: Hit Spawn ----------",
                    "Every time a player starts mining a spawner, it runs a spawn cycle right away")
            .define("hitSpawnEnabled", true);

    /**
     * The default of 250 ticks is 12.5 seconds, and the 72,000-tick cap is one hour.
     */
    public static final ModConfigSpec.IntValue HIT_SPAWN_COOLDOWN_TICKS = BUILDER
            .comment("After a spawner uses its hit spawn, ticks before it can use it again (20 ticks = 1 second, 0 = no cooldown)")
            .defineInRange("hitSpawnCooldownTicks", 250, 0, 72_000);

    public static final ModConfigSpec.BooleanValue AMBUSH_ENABLED = BUILDER
            .comment(
                    "\n---------- Move 3: Ambush ----------",
                    "The first time a player starts mining a spawner, it roars and fires a burst of its mobs around them")
            .define("ambushEnabled", true);

    /**
     * Rolled once per spawner on its first hit, so with 0.5 roughly half of all spawners ambush
     * and the outcome holds for that spawner.
     */
    public static final ModConfigSpec.DoubleValue AMBUSH_CHANCE = BUILDER
            .comment("Chance that a spawner ambushes, rolled once per spawner on the first hit (0.0 = never, 1.0 = always)")
            .defineInRange("ambushChance", 0.5, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue AMBUSH_MIN_DISTANCE = BUILDER
            .comment("Minimum distance in blocks between the player and ambush mobs; falls back to the normal spot when no room is found")
            .defineInRange("ambushMinDistance", 3.0, 0.0, 16.0);

    public static final ModConfigSpec.IntValue AMBUSH_DELAY_TICKS = BUILDER
            .comment("Ticks between the roar and the first mob (20 ticks = 1 second)")
            .defineInRange("ambushDelayTicks", 30, 1, 1200);

    /**
     * The range starts at 1, so an enabled ambush spawns at least one mob.
     */
    public static final ModConfigSpec.IntValue AMBUSH_MOB_COUNT = BUILDER
            .comment("How many mobs the ambush spawns")
            .defineInRange("ambushMobCount", 5, 1, 64);

    /**
     * With the defaults (delay 30, 5 mobs, interval 7), the first mob comes 30 ticks (1.5 s) after
     * the roar and the fifth at 30 + 4 × 7 = 58 ticks, just under 3 seconds.
     */
    public static final ModConfigSpec.IntValue AMBUSH_INTERVAL_TICKS = BUILDER
            .comment("Ticks between one mob and the next during the ambush")
            .defineInRange("ambushIntervalTicks", 7, 1, 1200);

    /**
     * Defaults to false, so ambush mobs give no items or XP unless this is turned on; it is set
     * apart from spawnerLootLimit.
     */
    public static final ModConfigSpec.BooleanValue AMBUSH_MOBS_DROP_LOOT = BUILDER
            .comment("Whether mobs spawned by the ambush drop items and XP when they die; if false they drop nothing, not even XP")
            .define("ambushMobsDropLoot", false);

    public static final ModConfigSpec.BooleanValue REVENGE_ENABLED = BUILDER
            .comment(
                    "\n---------- Move 4: Spawner Revenge ----------",
                    "When a player breaks a spawner, its soul may stay in place, wail, and keep spawning the spawner's mobs around itself (same spawning as the ambush) until it vanishes.",
                    "Souls pause while their chunk is unloaded and are lost on a server restart")
            .define("revengeEnabled", true);

    public static final ModConfigSpec.DoubleValue REVENGE_CHANCE = BUILDER
            .comment("Chance that a broken spawner leaves its soul behind (0.0 = never, 1.0 = always)")
            .defineInRange("revengeChance", 0.5, 0.0, 1.0);

    public static final ModConfigSpec.IntValue REVENGE_SPAWN_COUNT = BUILDER
            .comment("How many spawns the soul makes before it vanishes")
            .defineInRange("revengeSpawnCount", 5, 1, 256);

    public static final ModConfigSpec.IntValue REVENGE_DELAY_TICKS = BUILDER
            .comment("Ticks between the wail and the first spawn (20 ticks = 1 second)")
            .defineInRange("revengeDelayTicks", 40, 1, 1200);

    /**
     * With the defaults (delay 40, 5 spawns, interval 40), spawns fall 40, 80, 120, 160 and 200
     * ticks after the wail, so a soul with a player always in range lasts 10 seconds.
     */
    public static final ModConfigSpec.IntValue REVENGE_INTERVAL_TICKS = BUILDER
            .comment("Ticks between one spawn and the next")
            .defineInRange("revengeIntervalTicks", 40, 1, 1200);

    /**
     * The default keeps mobs 1.0 block from the soul, against 3.0 blocks from the player for the
     * ambush.
     */
    public static final ModConfigSpec.DoubleValue REVENGE_MIN_DISTANCE = BUILDER
            .comment("Minimum distance in blocks between the soul and its mobs; falls back to the normal spot when no room is found")
            .defineInRange("revengeMinDistance", 1.0, 0.0, 16.0);

    /**
     * Must be at least 1 block; the default of 16 equals the default requiredPlayerRange of
     * vanilla spawners.
     */
    public static final ModConfigSpec.DoubleValue REVENGE_PLAYER_RANGE = BUILDER
            .comment("The soul only spawns while a player is within this many blocks (it waits otherwise)")
            .defineInRange("revengePlayerRange", 16.0, 1.0, 128.0);

    /**
     * A top-level key, unlike the ambush and hit spawn switches, which are defined inside the
     * vanillaSpawner section.
     */
    public static final ModConfigSpec.BooleanValue REVENGE_IGNORES_MAX_NEARBY = BUILDER
            .comment("The soul ignores maxNearbyEntities (if false, a spawn is skipped while that many mobs of its type are around the soul)")
            .define("revengeIgnoresMaxNearbyEntities", true);

    public static final ModConfigSpec.ConfigValue<String> REVENGE_SOUND = BUILDER
            .comment("Wail played when the soul appears (empty = no sound)")
            .define("revengeSound", "minecraft:entity.ghast.scream");

    public static final ModConfigSpec.DoubleValue REVENGE_SOUND_VOLUME = BUILDER
            .defineInRange("revengeSoundVolume", 2.0, 0.0, 4.0);

    /**
     * Every pitch entry shares the 0.5 floor, so the default of 0.6 is close to the lowest pitch.
     */
    public static final ModConfigSpec.DoubleValue REVENGE_SOUND_PITCH = BUILDER
            .comment("0.5 = low, mournful")
            .defineInRange("revengeSoundPitch", 0.6, 0.5, 2.0);

    /**
     * The default is 3 particles per burst, with a cap of 100.
     */
    public static final ModConfigSpec.IntValue REVENGE_PARTICLES = BUILDER
            .comment("Soul particles shown every few ticks while the soul is active (0 = none)")
            .defineInRange("revengeParticles", 3, 0, 100);

    // ---- Compat ----

    public static final ModConfigSpec.DoubleValue ENHANCED_AI_MINER_CHANCE = BUILDER
            .comment(
                    "\n==================== COMPAT ====================",
                    "",
                    "---------- EnhancedAI ----------",
                    "Chance that a spawner mob becomes a Miner (1.0 = always). -1 = let EnhancedAI decide. Only mobs in enhancedai:mobs/can_mine")
            .defineInRange("enhancedAiMinerChance", 0.3, -1.0, 1.0);

    /**
     * Only matters for mobs that became Miners, whether through enhancedAiMinerChance or through
     * EnhancedAI's own choice at -1.
     */
    public static final ModConfigSpec.BooleanValue ENHANCED_AI_MINER_FORCE_TOOL = BUILDER
            .comment("Spawner mobs that are Miners get the tool below in the hand they mine with (off-hand by default), in place of EnhancedAI's stone pickaxe")
            .define("enhancedAiMinerForceTool", true);

    /**
     * The validator strips one leading # before parsing, so "#crazyspawners:miner_tools" is
     * checked as crazyspawners:miner_tools. A value whose remaining text is not a valid resource
     * location, such as one with spaces or upper-case letters, fails the check.
     */
    public static final ModConfigSpec.ConfigValue<String> ENHANCED_AI_MINER_TOOL = BUILDER
            .comment("Tool given to spawner Miners: an item tag with # (one of its items at random, e.g. #crazyspawners:miner_tools)\nor a single item id (e.g. minecraft:diamond_pickaxe). It never drops")
            .define("enhancedAiMinerTool", "#crazyspawners:miner_tools",
                    o -> o instanceof String s && ResourceLocation.tryParse(s.startsWith("#") ? s.substring(1) : s) != null);

    /**
     * Keys in this section carry the arsNouveau prefix in the file, while the fields use ARS.
     */
    public static final ModConfigSpec.BooleanValue ARS_BLOCK_SPELL_BREAK = BUILDER
            .comment(
                    "\n---------- Ars Nouveau ----------",
                    "Spells (Break, Exchange, turrets, ...) cannot break spawners, they must be mined by hand")
            .define("arsNouveauBlockSpellBreak", true);

    public static final ModConfigSpec.ConfigValue<String> ARS_BLOCKED_SOUND = BUILDER
            .comment("Sound played when a spell tries to break a spawner and is blocked (empty = no sound)")
            .define("arsNouveauBlockedSound", "minecraft:block.bell.use");

    public static final ModConfigSpec.DoubleValue ARS_BLOCKED_SOUND_VOLUME = BUILDER
            .defineInRange("arsNouveauBlockedSoundVolume", 1.5, 0.0, 4.0);

    public static final ModConfigSpec.DoubleValue ARS_BLOCKED_SOUND_PITCH = BUILDER
            .comment("0.5 = low, gong-like")
            .defineInRange("arsNouveauBlockedSoundPitch", 0.5, 0.5, 2.0);

    /**
     * Covers the same no-drop cases that spawnerLootLimit and ambushMobsDropLoot produce.
     */
    public static final ModConfigSpec.BooleanValue ARS_DRYGMY_RESPECTS_NO_DROPS = BUILDER
            .comment("The Drygmy makes no loot from spawner mobs that would drop nothing (past spawnerLootLimit, ambush mobs)")
            .define("arsNouveauDrygmyRespectsNoDrops", true);

    public static final ModConfigSpec.BooleanValue APOTH_FERVOR_NERF = BUILDER
            .comment(
                    "\n---------- Apotheosis (Apothic Enchanting) ----------",
                    "Miner's Fervor no longer breaks spawners almost instantly: they keep their normal break time,",
                    "only a little faster (apotheosisFervorSpeedBonus), and the spawner pushes back on the first hit")
            .define("apotheosisFervorNerf", true);

    /**
     * A 25% faster mining speed means a break that takes 14 s at normal speed takes 14 / 1.25 =
     * 11.2 s.
     */
    public static final ModConfigSpec.DoubleValue APOTH_FERVOR_SPEED_BONUS = BUILDER
            .comment("Mining speed on spawners with Miner's Fervor, compared to the normal one (1.0 = same, 1.25 = 25% faster)")
            .defineInRange("apotheosisFervorSpeedBonus", 1.25, 1.0, 10.0);

    public static final ModConfigSpec.DoubleValue APOTH_FERVOR_KNOCKBACK = BUILDER
            .comment("How hard the spawner pushes the player away on the first hit with Miner's Fervor (0 = no push)")
            .defineInRange("apotheosisFervorKnockback", 1.2, 0.0, 5.0);

    /**
     * The cooldown is counted per player, and the default is 30 seconds.
     */
    public static final ModConfigSpec.IntValue APOTH_FERVOR_KNOCKBACK_COOLDOWN_SECONDS = BUILDER
            .comment("After a push, the same player is not pushed again for this many seconds, so they can mine the spawner")
            .defineInRange("apotheosisFervorKnockbackCooldownSeconds", 30, 0, 3600);

    /**
     * Its default sound, volume and pitch equal those of the Ars Nouveau blocked sound, but the
     * keys are separate, so each can be changed alone.
     */
    public static final ModConfigSpec.ConfigValue<String> APOTH_FERVOR_BLOCKED_SOUND = BUILDER
            .comment("Sound played when a spawner is hit with Miner's Fervor (empty = no sound). Same as the Ars Nouveau one by default")
            .define("apotheosisFervorBlockedSound", "minecraft:block.bell.use");

    public static final ModConfigSpec.DoubleValue APOTH_FERVOR_BLOCKED_SOUND_VOLUME = BUILDER
            .defineInRange("apotheosisFervorBlockedSoundVolume", 1.5, 0.0, 4.0);

    public static final ModConfigSpec.DoubleValue APOTH_FERVOR_BLOCKED_SOUND_PITCH = BUILDER
            .comment("0.5 = low, gong-like")
            .defineInRange("apotheosisFervorBlockedSoundPitch", 0.5, 0.5, 2.0);

    // ---- Vanilla spawner values ----

    public static final ModConfigSpec.BooleanValue SPAWNER_VALUES_ENABLED;
    /**
     * Blank finals are declared without a value and assigned exactly once in the static block, as
     * Java requires; this lets their entries be defined between push and pop.
     */
    public static final ModConfigSpec.IntValue SPAWNER_REQUIRED_PLAYER_RANGE;
    public static final ModConfigSpec.IntValue SPAWNER_INITIAL_DELAY;
    public static final ModConfigSpec.IntValue SPAWNER_MIN_SPAWN_DELAY;
    public static final ModConfigSpec.IntValue SPAWNER_MAX_SPAWN_DELAY;
    public static final ModConfigSpec.IntValue SPAWNER_SPAWN_COUNT_MIN;
    public static final ModConfigSpec.IntValue SPAWNER_SPAWN_COUNT_MAX;
    public static final ModConfigSpec.IntValue SPAWNER_SPAWN_RANGE;
    public static final ModConfigSpec.IntValue SPAWNER_MAX_NEARBY_ENTITIES;

    /**
     * Also assigned inside the vanillaSpawner section, so their keys sit there even though they
     * belong to the Moves.
     */
    public static final ModConfigSpec.BooleanValue AMBUSH_IGNORES_MAX_NEARBY;
    public static final ModConfigSpec.BooleanValue HIT_SPAWN_IGNORES_MAX_NEARBY;

    static {
        // push opens the vanillaSpawner section, and every define until the matching pop lands in
        // it, giving file paths such as vanillaSpawner.enabled.
        BUILDER.comment(
                        "==================== VANILLA SPAWNER VALUES ====================",
                        "Applied to every spawner (not trial spawners). Defaults are the vanilla ones")
                .push("vanillaSpawner");

        // Master switch for the rest of this section.
        SPAWNER_VALUES_ENABLED = BUILDER
                .comment("Apply the values below. Also overwrites spawners with custom NBT values (commands, other mods' structures)")
                .define("enabled", true);

        SPAWNER_REQUIRED_PLAYER_RANGE = BUILDER
                .comment("RequiredPlayerRange: a player must be this close (blocks) for the spawner to work")
                .defineInRange("requiredPlayerRange", 16, 1, 128);

        // The default of 20 ticks is one second.
        SPAWNER_INITIAL_DELAY = BUILDER
                .comment("Delay: ticks before the first spawn of a spawner that was never active (applied once per spawner)")
                .defineInRange("initialDelay", 20, 0, 72_000);

        // The defaults of 200 and 800 ticks give 10 to 40 seconds between cycles.
        SPAWNER_MIN_SPAWN_DELAY = BUILDER
                .comment("MinSpawnDelay: minimum ticks between two spawn cycles")
                .defineInRange("minSpawnDelay", 200, 0, 72_000);

        SPAWNER_MAX_SPAWN_DELAY = BUILDER
                .comment("MaxSpawnDelay: maximum ticks between two spawn cycles")
                .defineInRange("maxSpawnDelay", 800, 0, 72_000);

        SPAWNER_SPAWN_COUNT_MIN = BUILDER
                .comment("SpawnCount: every cycle tries to spawn a random number of mobs between spawnCountMin and spawnCountMax")
                .defineInRange("spawnCountMin", 4, 1, 64);
        // Shares the comment above; with min and max both at 4, every cycle tries exactly 4 mobs.
        SPAWNER_SPAWN_COUNT_MAX = BUILDER
                .defineInRange("spawnCountMax", 4, 1, 64);

        SPAWNER_SPAWN_RANGE = BUILDER
                .comment("SpawnRange: how far from the spawner (blocks) mobs can appear")
                .defineInRange("spawnRange", 4, 1, 32);

        // The range is 1 to 256; the ambush, hit spawn and revenge switches decide whether those
        // moves are held to it.
        SPAWNER_MAX_NEARBY_ENTITIES = BUILDER
                .comment("MaxNearbyEntities: the spawner stops spawning while this many of its mobs are within spawnRange")
                .defineInRange("maxNearbyEntities", 6, 1, 256);

        AMBUSH_IGNORES_MAX_NEARBY = BUILDER
                .comment("Ambush (Move 3) ignores maxNearbyEntities (if false, a shot is skipped while that many mobs of its type are around the player)")
                .define("ambushIgnoresMaxNearbyEntities", true);

        // Stored under the key burstSpawnIgnoresMaxNearbyEntities, not under a hitSpawn name, so
        // look for that key in the file; it defaults to false, unlike the ambush switch.
        HIT_SPAWN_IGNORES_MAX_NEARBY = BUILDER
                .comment("Hit Spawn (Move 2) ignores maxNearbyEntities")
                .define("burstSpawnIgnoresMaxNearbyEntities", false);

        // Closes the section opened by push; without it, later entries would land inside
        // vanillaSpawner.
        BUILDER.pop();
    }

    /**
     * Declared after the static block, so build runs only once every entry, including the section,
     * has been registered; placed above the block, SPEC would miss the vanillaSpawner entries.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Private and empty so no instances exist; all access goes through the static fields.
     */
    private Config() {
    }
}
