/*
 * Sends a player's quest state from server to client as one string under id
 * ageofleveling:quest_data, registered in ModPayloads; the codec handles only that string and
 * leaves its contents unparsed.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record QuestDataPayload(String quests) implements class_8710 {
    public static final class_8710.class_9154<QuestDataPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "quest_data"));
    public static final class_9139<class_9129, QuestDataPayload> CODEC = new class_9139<>() {
        @Override
        public QuestDataPayload decode(class_9129 buf) {
            // The only field is read back with method_19772, paired with method_10814 in encode.
            return new QuestDataPayload(buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, QuestDataPayload payload) {
            buf.method_10814(payload.quests);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
