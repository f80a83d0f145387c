/*
 * Holds the fixed catalogue of class and passive skills and runs every step of a skill's life
 * cycle: listing skills per class, learning them with skill points, putting them in one of six
 * slots, and casting them. A cast passes through castSkill, which checks the skill, learned state,
 * cooldown and mana. It then calls executeSkill, which hands the id to the first per-class system
 * that handles it, or else runs a built-in effect or a generic effect chosen by the id's category.
 * Player state lives in PlayerData from PlayerService, and every successful change calls markDirty
 * and then sync. Cooldowns are kept in SkillCooldownManager, keyed by player UUID and skill id.
 */
package dev.vito.ageofleveling.system.skill;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.attribute.AttributeCombatService;
import dev.vito.ageofleveling.system.attribute.AttributeDamageType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

/**
 * Static-only holder with a private constructor, so no instances exist. All state lives in the
 * immutable catalogue built once at class load, plus the PlayerData and cooldown stores it calls
 * into.
 */
public final class AdditionalSkillSystem {
    /**
     * Job family given to passive rows. getDisplaySkillsForJob skips passive rows whatever their
     * family, so a job that maps to "passive" still gets no skills listed.
     */
    public static final String PASSIVE_JOB = "passive";

    /**
     * Ids that have hand-written effects in executeSkill's switch, and are not ids of the
     * catalogue rows. Passing one of them to castSkill still needs getDisplaySkill to find a row
     * with that exact id.
     */
    public static final String ARCANE_MISSILE_ID = "arcane_missile";
    public static final String MANA_SHIELD_ID = "mana_shield";
    public static final String FROST_NOVA_ID = "frost_nova";
    public static final String WIND_STEP_ID = "wind_step";
    public static final String MULTI_SHOT_ID = "multi_shot";
    public static final String EAGLE_EYE_ID = "eagle_eye";
    public static final String SHIELD_SLAM_ID = "shield_slam";
    public static final String TAUNT_ID = "taunt";
    public static final String STONE_SKIN_ID = "stone_skin";
    public static final String BACKSTAB_ID = "backstab";
    public static final String POISON_BLADE_ID = "poison_blade";
    public static final String SMOKE_BOMB_ID = "smoke_bomb";
    public static final String GROUND_BREAKER_ID = "ground_breaker";
    public static final String BERSERKER_ROAR_ID = "berserker_roar";
    public static final String COUNTER_STRIKE_ID = "counter_strike";
    public static final String HEAL_AURA_ID = "heal_aura";
    public static final String PURIFY_ID = "purify";
    public static final String HOLY_SHIELD_ID = "holy_shield";
    /**
     * The three passive ids below are compile-time constants, so buildDisplaySkills can use them
     * while the static DISPLAY_SKILLS field is being set up without seeing null.
     */
    public static final String RESISTANCE_BODY_ID = "resistance_body";
    public static final String IRON_FIST_ID = "iron_fist";
    public static final String VELOCIST_ID = "velocist";

    /**
     * Built once during class initialisation and wrapped by List.copyOf, so it can't be changed
     * afterwards. Its order is the order every lookup and listing method walks.
     */
    private static final List<AdditionalSkillDefinition> DISPLAY_SKILLS = buildDisplaySkills();

