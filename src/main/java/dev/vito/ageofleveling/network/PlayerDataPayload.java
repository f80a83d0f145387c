/*
 * Carries one player's whole progression snapshot from server to client as a single message,
 * registered in ModPayloads under ageofleveling:player_data. Its twenty components are level as an
 * int, experience as a long, nine more ints, five strings, gold as an int and three more strings.
 * Lists such as learned skills, titles, inventory and completed dungeons each travel as one
 * string, whose format is set by whoever builds the record, not by this codec.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PlayerDataPayload(
        int level,
        long experience,
        int statPoints,
        int skillPoints,
        int strength,
        int agility,
        int vitality,
        int intelligence,
        int perception,
        int mana,
        int maxMana,
        String learnedSkills,
        String equippedSkills,
        String jobId,
        String unlockedTitles,
        String equippedTitleId,
        int gold,
        String systemInventory,
        String equippedSystemItems,
        String completedDungeonsByRank
) implements class_8710 {
    public static final class_8710.class_9154<PlayerDataPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "player_data"));
    public static final class_9139<class_9129, PlayerDataPayload> CODEC = new class_9139<>() {
        @Override
        public PlayerDataPayload decode(class_9129 buf) {
            // Constructor arguments are positional, so the reads must follow component order
            // exactly: int, long, nine ints, five strings, int, three strings; swapping two reads
            // of the same type would still decode without error but put values into the wrong
            // fields.
            return new PlayerDataPayload(
                    buf.readInt(),
                    buf.readLong(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readInt(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772()
            );
        }

        @Override
        public void encode(class_9129 buf, PlayerDataPayload payload) {
            buf.method_53002(payload.level);
            // experience is the only long, paired with readLong in decode; writing it any other
            // way would shift every field that follows it.
            buf.method_52974(payload.experience);
            buf.method_53002(payload.statPoints);
            buf.method_53002(payload.skillPoints);
            buf.method_53002(payload.strength);
            buf.method_53002(payload.agility);
            buf.method_53002(payload.vitality);
            buf.method_53002(payload.intelligence);
            buf.method_53002(payload.perception);
            buf.method_53002(payload.mana);
            buf.method_53002(payload.maxMana);
            buf.method_10814(payload.learnedSkills);
            buf.method_10814(payload.equippedSkills);
            buf.method_10814(payload.jobId);
            buf.method_10814(payload.unlockedTitles);
            buf.method_10814(payload.equippedTitleId);
            // gold sits between the title strings and the inventory strings, so its position here
            // and its readInt in decode must move together.
            buf.method_53002(payload.gold);
            buf.method_10814(payload.systemInventory);
            buf.method_10814(payload.equippedSystemItems);
            buf.method_10814(payload.completedDungeonsByRank);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
