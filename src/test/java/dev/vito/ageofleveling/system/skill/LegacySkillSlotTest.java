/*
 * Writes a player save by hand before the session starts: a level 10 Mage holding the older Mana
 * Burst skill in slot 1. The session then casts slot 1 at a zombie and checks the damage, the mana
 * left and the HUD's SYSTEM line. The codec's output is nested under Players and then data, and
 * written compressed into the world's player data file.
 */
package dev.vito.ageofleveling.system.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;
import dev.vito.ageofleveling.data.PlayerDataCodec;
import dev.vito.ageofleveling.player.PlayerData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2507;

import org.junit.jupiter.api.Test;

class LegacySkillSlotTest {
    @Test
    void aLegacySkillKeptInASlotOfASavedPlayerIsCastByItsOldId() throws IOException {
        // A save from the older skill system: a level 10 Mage with mana_burst in slot 1.
        PlayerData data = new PlayerData();
        data.setLevel(10);
        data.setJobId("mage");
        data.learnSkill(SkillSystem.MANA_BURST_ID);
        data.setEquippedSkill(0, SkillSystem.MANA_BURST_ID);
        // The entry is keyed by the name-based UUID of "OfflinePlayer:Player" as text, which the
        // session's player has to match for the save to load as theirs.
        class_2487 players = new class_2487();
        players.method_10566(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)).toString(),
                PlayerDataCodec.write(data));
        class_2487 storage = new class_2487();
        storage.method_10566("Players", players);
        class_2487 root = new class_2487();
        root.method_10566("data", storage);
        Path world = GameSession.newWorld();
        class_2507.writeCompressed(root, world.resolve("data").resolve("ageofleveling_players.dat"));

        String output = GameSession.play(world, 4, "spawn minecraft:zombie 0.5 64 2.5", "key R", "tick", "shot hud.png");

        // Mana Burst: 25 mana, 4 + 10 * 0.15 = 5.5 to the mobs within 4 blocks, 5.41 after armor.
        assertTrue(output.contains("health 14.6/20.0"), output);
        // 75 means the 25 cost came off the 100 mana held.
        assertEquals("75/150", Texts.after(output, "MP"), output);
        assertEquals("Mana Burst (-25 MP) 1 target(s)", Texts.after(output, "SYSTEM"), output);
    }
}