    /**
     * Each row gives id, display name, short name, job family, passive flag, four numbers and a
     * description. Within each category of a class, the first number steps 10, 12, 14, 16, 18, and
     * 20, 23, 26, 29, 32 for ultimates. Each class has 25 rows, five each for offense, defense,
     * utility, mobility and ultimate, so the ids always carry one of those category infixes that
     * executePrototypeSkill tests.
     */
    private static List<AdditionalSkillDefinition> buildDisplaySkills() {
        List<AdditionalSkillDefinition> result = new ArrayList<>();
        // MAGE OFFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("mage_offense_01_arcane_bolt", "Arcane Bolt", "Arcane", "mage", false, 10, 1, 12, 45, "Launch a guided arcane spell at the mob in your sights."));
        result.add(new AdditionalSkillDefinition("mage_offense_02_mana_burst", "Mana Burst", "Mana", "mage", false, 12, 1, 16, 55, "Release an explosive wave of mana around you, damaging and pushing nearby enemies."));
        result.add(new AdditionalSkillDefinition("mage_offense_03_mystic_lance", "Mystic Lance", "Mystic", "mage", false, 14, 1, 20, 65, "Fire a piercing lance of magic through every enemy in a straight line."));
        result.add(new AdditionalSkillDefinition("mage_offense_04_ether_chain", "Ether Chain", "Ether", "mage", false, 16, 2, 24, 75, "Bind the targeted mob to its current position with mana chains for 6 seconds."));
        result.add(new AdditionalSkillDefinition("mage_offense_05_star_shard", "Star Shard", "Star", "mage", false, 18, 2, 28, 85, "Create a rapid minigun-like volley of twenty-four guided star shards."));

        // MAGE DEFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("mage_defense_01_mana_shield", "Mana Shield", "Mana", "mage", false, 10, 1, 18, 120, "Create a frontal mana shield that absorbs incoming damage until it breaks."));
        result.add(new AdditionalSkillDefinition("mage_defense_02_runic_guard", "Runic Guard", "Runic", "mage", false, 12, 1, 22, 130, "Surround yourself with protective runes, granting Resistance for 1 minute."));
        result.add(new AdditionalSkillDefinition("mage_defense_03_crystal_ward", "Crystal Ward", "Crystal", "mage", false, 14, 1, 26, 140, "Create a crystal wall for 15 seconds that protects everyone standing behind it."));
        result.add(new AdditionalSkillDefinition("mage_defense_04_spell_barrier", "Spell Barrier", "Spell", "mage", false, 16, 2, 30, 150, "Create a barrier for 8 seconds that repels attackers and reflects incoming projectiles."));
        result.add(new AdditionalSkillDefinition("mage_defense_05_aegicircle", "Aegis Circle", "Aegis", "mage", false, 18, 2, 34, 160, "Create a protective sphere for 12 seconds that blocks attacks coming from outside."));

        // MAGE UTILITY SKILLS
        result.add(new AdditionalSkillDefinition("mage_utility_01_mana_sense", "Mana Sense", "Mana", "mage", false, 10, 1, 16, 100, "Reveal mobs in a 32-block radius through walls for 15 seconds."));
        result.add(new AdditionalSkillDefinition("mage_utility_02_arcane_mark", "Arcane Mark", "Arcane", "mage", false, 12, 1, 20, 110, "Mark a targeted enemy for 20 seconds, causing it to take 25% more damage from you."));
        result.add(new AdditionalSkillDefinition("mage_utility_03_focuchannel", "Focus Channel", "Focus", "mage", false, 14, 1, 24, 120, "Focus your mana so your next damaging Mage skill deals 50% more damage."));
        // The only class row with zero in the last two numbers, matching its description of no
        // mana cost and no cooldown. The passive rows below share those zeros.
        result.add(new AdditionalSkillDefinition("mage_utility_04_rune_scan", "Rune Scan", "Rune", "mage", false, 16, 2, 0, 0, "Reserved for the future rune system. It currently does not consume mana or enter cooldown."));
        result.add(new AdditionalSkillDefinition("mage_utility_05_magic_thread", "Magic Thread", "Magic", "mage", false, 18, 2, 32, 140, "Select two blocks to create a 30-second magical tripwire that roots the first mob crossing it."));

        // MAGE MOBILITY SKILLS
        result.add(new AdditionalSkillDefinition("mage_mobility_01_blink_step", "Blink Step", "Blink", "mage", false, 10, 1, 14, 85, "Teleport safely to the position you are aiming at, up to 18 blocks away."));
        result.add(new AdditionalSkillDefinition("mage_mobility_02_mist_drift", "Mist Drift", "Mist", "mage", false, 12, 1, 18, 95, "Surf on a magical mist for 12 seconds, floating and steering with your view."));
        result.add(new AdditionalSkillDefinition("mage_mobility_03_phase_slide", "Phase Slide", "Phase", "mage", false, 14, 1, 22, 105, "Phase backward through a fast zigzag sequence."));
        result.add(new AdditionalSkillDefinition("mage_mobility_04_arcane_leap", "Arcane Leap", "Arcane", "mage", false, 16, 2, 26, 115, "Gain Jump Boost III for 1 minute."));
        result.add(new AdditionalSkillDefinition("mage_mobility_05_void_shift", "Void Shift", "Void", "mage", false, 18, 2, 30, 125, "Exchange positions with the mob in your sights."));

        // MAGE ULTIMATE SKILLS
        result.add(new AdditionalSkillDefinition("mage_ultimate_01_frost_nova", "Frost Nova", "Frost", "mage", false, 20, 1, 35, 220, "Drop a massive ice crystal onto the targeted mob, damaging and freezing enemies around the impact."));
        result.add(new AdditionalSkillDefinition("mage_ultimate_02_meteor_call", "Meteor Call", "Meteor", "mage", false, 23, 1, 43, 240, "Call a meteor down onto the surface you are aiming at, dealing heavy area damage."));
        result.add(new AdditionalSkillDefinition("mage_ultimate_03_mana_tempest", "Mana Tempest", "Mana", "mage", false, 26, 2, 51, 260, "Create a 10-second mana tempest that pulls enemies from a 10-block radius while dealing repeated light damage."));
        result.add(new AdditionalSkillDefinition("mage_ultimate_04_astral_collapse", "Astral Collapse", "Astral", "mage", false, 29, 3, 59, 280, "Banish the targeted mob to an astral ruin for 8 seconds, forcing it into an endless damaging fall before returning it if alive."));
        result.add(new AdditionalSkillDefinition("mage_ultimate_05_eclipse_ray", "Eclipse Ray", "Eclipse", "mage", false, 32, 3, 67, 300, "Call a concentrated ray from the sky that deals very high damage to one targeted mob."));

        // RANGER OFFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("ranger_offense_01_piercing_shot", "Piercing Shot", "Piercing", "ranger", false, 10, 1, 12, 45, "Fire a piercing shot through every mob in a straight line."));
        result.add(new AdditionalSkillDefinition("ranger_offense_02_rapid_volley", "Rapid Volley", "Rapid", "ranger", false, 12, 1, 16, 55, "Fire twenty-four rapid shots in a minigun-like volley."));
        result.add(new AdditionalSkillDefinition("ranger_offense_03_split_arrow", "Split Shot", "Split", "ranger", false, 14, 1, 20, 65, "Fire a shotgun-like spread of projectiles across several forward angles."));
        result.add(new AdditionalSkillDefinition("ranger_offense_04_hunter_mark", "Explosive Shot", "Explosive", "ranger", false, 16, 2, 24, 75, "Fire a projectile that explodes when it hits a mob or block."));
        result.add(new AdditionalSkillDefinition("ranger_offense_05_falcon_strike", "Falcon Strike", "Falcon", "ranger", false, 18, 2, 28, 85, "Fire a powerful piercing shot that knocks every struck mob backward."));

        // RANGER DEFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("ranger_defense_01_camouflage_guard", "Camouflage Guard", "Camoufla", "ranger", false, 10, 1, 18, 120, "Reduce mob detection for 30 seconds, repeatedly giving nearby mobs a high chance to lose track of you."));
        result.add(new AdditionalSkillDefinition("ranger_defense_02_evasion_stance", "Evasion Stance", "Evasion", "ranger", false, 12, 1, 22, 130, "Perform a long backward evasive jump."));
        result.add(new AdditionalSkillDefinition("ranger_defense_03_bark_cover", "Bark Cover", "Bark", "ranger", false, 14, 1, 26, 140, "Create a frontal mana defense that absorbs incoming attacks until it breaks."));
        result.add(new AdditionalSkillDefinition("ranger_defense_04_arrow_parry", "Arrow Parry", "Arrow", "ranger", false, 16, 2, 30, 150, "Deflect every projectile flying toward you for 8 seconds."));
        result.add(new AdditionalSkillDefinition("ranger_defense_05_survival_focus", "Survival Focus", "Survival", "ranger", false, 18, 2, 34, 160, "Create a mana aura that grants Regeneration, Resistance and Invisibility for 20 seconds."));

        // RANGER UTILITY SKILLS
        result.add(new AdditionalSkillDefinition("ranger_utility_01_eagle_eye", "Eagle Eye", "Eagle", "ranger", false, 10, 1, 16, 100, "Reveal visible mobs in a forward cone up to 20 blocks away."));
        result.add(new AdditionalSkillDefinition("ranger_utility_02_tracking_pulse", "Tracking Pulse", "Tracking", "ranger", false, 12, 1, 20, 110, "Sense and reveal mobs through walls within 10 blocks."));
        result.add(new AdditionalSkillDefinition("ranger_utility_03_trap_sense", "Trap Sense", "Trap", "ranger", false, 14, 1, 24, 120, "Prepare a survival instinct for 60 seconds; the next lethal hit leaves you at 1 heart."));
        result.add(new AdditionalSkillDefinition("ranger_utility_04_mark_trail", "Hunter's Mark", "Hunter's", "ranger", false, 16, 2, 28, 130, "Mark a targeted enemy for 20 seconds, causing it to take 25% more damage from you."));
        result.add(new AdditionalSkillDefinition("ranger_utility_05_scout_signal", "Scout Signal", "Scout", "ranger", false, 18, 2, 32, 140, "Signal nearby allies, granting Speed II and Jump Boost II for 30 seconds."));

        // RANGER MOBILITY SKILLS
        result.add(new AdditionalSkillDefinition("ranger_mobility_01_wind_step", "Wind Step", "Wind", "ranger", false, 10, 1, 14, 85, "Gain Speed II for 1 minute."));
        result.add(new AdditionalSkillDefinition("ranger_mobility_02_rope_dash", "Rope Dash", "Rope", "ranger", false, 12, 1, 18, 95, "Perform a long forward dash while respecting block collisions."));
        result.add(new AdditionalSkillDefinition("ranger_mobility_03_side_roll", "Side Roll", "Side", "ranger", false, 14, 1, 22, 105, "Dash a long distance to the side matching your current lateral movement."));
        result.add(new AdditionalSkillDefinition("ranger_mobility_04_falcon_leap", "Falcon Leap", "Falcon", "ranger", false, 16, 2, 26, 115, "Gain Jump Boost III for 1 minute."));
        result.add(new AdditionalSkillDefinition("ranger_mobility_05_gale_sprint", "Gale Sprint", "Gale", "ranger", false, 18, 2, 30, 125, "Launch forward and glide when you begin to fall."));

        // RANGER ULTIMATE SKILLS
        result.add(new AdditionalSkillDefinition("ranger_ultimate_01_multi_shot", "Multi Shot", "Multi", "ranger", false, 20, 1, 35, 220, "Create eighteen projectiles around the targeted mob and fire them inward at once."));
        result.add(new AdditionalSkillDefinition("ranger_ultimate_02_rain_of_arrows", "Rain of Arrows", "Rain", "ranger", false, 23, 1, 43, 240, "Create a six-second rain of arrows over the area in your sights."));
        result.add(new AdditionalSkillDefinition("ranger_ultimate_03_sky_piercer", "Sky Piercer", "Sky", "ranger", false, 26, 2, 51, 260, "Fire a piercing arrow that drags every mob in its path forward before throwing them into the sky."));
        result.add(new AdditionalSkillDefinition("ranger_ultimate_04_hawk_storm", "Hawk Storm", "Hawk", "ranger", false, 29, 3, 59, 280, "Create an eight-second arrow storm with repeated chances to strike mobs around you."));
        result.add(new AdditionalSkillDefinition("ranger_ultimate_05_final_snipe", "Final Snipe", "Final", "ranger", false, 32, 3, 67, 300, "Remain immobile while charging for 5 seconds, then fire an extreme-damage projectile at the locked target."));

        // TANKER OFFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("tanker_offense_01_shield_slam", "Shield Slam", "Shield", "tanker", false, 10, 1, 12, 45, "Slam your shield into the ground, damaging nearby mobs and throwing them away."));
        result.add(new AdditionalSkillDefinition("tanker_offense_02_iron_bash", "Iron Bash", "Iron", "tanker", false, 12, 1, 16, 55, "Deliver a direct heavy strike to the mob in your sights."));
        result.add(new AdditionalSkillDefinition("tanker_offense_03_hammer_break", "Hammer Break", "Hammer", "tanker", false, 14, 1, 20, 65, "Crush the targeted mob downward, partially burying and immobilizing it for a short time."));
        result.add(new AdditionalSkillDefinition("tanker_offense_04_guard_crush", "Guard Crush", "Guard", "tanker", false, 16, 2, 24, 75, "Strike the targeted mob and inflict Weakness for 12 seconds."));
        result.add(new AdditionalSkillDefinition("tanker_offense_05_stone_charge", "Stone Charge", "Stone", "tanker", false, 18, 2, 28, 85, "Throw a large mana stone toward the aimed location, damaging and knocking back mobs around the impact."));

        // TANKER DEFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("tanker_defense_01_iron_guard", "Iron Guard", "Iron", "tanker", false, 10, 1, 18, 120, "Create a large frontal shield that absorbs incoming damage until it breaks or expires."));
        result.add(new AdditionalSkillDefinition("tanker_defense_02_stone_skin", "Stone Skin", "Stone", "tanker", false, 12, 1, 22, 130, "Harden your body with stone, granting Resistance for 1 minute."));
        result.add(new AdditionalSkillDefinition("tanker_defense_03_bulwark", "Bulwark", "Bulwark", "tanker", false, 14, 1, 26, 140, "Create a large mana wall for 30 seconds that protects allied players standing behind it."));
        result.add(new AdditionalSkillDefinition("tanker_defense_04_fortresstance", "Fortress Stance", "Fortress", "tanker", false, 16, 2, 30, 150, "Become immune to knockback for 1 minute."));
        result.add(new AdditionalSkillDefinition("tanker_defense_05_steel_wall", "Steel Wall", "Steel", "tanker", false, 18, 2, 34, 160, "Create a smaller but much stronger protective mana wall."));

        // TANKER UTILITY SKILLS
        result.add(new AdditionalSkillDefinition("tanker_utility_01_taunt", "Taunt", "Taunt", "tanker", false, 10, 1, 16, 100, "Provoke the mob in your sights, forcing it to target and approach you."));
        result.add(new AdditionalSkillDefinition("tanker_utility_02_war_cry", "War Cry", "War", "tanker", false, 12, 1, 20, 110, "Motivate nearby allies, granting light Strength and Resistance buffs for 30 seconds."));
        result.add(new AdditionalSkillDefinition("tanker_utility_03_threat_pulse", "Bulwark's Mark", "Bulwark", "tanker", false, 14, 1, 24, 120, "Mark a targeted enemy for 20 seconds, causing it to take 25% more damage from you."));
        result.add(new AdditionalSkillDefinition("tanker_utility_04_guardian_call", "Guardian Call", "Guardian", "tanker", false, 16, 2, 28, 130, "Pull nearby allied players into safe positions behind you."));
        result.add(new AdditionalSkillDefinition("tanker_utility_05_anchor_field", "Anchor Field", "Anchor", "tanker", false, 18, 2, 32, 140, "Anchor yourself and the targeted mob in place for 8 seconds."));

        // TANKER MOBILITY SKILLS
        result.add(new AdditionalSkillDefinition("tanker_mobility_01_heavy_step", "Heavy Step", "Heavy", "tanker", false, 10, 1, 14, 85, "Perform a powerful forward leap."));
        result.add(new AdditionalSkillDefinition("tanker_mobility_02_shield_rush", "Shield Rush", "Shield", "tanker", false, 12, 1, 18, 95, "Rush forward with your shield, throwing mobs in your path to the sides."));
        result.add(new AdditionalSkillDefinition("tanker_mobility_03_ground_anchor", "Ground Anchor", "Ground", "tanker", false, 14, 1, 22, 105, "Anchor yourself to the ground for 12 seconds so nothing can move you."));
        result.add(new AdditionalSkillDefinition("tanker_mobility_04_iron_advance", "Iron Advance", "Iron", "tanker", false, 16, 2, 26, 115, "Gain Speed for 1 minute."));
        result.add(new AdditionalSkillDefinition("tanker_mobility_05_bulwark_march", "Steel Move", "Steel", "tanker", false, 18, 2, 30, 125, "Gain Jump Boost for 1 minute."));

        // TANKER ULTIMATE SKILLS
        result.add(new AdditionalSkillDefinition("tanker_ultimate_01_titan_guard", "Titan Guard", "Titan", "tanker", false, 20, 1, 35, 220, "Surround yourself with a titan aura and become immune to all damage for 30 seconds."));
        result.add(new AdditionalSkillDefinition("tanker_ultimate_02_earth_splitter", "Earth Splitter", "Earth", "tanker", false, 23, 1, 43, 240, "Strike the ground with a massive quake, damaging and paralyzing mobs within 8 blocks."));
        result.add(new AdditionalSkillDefinition("tanker_ultimate_03_fortresdome", "Fortress Dome", "Fortress", "tanker", false, 26, 2, 51, 260, "Create a durable mana fortress around you for 1 minute, protecting allied players inside."));
        result.add(new AdditionalSkillDefinition("tanker_ultimate_04_colossuroar", "Colossus Roar", "Colossus", "tanker", false, 29, 3, 59, 280, "Gain Strength, Resistance, Speed and Regeneration for 30 seconds while attracting nearby mobs."));
        result.add(new AdditionalSkillDefinition("tanker_ultimate_05_last_bastion", "Last Bastion", "Last", "tanker", false, 32, 3, 67, 300, "Lock yourself in place and rapidly fire eighteen mana rocks in the direction of your aim."));

        // ASSASSIN OFFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("assassin_offense_01_backstab", "Backstab", "Backstab", "assassin", false, 10, 1, 12, 45, "Teleport behind the targeted enemy and unleash a rear slash."));
        result.add(new AdditionalSkillDefinition("assassin_offense_02_poison_blade", "Poison Blade", "Poison", "assassin", false, 12, 1, 16, 55, "Slash the targeted enemy and inflict Poison."));
        result.add(new AdditionalSkillDefinition("assassin_offense_03_silent_cut", "Silent Cut", "Silent", "assassin", false, 14, 1, 20, 65, "Advance quickly and carve a wide horizontal slash."));
        result.add(new AdditionalSkillDefinition("assassin_offense_04_twin_fang", "Twin Fang", "Twin", "assassin", false, 16, 2, 24, 75, "Dash forward through enemies with an X-shaped twin slash."));
        result.add(new AdditionalSkillDefinition("assassin_offense_05_heart_pierce", "Heart Pierce", "Heart", "assassin", false, 18, 2, 28, 85, "Thrust in a narrow straight line and critically strike the first enemy hit."));

        // ASSASSIN DEFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("assassin_defense_01_shadow_guard", "Shadow Guard", "Shadow", "assassin", false, 10, 1, 18, 120, "Surround yourself with a dark aura that grants Resistance for 8 seconds."));
        result.add(new AdditionalSkillDefinition("assassin_defense_02_evasion_veil", "Evasion Veil", "Evasion", "assassin", false, 12, 1, 22, 130, "Become invisible for 5 seconds and dash backward through a veil of smoke."));
        result.add(new AdditionalSkillDefinition("assassin_defense_03_smoke_cover", "Smoke Cover", "Smoke", "assassin", false, 14, 1, 26, 140, "Drop a smoke bomb at your feet and increase critical damage for 10 seconds."));
        result.add(new AdditionalSkillDefinition("assassin_defense_04_phantom_guard", "Phantom Guard", "Phantom", "assassin", false, 16, 2, 30, 150, "Create a frontal mana shield that blocks incoming attacks until its capacity is depleted."));
        result.add(new AdditionalSkillDefinition("assassin_defense_05_dark_reflex", "Dark Reflex", "Dark", "assassin", false, 18, 2, 34, 160, "Automatically dodge entity and projectile attacks for 3 seconds."));

        // ASSASSIN UTILITY SKILLS
        result.add(new AdditionalSkillDefinition("assassin_utility_01_smoke", "Smoke", "Smoke", "assassin", false, 10, 1, 16, 100, "Throw a smoke bomb that creates a concealing cloud and breaks mob target locks."));
        result.add(new AdditionalSkillDefinition("assassin_utility_02_weak_point", "Weak Point", "Weak", "assassin", false, 12, 1, 20, 110, "Your next attack is guaranteed, bypasses Assassin defenses, and deals amplified critical damage."));
        result.add(new AdditionalSkillDefinition("assassin_utility_03_shadow_mark", "Shadow Mark", "Shadow", "assassin", false, 14, 1, 24, 120, "Mark the targeted enemy for 15 seconds. It takes 25% more damage from you."));
        result.add(new AdditionalSkillDefinition("assassin_utility_04_silent_sense", "Silent Sense", "Silent", "assassin", false, 16, 2, 28, 130, "Become undetectable to mobs for 10 seconds and immediately break their target locks."));
        result.add(new AdditionalSkillDefinition("assassin_utility_05_poison_trace", "Poison Trace", "Poison", "assassin", false, 18, 2, 32, 140, "Leave a poisonous trail for 10 seconds. Mobs crossing it are poisoned."));

        // ASSASSIN MOBILITY SKILLS
        result.add(new AdditionalSkillDefinition("assassin_mobility_01_shadow_step", "Shadow Step", "Shadow", "assassin", false, 10, 1, 14, 85, "Gain Speed II for 1 minute."));
        result.add(new AdditionalSkillDefinition("assassin_mobility_02_vanish_dash", "Vanish Dash", "Vanish", "assassin", false, 12, 1, 18, 95, "Dash up to 5 blocks forward while respecting collisions."));
        result.add(new AdditionalSkillDefinition("assassin_mobility_03_night_sprint", "Night Sprint", "Night", "assassin", false, 14, 1, 22, 105, "Gain Night Vision for 1 minute."));
        result.add(new AdditionalSkillDefinition("assassin_mobility_04_phantom_leap", "Phantom Leap", "Phantom", "assassin", false, 16, 2, 26, 115, "Gain Jump Boost II for 1 minute."));
        result.add(new AdditionalSkillDefinition("assassin_mobility_05_dark_slip", "Dark Slip", "Dark", "assassin", false, 18, 2, 30, 125, "Slide with ice-like momentum while sprinting for 1 minute."));

        // ASSASSIN ULTIMATE SKILLS
        result.add(new AdditionalSkillDefinition("assassin_ultimate_01_execution", "Execution", "Execution", "assassin", false, 20, 1, 35, 220, "Slash the nearest mob in front of you. Targets at or below 30% health are executed; healthier targets take normal damage."));
        result.add(new AdditionalSkillDefinition("assassin_ultimate_02_shadow_storm", "Shadow Storm", "Shadow", "assassin", false, 23, 1, 43, 240, "Unleash six waves of cuts around you, striking every mob within 5 blocks."));
        result.add(new AdditionalSkillDefinition("assassin_ultimate_03_blackout", "Blackout", "Blackout", "assassin", false, 26, 2, 51, 260, "Remove the targeted mob's senses for 10 seconds, disabling movement, reactions, targeting, and sounds."));
        result.add(new AdditionalSkillDefinition("assassin_ultimate_04_death_blossom", "Death Blossom", "Death", "assassin", false, 29, 3, 59, 280, "Create a shadow flower for 15 seconds. Its quicksand field slows and gradually sinks nearby mobs while granting you Strength II and Speed II."));
        result.add(new AdditionalSkillDefinition("assassin_ultimate_05_abysstrike", "Abyss Strike", "Abyss", "assassin", false, 32, 3, 67, 300, "Stab the targeted mob eight times and inflict Weakness, Slowness, Wither, and Blindness for 1 minute."));

        // FIGHTER OFFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("fighter_offense_01_power_slash", "Power Slash", "Power", "fighter", false, 10, 1, 12, 45, "Deliver a powerful thrust that damages the targeted enemy and causes bleeding."));
        result.add(new AdditionalSkillDefinition("fighter_offense_02_counter_strike", "Counter Strike", "Counter", "fighter", false, 12, 1, 16, 55, "Prepare for 8 seconds; when an enemy attacks, teleport behind it, counterattack and avoid the hit."));
        result.add(new AdditionalSkillDefinition("fighter_offense_03_iron_punch", "Iron Punch", "Iron", "fighter", false, 14, 1, 20, 65, "Deliver a devastating iron punch to the enemy in your sights."));
        result.add(new AdditionalSkillDefinition("fighter_offense_04_rising_blow", "Rising Blow", "Rising", "fighter", false, 16, 2, 24, 75, "Strike upward and launch both yourself and the enemy into the air."));
        result.add(new AdditionalSkillDefinition("fighter_offense_05_crushing_kick", "Crushing Kick", "Crushing", "fighter", false, 18, 2, 28, 85, "Perform a powerful kick that launches the targeted enemy far away."));

        // FIGHTER DEFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("fighter_defense_01_battle_guard", "Battle Guard", "Battle", "fighter", false, 10, 1, 18, 120, "Enter a defensive stance and gain Resistance II for 20 seconds."));
        result.add(new AdditionalSkillDefinition("fighter_defense_02_muscle_brace", "Muscle Brace", "Muscle", "fighter", false, 12, 1, 22, 130, "Raise your arms as a frontal shield that absorbs incoming damage for up to 10 seconds."));
        result.add(new AdditionalSkillDefinition("fighter_defense_03_pain_ignore", "Pain Ignore", "Pain", "fighter", false, 14, 1, 26, 140, "Ignore all incoming damage and become immortal for 6 seconds."));
        result.add(new AdditionalSkillDefinition("fighter_defense_04_hard_stance", "Hard Stance", "Hard", "fighter", false, 16, 2, 30, 150, "Brace your body and become immune to knockback for 30 seconds."));
        result.add(new AdditionalSkillDefinition("fighter_defense_05_body_shield", "Body Shield", "Body", "fighter", false, 18, 2, 34, 160, "Create a full mana armor around your body that absorbs damage until it breaks."));

        // FIGHTER UTILITY SKILLS
        result.add(new AdditionalSkillDefinition("fighter_utility_01_berserker_roar", "Berserker Roar", "Berserke", "fighter", false, 10, 1, 16, 100, "Roar to provoke nearby mobs and increase all damage dealt by 30% for 20 seconds."));
        result.add(new AdditionalSkillDefinition("fighter_utility_02_focubreath", "Focus Breath", "Focus", "fighter", false, 12, 1, 20, 110, "Focus your breathing so the next damaging Fighter skill deals 50% additional damage."));
        result.add(new AdditionalSkillDefinition("fighter_utility_03_adrenaline_call", "Adrenaline Call", "Adrenali", "fighter", false, 14, 1, 24, 120, "Gain increased damage and Resistance for 20 seconds."));
        result.add(new AdditionalSkillDefinition("fighter_utility_04_battle_instinct", "Battle Instinct", "Battle", "fighter", false, 16, 2, 28, 130, "For 30 seconds, use only the first three equipped skill slots while gaining damage and critical bonuses for them and basic attacks."));
        result.add(new AdditionalSkillDefinition("fighter_utility_05_pressure_pulse", "Fighter's Mark", "Fighter'", "fighter", false, 18, 2, 32, 140, "Mark an enemy for 20 seconds, causing it to take 25% more damage from you."));

        // FIGHTER MOBILITY SKILLS
        result.add(new AdditionalSkillDefinition("fighter_mobility_01_combat_step", "Combat Step", "Combat", "fighter", false, 10, 1, 14, 85, "Gain Speed II for 1 minute."));
        result.add(new AdditionalSkillDefinition("fighter_mobility_02_rush_strike", "Rush Strike", "Rush", "fighter", false, 12, 1, 18, 95, "Dash forward while cutting every enemy in your path."));
        result.add(new AdditionalSkillDefinition("fighter_mobility_03_shoulder_dash", "Shoulder Dash", "Shoulder", "fighter", false, 14, 1, 22, 105, "Charge forward and carry enemies caught in your path along with you."));
        result.add(new AdditionalSkillDefinition("fighter_mobility_04_leap_attack", "Leap", "Leap", "fighter", false, 16, 2, 26, 115, "Launch yourself high and forward in a long leap."));
        result.add(new AdditionalSkillDefinition("fighter_mobility_05_feral_sprint", "Jump Boom", "Jump", "fighter", false, 18, 2, 30, 125, "Gain Jump Boost III for 1 minute."));

        // FIGHTER ULTIMATE SKILLS
        result.add(new AdditionalSkillDefinition("fighter_ultimate_01_ground_breaker", "Ground Breaker", "Ground", "fighter", false, 20, 1, 35, 220, "Smash the ground for heavy area damage and paralyze nearby mobs for 5 seconds."));
        result.add(new AdditionalSkillDefinition("fighter_ultimate_02_warrior_wrath", "Warrior's Wrath", "Warrior'", "fighter", false, 23, 1, 43, 240, "Roar and gain Strength, Speed, Resistance, Regeneration and Jump Boost for 2 minutes."));
        result.add(new AdditionalSkillDefinition("fighter_ultimate_03_earth_smash", "Earth Smash", "Earth", "fighter", false, 26, 2, 51, 260, "Drive your weapon into the ground, creating repeated earthquakes that damage and throw enemies away."));
        result.add(new AdditionalSkillDefinition("fighter_ultimate_04_final_combo", "Final Combo", "Final", "fighter", false, 29, 3, 59, 280, "Perform a sixteen-hit combo against one targeted enemy for extreme total damage."));
        result.add(new AdditionalSkillDefinition("fighter_ultimate_05_limit_break", "Sword Storm", "Sword", "fighter", false, 32, 3, 67, 300, "Create a ten-second mana tornado that pulls enemies inward while repeatedly striking nearby targets."));

        // HEALER OFFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("healer_offense_01_holy_spark", "Holy Spark", "Holy", "healer", false, 10, 1, 12, 45, "Call a holy thunder strike onto the mob in your sights."));
        result.add(new AdditionalSkillDefinition("healer_offense_02_light_bolt", "Light Bolt", "Light", "healer", false, 12, 1, 16, 55, "Fire a concentrated ray of light mana at the targeted mob."));
        result.add(new AdditionalSkillDefinition("healer_offense_03_judgement_ray", "Judgement Ray", "Judgemen", "healer", false, 14, 1, 20, 65, "Mark the targeted mob and strike it with a ray descending from the sky."));
        result.add(new AdditionalSkillDefinition("healer_offense_04_purging_flame", "Purging Flame", "Purging", "healer", false, 16, 2, 24, 75, "Release a frontal wave of sacred fire that damages and burns mobs."));
        result.add(new AdditionalSkillDefinition("healer_offense_05_sacred_strike", "Sacred Strike", "Sacred", "healer", false, 18, 2, 28, 85, "Perform a rapid seven-hit sacred combo against the mob in front of you."));

        // HEALER DEFENSIVE SKILLS
        result.add(new AdditionalSkillDefinition("healer_defense_01_holy_shield", "Holy Shield", "Holy", "healer", false, 10, 1, 18, 120, "Create a frontal holy mana shield that absorbs incoming damage until it breaks."));
        result.add(new AdditionalSkillDefinition("healer_defense_02_blessed_ward", "Blessed Ward", "Blessed", "healer", false, 12, 1, 22, 130, "Create a healing ward for 20 seconds that restores nearby allies every second."));
        result.add(new AdditionalSkillDefinition("healer_defense_03_sanctuary_guard", "Sanctuary Guard", "Sanctuar", "healer", false, 14, 1, 26, 140, "Create a small sanctuary dome for 15 seconds that regenerates everyone inside."));
        result.add(new AdditionalSkillDefinition("healer_defense_04_light_barrier", "Light Barrier", "Light", "healer", false, 16, 2, 30, 150, "Create a fixed wall of light at the targeted surface that blocks attacks crossing it."));
        result.add(new AdditionalSkillDefinition("healer_defense_05_divine_cover", "Divine Cover", "Divine", "healer", false, 18, 2, 34, 160, "Surround yourself with divine light, granting Regeneration II for 12 seconds."));

        // HEALER UTILITY SKILLS
        result.add(new AdditionalSkillDefinition("healer_utility_01_purify", "Purify", "Purify", "healer", false, 10, 1, 16, 100, "Remove negative status effects from the ally in your sights, or from yourself if no ally is targeted."));
        result.add(new AdditionalSkillDefinition("healer_utility_02_minor_heal", "Minor Heal", "Minor", "healer", false, 12, 1, 20, 110, "Instantly restore a small amount of health to the targeted ally or yourself."));
        result.add(new AdditionalSkillDefinition("healer_utility_03_heal_aura", "Heal Aura", "Heal", "healer", false, 14, 1, 24, 120, "Grant a 20-second regeneration aura to the targeted ally or yourself."));
        result.add(new AdditionalSkillDefinition("healer_utility_04_renew", "Renew", "Renew", "healer", false, 16, 2, 28, 130, "Restore mana to the targeted allied player, or to yourself when no ally is targeted."));
        result.add(new AdditionalSkillDefinition("healer_utility_05_cleanse_field", "Cleanse Field", "Cleanse", "healer", false, 18, 2, 32, 140, "Create a 15-second field that halves the remaining duration of negative effects on allies entering it."));

        // HEALER MOBILITY SKILLS
        result.add(new AdditionalSkillDefinition("healer_mobility_01_grace_step", "Grace Step", "Grace", "healer", false, 10, 1, 14, 85, "Perform a long forward leap."));
        result.add(new AdditionalSkillDefinition("healer_mobility_02_angel_drift", "Angel Drift", "Angel", "healer", false, 12, 1, 18, 95, "Create wings of mana and float through the air for 30 seconds, steering with your view."));
        result.add(new AdditionalSkillDefinition("healer_mobility_03_light_dash", "Light Dash", "Light", "healer", false, 14, 1, 22, 105, "Dash safely forward in a trail of light."));
        result.add(new AdditionalSkillDefinition("healer_mobility_04_prayer_walk", "Prayer Walk", "Prayer", "healer", false, 16, 2, 26, 115, "Gain Speed II for 1 minute."));
        result.add(new AdditionalSkillDefinition("healer_mobility_05_blessed_leap", "Blessed Leap", "Blessed", "healer", false, 18, 2, 30, 125, "Gain Jump Boost III for 1 minute."));

        // HEALER ULTIMATE SKILLS
        result.add(new AdditionalSkillDefinition("healer_ultimate_01_divine_ray", "Divine Ray", "Divine", "healer", false, 20, 1, 35, 220, "Call a massive divine ray from the sky onto the targeted location, damaging mobs in the area."));
        result.add(new AdditionalSkillDefinition("healer_ultimate_02_greater_heal", "Greater Heal", "Greater", "healer", false, 23, 1, 43, 240, "Restore a large amount of health to every allied player within 40 blocks."));
        result.add(new AdditionalSkillDefinition("healer_ultimate_03_sacred_nova", "Sacred Nova", "Sacred", "healer", false, 26, 2, 51, 260, "Create a large guided sphere of sacred light that explodes around the targeted mob."));
        result.add(new AdditionalSkillDefinition("healer_ultimate_04_miracle_field", "Miracle Field", "Miracle", "healer", false, 29, 3, 59, 280, "Create a huge frontal shield for 25 seconds that destroys projectiles crossing toward you or your allies."));
        result.add(new AdditionalSkillDefinition("healer_ultimate_05_heaven_gate", "Heaven's Gate", "Heaven's", "healer", false, 32, 3, 67, 300, "Create a 30-second mana portal that fully restores allies passing through and grants Speed, Strength, Resistance and Regeneration."));

        // PASSIVE SKILLS
        result.add(new AdditionalSkillDefinition(RESISTANCE_BODY_ID, "Resistance Body", "Body", PASSIVE_JOB, true, 10, 1, 0, 0, "+10% Vitality. Applies passive body reinforcement."));
        result.add(new AdditionalSkillDefinition(IRON_FIST_ID, "Iron Fist", "Fist", PASSIVE_JOB, true, 10, 1, 0, 0, "+10% damage. Applies passive strength."));
        result.add(new AdditionalSkillDefinition(VELOCIST_ID, "Velocist", "Speed", PASSIVE_JOB, true, 10, 1, 0, 0, "+20% Agility. Applies passive speed."));
        // Copying into an immutable list means callers of the getters below get fresh lists, while
        // the shared catalogue itself stays fixed.
        return List.copyOf(result);
    }

    private AdditionalSkillSystem() {
    }

    /**
     * Maps the job id to a family with getJobFamily and collects the active rows of that family in
     * catalogue order, into a new mutable list. An unknown job maps to its own lower-cased id, and
     * a null or blank one maps to "none". Both match no row and give an empty list.
     */
    public static List<AdditionalSkillDefinition> getDisplaySkillsForJob(String jobId) {
        String family = getJobFamily(jobId);
        List<AdditionalSkillDefinition> result = new ArrayList<>();

        for (AdditionalSkillDefinition skill : DISPLAY_SKILLS) {
            if (skill.passive()) {
                continue;
            }

            if (skill.jobFamily().equals(family)) {
                result.add(skill);
            }
        }

        return result;
    }

    /**
     * Returns a new list with only the passive rows, in catalogue order: currently the three rows
     * at the end of the catalogue.
     */
    public static List<AdditionalSkillDefinition> getPassiveSkills() {
        List<AdditionalSkillDefinition> result = new ArrayList<>();
        for (AdditionalSkillDefinition skill : DISPLAY_SKILLS) {
            if (skill.passive()) {
                result.add(skill);
            }
        }
        return result;
    }

    /**
     * Linear scan comparing ids exactly, returning the first match or null. A null skillId never
     * matches, because equals(null) is false, so it also gives null. Every other lookup method
     * here goes through this.
     */
    public static AdditionalSkillDefinition getDisplaySkill(String skillId) {
        for (AdditionalSkillDefinition skill : DISPLAY_SKILLS) {
            if (skill.id().equals(skillId)) {
                return skill;
            }
        }
        return null;
    }

    /**
     * True exactly when the id has a catalogue row.
     */
    public static boolean isDisplaySkill(String skillId) {
        return getDisplaySkill(skillId) != null;
    }

    /**
     * Returns false for ids without a row, and for the six ids named in the switch. Every other
     * catalogued id returns true. learnSkill, setSkillSlot and castSkill all require true before
     * doing anything.
     */
    public static boolean isAdditionalSkill(String skillId) {
        AdditionalSkillDefinition skill = getDisplaySkill(skillId);
        if (skill == null) {
            return false;
        }
        return switch (skill.id()) {
            case "mana_burst", "piercing_shot", "iron_guard", "shadow_step", "power_slash", "minor_heal" -> false;
            default -> true;
        };
    }

    /**
     * Null-checks the lookup first, so an unknown id counts as not passive instead of throwing.
     */
    public static boolean isPassiveSkill(String skillId) {
        AdditionalSkillDefinition skill = getDisplaySkill(skillId);
        return skill != null && skill.passive();
    }

    /**
     * Falls back to "?" for unknown ids so display code always has some text to show.
     */
    public static String getSkillName(String skillId) {
        AdditionalSkillDefinition skill = getDisplaySkill(skillId);
        if (skill == null) {
            return "?";
        }
        return skill.displayName();
    }

    /**
     * Same fallback as getSkillName, but for the row's short name.
     */
    public static String getShortName(String skillId) {
        AdditionalSkillDefinition skill = getDisplaySkill(skillId);
        if (skill == null) {
            return "?";
        }
        return skill.shortName();
    }

    /**
     * Checks run in a fixed order, and each failure returns false after a message to the player.
     * The order is: class match (skipped for passives), level, already learned, then enough
     * points. Only after all pass does it deduct the cost, record the skill, mark the data dirty
     * and sync it. Unknown or excluded ids return false with no message.
     */
    public static boolean learnSkill(class_3222 player, String skillId) {
        AdditionalSkillDefinition skill = getDisplaySkill(skillId);
        if (skill == null || !isAdditionalSkill(skillId)) {
            return false;
        }

        PlayerData data = PlayerService.getData(player);
        // Both sides go through getJobFamily, so a job such as "archer_novice" still matches rows
        // whose family is "ranger".
        if (!skill.passive() && !skill.jobFamily().equals(getJobFamily(data.getJobId()))) {
            player.method_7353(class_2561.method_43470("§cThis skill does not belong to your class."), true);
            return false;
        }

        // The comparison is strict, so a player exactly at the required level passes.
        if (data.getLevel() < skill.requiredLevel()) {
            player.method_7353(class_2561.method_43470("§cInsufficient level. Required: " + skill.requiredLevel()), true);
            return false;
        }

        if (data.hasLearnedSkill(skillId)) {
            player.method_7353(class_2561.method_43470("§eSkill already learned."), true);
            return false;
        }

        // Equal points are enough. For example, 2 points against a cost of 2 passes and leaves 0
        // after the deduction below.
        if (data.getSkillPoints() < skill.learnCost()) {
            player.method_7353(class_2561.method_43470("§cNot enough Skill Points."), true);
            return false;
        }

        // Points are taken before the skill is recorded, and both happen before markDirty and
        // sync, so the synced state shows both changes together.
        data.addSkillPoints(-skill.learnCost());
        data.learnSkill(skillId);
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        // The success message passes false as the second argument, while every failure message in
        // this class passes true.
        player.method_7353(class_2561.method_43470("§bSkill learned: §f" + skill.displayName()), false);
        return true;
    }

    /**
     * Slots are indexed 0 to 5 and shown to the player as 1 to 6. A null or blank id clears the
     * slot to "" without looking up any skill. A non-blank id must be catalogued, not excluded,
     * not passive, and learned before it is stored.
     */
    public static boolean setSkillSlot(class_3222 player, int slotIndex, String skillId) {
        PlayerData data = PlayerService.getData(player);
        // PlayerData is read before this range check, but nothing is written for an index outside
        // 0 to 5. It returns false without a message.
        if (slotIndex < 0 || slotIndex >= 6) {
            return false;
        }

        if (skillId == null || skillId.isBlank()) {
            // An empty string is the stored form of an empty slot. castEquippedSkill treats "" and
            // null alike as empty.
            data.setEquippedSkill(slotIndex, "");
            PlayerService.markDirty(player);
            PlayerService.sync(player);
            player.method_7353(class_2561.method_43470("§7Slot " + (slotIndex + 1) + " removed."), true);
            return true;
        }

        AdditionalSkillDefinition skill = getDisplaySkill(skillId);
        if (skill == null || !isAdditionalSkill(skillId)) {
            return false;
        }

        if (skill.passive()) {
            player.method_7353(class_2561.method_43470("§ePassive skills cannot be equipped in slots."), true);
            return false;
        }

        if (!data.hasLearnedSkill(skillId)) {
            player.method_7353(class_2561.method_43470("§cYou have not learned this skill."), true);
            return false;
        }

        data.setEquippedSkill(slotIndex, skillId);
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§bSkill equipped in slot " + (slotIndex + 1) + ": §f" + skill.displayName()), true);
        return true;
    }

    /**
     * Reads the id stored in the slot and hands it to castSkill, so an equipped skill goes through
     * the same checks as a direct cast. The slot index itself is only checked inside PlayerData.
     */
    public static boolean castEquippedSkill(class_3222 player, int slotIndex) {
        PlayerData data = PlayerService.getData(player);
        String skillId = data.getEquippedSkill(slotIndex);

        if (skillId == null || skillId.isBlank()) {
            player.method_7353(class_2561.method_43470("§7Slot is empty."), true);
            return false;
        }

        return castSkill(player, skillId);
    }

    /**
     * Checks run in this order: catalogued and not excluded, not passive, learned, not on
     * cooldown, enough mana. Then executeSkill runs. Mana is taken and the cooldown set only if
     * executeSkill returns true, so a cast that a per-class system refuses costs nothing and
     * starts no cooldown.
     */
    public static boolean castSkill(class_3222 player, String skillId) {
        AdditionalSkillDefinition skill = getDisplaySkill(skillId);
        if (skill == null || !isAdditionalSkill(skillId)) {
            return false;
        }

        if (skill.passive()) {
            player.method_7353(class_2561.method_43470("§eThis skill is passive."), true);
            return false;
        }

        PlayerData data = PlayerService.getData(player);
        if (!data.hasLearnedSkill(skillId)) {
            player.method_7353(class_2561.method_43470("§cYou have not learned this skill."), true);
            return false;
        }

        UUID uuid = player.method_5667();
        // The remaining seconds shown come from the same manager, keyed by the player's UUID and
        // the skill id.
        if (SkillCooldownManager.isOnCooldown(uuid, skillId)) {
            player.method_7353(class_2561.method_43470("§cCooldown: " + SkillCooldownManager.getRemainingSeconds(uuid, skillId) + "s"), true);
            return false;
        }

        // Equal mana is enough. With 12 mana and a cost of 12 the cast goes ahead and leaves 0.
        if (data.getMana() < skill.manaCost()) {
            player.method_7353(class_2561.method_43470("§cNot enough Mana."), true);
            return false;
        }

        if (!executeSkill(player, data, skill)) {
            return false;
        }

        // The mana and the cooldown are written only after the effect has run, then persisted and
        // synced in one step below.
        data.addMana(-skill.manaCost());
        SkillCooldownManager.setCooldown(uuid, skillId, skill.cooldownTicks());

        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§b" + skill.displayName() + " §7(-" + skill.manaCost() + " MP)"), true);
        return true;
    }

    /**
     * Maps free-form job ids to catalogue families by lower-cased substring, testing in a fixed
     * order where the first match wins. For example, "Archer_Adept" becomes "ranger", and "tanker"
     * matches "tank". An id holding two keywords, such as "mage_tank", resolves to the earlier
     * test, here "mage".
     */
    public static String getJobFamily(String jobId) {
        if (jobId == null || jobId.isBlank()) {
            return "none";
        }

        String normalized = jobId.toLowerCase();

        if (normalized.contains("mage")) {
            return "mage";
        }

        if (normalized.contains("ranger") || normalized.contains("archer")) {
            return "ranger";
        }

        if (normalized.contains("tank")) {
            return "tanker";
        }

        if (normalized.contains("assassin")) {
            return "assassin";
        }

        if (normalized.contains("fighter") || normalized.contains("warrior")) {
            return "fighter";
        }

        // "heal" also matches "healer" and any longer id containing it.
        if (normalized.contains("heal")) {
            return "healer";
        }

        // Unmatched ids come back lower-cased instead of as a fixed value, so they match no
        // catalogue family unless the id already equals one.
        return normalized;
    }

    /**
     * Only checks learned state. It doesn't check that the id is passive, so it answers the same
     * for any learned skill.
     */
    public static boolean hasPassive(PlayerData data, String passiveId) {
        return data.hasLearnedSkill(passiveId);
    }

    /**
     * FighterSkillSystem.canCastSkill gates every skill, not only fighter skills, before any
     * effect runs. After it, the per-class systems are asked in the order assassin, mage, ranger,
     * tanker, fighter, healer, and the first whose handles() is true decides the result. Ids none
     * of them claim fall to the switch below. That path always returns true and plays the closing
     * sound, which the delegated paths skip.
     */
    private static boolean executeSkill(class_3222 player, PlayerData data, AdditionalSkillDefinition skill) {
        if (!FighterSkillSystem.canCastSkill(player, data, skill.id())) {
            return false;
        }

        if (AssassinSkillSystem.handles(skill.id())) {
            return AssassinSkillSystem.cast(player, data, skill.id());
        }

        if (MageSkillSystem.handles(skill.id())) {
            return MageSkillSystem.cast(player, data, skill.id());
        }

        if (RangerSkillSystem.handles(skill.id())) {
            return RangerSkillSystem.cast(player, data, skill.id());
        }

        if (TankerSkillSystem.handles(skill.id())) {
            return TankerSkillSystem.cast(player, data, skill.id());
        }

        if (FighterSkillSystem.handles(skill.id())) {
            return FighterSkillSystem.cast(player, data, skill.id());
        }

        if (HealerSkillSystem.handles(skill.id())) {
            return HealerSkillSystem.cast(player, data, skill.id());
        }

        switch (skill.id()) {
            // Worked example: with intelligence 50 the damage is 5 + 50 × 0.18 = 14, applied to up
            // to four entities along a 14-block line before the range adjustment.
            case ARCANE_MISSILE_ID -> damageLine(player, 14.0, 1.2, 5.0F + data.getIntelligence() * 0.18F, class_2398.field_11207, AttributeDamageType.MAGICAL);
            case MANA_SHIELD_ID -> {
                player.method_6092(new class_1293(class_1294.field_5907, 120, 0, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5898, 120, 1, false, true, true));
            }
            case FROST_NOVA_ID -> {
                // The area damage runs first. The second getNearbyTargets call then queries again
                // after the damage, so the effect goes only to entities that still pass the
                // query's filter at that moment.
                damageArea(player, 5.0, 4.0F + data.getIntelligence() * 0.12F, AttributeDamageType.MAGICAL);
                for (class_1309 entity : getNearbyTargets(player, 5.0)) {
                    entity.method_6092(new class_1293(class_1294.field_5909, 80, 2, false, true, true));
                }
            }
            case WIND_STEP_ID -> {
                player.method_6092(new class_1293(class_1294.field_5904, 100, 2, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5913, 100, 1, false, true, true));
            }
            // Scales with perception instead of a primary stat. A wider 2.8 hit radius than the
            // arcane line lets it catch entities further off the aim.
            case MULTI_SHOT_ID -> damageLine(player, 12.0, 2.8, 4.0F + data.getPerception() * 0.12F, class_2398.field_11205, AttributeDamageType.PHYSICAL);
            case EAGLE_EYE_ID -> {
                player.method_6092(new class_1293(class_1294.field_5926, 200, 1, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5904, 120, 0, false, true, true));
            }
            case SHIELD_SLAM_ID -> {
                // Hits only the nearest entity along the aim within 4 blocks before adjustment,
                // then pushes it away. If nothing qualifies, the skill still counts as cast.
                class_1309 target = getFirstTargetInFront(player, 4.0, 1.8);
                if (target != null) {
                    AttributeCombatService.damagePhysical(player, target, 5.0F + data.getVitality() * 0.12F);
                    knockbackFromPlayer(player, target, 0.9);
                }
            }
            case TAUNT_ID -> {
                // Applies the same two effects to every entity in the cube, with no damage dealt.
                for (class_1309 entity : getNearbyTargets(player, 6.0)) {
                    entity.method_6092(new class_1293(class_1294.field_5911, 100, 0, false, true, true));
                    entity.method_6092(new class_1293(class_1294.field_5912, 100, 0, false, true, true));
                }
            }
            case STONE_SKIN_ID -> {
                player.method_6092(new class_1293(class_1294.field_5907, 160, 1, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5909, 80, 0, false, true, true));
            }
            case BACKSTAB_ID -> {
                // Uses a shorter reach and a narrower radius than the shield slam, and has no
                // knockback.
                class_1309 target = getFirstTargetInFront(player, 3.5, 1.4);
                if (target != null) {
                    AttributeCombatService.damagePhysical(player, target, 7.0F + data.getAgility() * 0.14F);
                }
            }
            case POISON_BLADE_ID -> {
                // Hits all nearby entities in the 4-block cube instead of one in front, with lower
                // base damage than the single-target skills.
                for (class_1309 entity : getNearbyTargets(player, 4.0)) {
                    AttributeCombatService.damagePhysical(player, entity, 3.0F + data.getAgility() * 0.08F);
                    entity.method_6092(new class_1293(class_1294.field_5899, 100, 0, false, true, true));
                }
            }
            case SMOKE_BOMB_ID -> {
                player.method_6092(new class_1293(class_1294.field_5905, 80, 0, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5904, 80, 1, false, true, true));
                // Uses 24 particles, more than the 12 or 16 used elsewhere.
                spawnCloud(player, 24);
            }
            case GROUND_BREAKER_ID -> {
                // The radius 4.5 is used both for damage and for the second query that applies
                // knockback, so the same area is pushed after being hit.
                damageArea(player, 4.5, 5.0F + data.getStrength() * 0.13F, AttributeDamageType.PHYSICAL);
                for (class_1309 entity : getNearbyTargets(player, 4.5)) {
                    knockbackFromPlayer(player, entity, 0.6);
                }
            }
            case BERSERKER_ROAR_ID -> {
                player.method_6092(new class_1293(class_1294.field_5910, 140, 1, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5907, 80, 0, false, true, true));
            }
            case COUNTER_STRIKE_ID -> {
                class_1309 target = getFirstTargetInFront(player, 4.0, 1.8);
                if (target != null) {
                    AttributeCombatService.damagePhysical(player, target, 6.0F + data.getStrength() * 0.15F);
                }
            }
            case HEAL_AURA_ID -> {
                // With intelligence 50 the caster gets 5 + 50 × 0.12 = 11 and each nearby player 4
                // + 50 × 0.08 = 8.
                player.method_6025(5.0F + data.getIntelligence() * 0.12F);
                // Other players within 6 blocks (squared distance 36)
                for (class_3222 nearbyPlayer : player.method_51469().method_18766(other -> other != player && other.method_5858(player) <= 36.0)) {
                    nearbyPlayer.method_6025(4.0F + data.getIntelligence() * 0.08F);
                }
            }
            case PURIFY_ID -> {
                // Removes five fixed effect types from the caster only. Other entities are
                // untouched.
                player.method_6016(class_1294.field_5899);
                player.method_6016(class_1294.field_5920);
                player.method_6016(class_1294.field_5911);
                player.method_6016(class_1294.field_5909);
                player.method_6016(class_1294.field_5903);
            }
            case HOLY_SHIELD_ID -> {
                player.method_6092(new class_1293(class_1294.field_5907, 120, 0, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5924, 80, 0, false, true, true));
            }
            // Catalogue ids and any other id the per-class systems don't claim end up here, so
            // they still have an effect.
            default -> executePrototypeSkill(player, data, skill);
        }

        // Played only after a switch-path skill. Its pitch of 1.35 and volume of 0.7 are fixed.
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14709, player.method_5634(), 0.7F, 1.35F);
        return true;
    }

    /**
     * Chooses a generic effect by the category infix in the id, testing defense, utility, mobility
     * and ultimate in that order and returning at the first match. Ids with none of them, which in
     * the catalogue are the offense rows, fall through to a hybrid line attack.
     */
    private static void executePrototypeSkill(class_3222 player, PlayerData data, AdditionalSkillDefinition skill) {
        String id = skill.id();

        if (id.contains("_defense_")) {
            player.method_6092(new class_1293(class_1294.field_5907, 100, 0, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5898, 100, 0, false, true, true));
            spawnCloud(player, 12);
            return;
        }

        if (id.contains("_utility_")) {
            player.method_6092(new class_1293(class_1294.field_5926, 120, 0, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5924, 60, 0, false, true, true));
            spawnCloud(player, 12);
            return;
        }

        if (id.contains("_mobility_")) {
            player.method_6092(new class_1293(class_1294.field_5904, 100, 1, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5913, 80, 0, false, true, true));
            spawnCloud(player, 12);
            return;
        }

        if (id.contains("_ultimate_")) {
            // The damage sums strength and intelligence. With strength 20 and intelligence 30 it
            // is 7 + 1.6 + 2.4 = 11, applied over a 6-block cube.
            damageArea(player, 6.0, 7.0F + data.getStrength() * 0.08F + data.getIntelligence() * 0.08F, AttributeDamageType.HYBRID);
            return;
        }

        // Same mix at a lower base. With strength 20 and intelligence 30 it is 4 + 1.6 + 2.4 = 8
        // along a 10-block line.
        damageLine(player, 10.0, 1.5, 4.0F + data.getStrength() * 0.08F + data.getIntelligence() * 0.08F, class_2398.field_11205, AttributeDamageType.HYBRID);
    }

    /**
     * Grows the player's box by radius on every axis, so the area is a cube and its corners reach
     * beyond the radius. The result keeps only class_1309 entities that pass method_5805 and
     * aren't the caster, in the order the world query returns them.
     */
    private static List<class_1309> getNearbyTargets(class_3222 player, double radius) {
        class_238 box = player.method_5829().method_1014(radius);
        return player.method_51469().method_8390(class_1309.class, box, entity -> entity.method_5805() && entity != player);
    }

    /**
     * Every entity from getNearbyTargets takes the same damage with no falloff by distance, then
     * one 16-particle cloud is spawned even if nothing was hit.
     */
    private static void damageArea(class_3222 player, double radius, float damage, AttributeDamageType damageType) {
        for (class_1309 entity : getNearbyTargets(player, radius)) {
            AttributeCombatService.damage(player, entity, damage, damageType);
        }

        spawnCloud(player, 16);
    }

    /**
     * Finds targets near a ray from the eye along the look vector. It first gathers entities in
     * the player's box stretched by direction × range and grown by hitRadius. Then, per entity, it
     * projects the centre onto the ray, skipping any behind the eye or past range, and measures
     * the perpendicular distance. Example: with range 10 and hitRadius 1.5, a centre 6 blocks
     * ahead and 1 block off-axis has projection 6 and distance 1, so it is hit.
     */
    private static void damageLine(class_3222 player, double range, double hitRadius, float damage, class_2394 particle, AttributeDamageType damageType) {
        // The passed range is a base value. The service may change it per player, and both the hit
        // test and the particle trail use the changed value.
        range = AttributeCombatService.getEffectiveDetectionRange(player, range);
        class_243 start = player.method_33571();
        // Normalising makes the dot product below equal to the distance along the aim in blocks.
        class_243 direction = player.method_5828(1.0F).method_1029();

        List<class_1309> targets = player.method_51469().method_8390(
                class_1309.class,
                player.method_5829().method_18804(direction.method_1021(range)).method_1014(hitRadius),
                (entity) -> entity.method_5805() && entity != player
        );

        int hit = 0;

        for (class_1309 entity : targets) {
            // Aims at the entity's vertical midpoint, its position plus half its height, instead
            // of its feet.
            class_243 toEntity = entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0).method_1020(start);
            double projection = toEntity.method_1026(direction);

            if (projection < 0.0 || projection > range) {
                continue;
            }

            class_243 closest = start.method_1019(direction.method_1021(projection));
            double distance = closest.method_1022(entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0));

            // Written as a negated less-or-equal so that a NaN distance is also skipped.
            if (!(distance <= hitRadius)) {
                continue;
            }

            AttributeCombatService.damage(player, entity, damage, damageType);
            hit++;

            // At most four targets are hit per line
            if (hit >= 4) {
                break;
            }
        }

        // Draws 14 evenly spaced particles from the eye. For range 14 the step is 1 block and the
        // last sits at 13 blocks, since the loop stops before 14 × step.
        for (int i = 0; i < 14; i++) {
            class_243 pos = start.method_1019(direction.method_1021(i * (range / 14.0)));
            player.method_51469().method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.03, 0.03, 0.03, 0.0);
        }
    }

    /**
     * Uses the same ray geometry as damageLine but keeps the candidate with the smallest
     * projection, which is the nearest one along the aim within hitRadius. It returns null when
     * none qualify. Because the comparison is strict, a tie keeps the earlier one in query order.
     */
    private static class_1309 getFirstTargetInFront(class_3222 player, double range, double hitRadius) {
        range = AttributeCombatService.getEffectiveDetectionRange(player, range);

        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();

        class_1309 bestTarget = null;
        // Starting at Double.MAX_VALUE lets the first qualifying entity always replace it.
        double bestProjection = Double.MAX_VALUE;

        List<class_1309> targets = player.method_51469().method_8390(
                class_1309.class,
                player.method_5829().method_18804(direction.method_1021(range)).method_1014(hitRadius),
                (entity) -> entity.method_5805() && entity != player
        );

        for (class_1309 entity : targets) {
            class_243 toEntity = entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0).method_1020(start);
            double projection = toEntity.method_1026(direction);

            if (projection < 0.0 || projection > range) {
                continue;
            }

            class_243 closest = start.method_1019(direction.method_1021(projection));
            double distance = closest.method_1022(entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0));

            if (distance <= hitRadius && projection < bestProjection) {
                bestProjection = projection;
                bestTarget = entity;
            }
        }

        return bestTarget;
    }

    /**
     * Takes the normalised offset from player to target and uses only its x and z parts times
     * strength, with a fixed 0.25 vertical part. A target mostly above or below the player
     * therefore gets a smaller sideways push than the strength alone suggests. The flag set
     * afterwards is written right after the motion change.
     */
    private static void knockbackFromPlayer(class_3222 player, class_1309 target, double strength) {
        class_243 direction = target.method_19538().method_1020(player.method_19538()).method_1029();
        target.method_5762(direction.field_1352 * strength, 0.25, direction.field_1350 * strength);
        target.field_6037 = true;
    }

    /**
     * Spawns count particles of class_2398.field_11204 at one block above the player's position,
     * with offsets 0.7, 0.35 and 0.7 and a speed argument of 0.02. Callers pass 12, 16 or 24.
     */
    private static void spawnCloud(class_3222 player, int count) {
        player.method_51469().method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), count, 0.7, 0.35, 0.7, 0.02);
    }
}
