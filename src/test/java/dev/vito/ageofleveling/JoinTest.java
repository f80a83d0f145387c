package dev.vito.ageofleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JoinTest {
    @Test
    void joiningAppliesAttributesSyncsDataAndQuestsAndOpensTheClassChoiceAtLevelTen() {
        String output = GameSession.play(
                "shot hud.png", "key J", "shot quests.png", "key ESCAPE",
                "/aol reset confirm", "/aol level set 10", "shot before.png", "relog", "shot after.png");
        // Vitality 10 gives 40 max health; Intelligence 10 gives 150 mana.
        String hud = output.substring(0, output.indexOf("[screen] opened QuestScreen"));
        assertEquals("20/40", Texts.after(hud, "HP"), output);
        assertTrue(Texts.after(hud, "MP").endsWith("/150"), output);
        // The quests the server sent on joining are listed by the quest screen.
        String quests = output.substring(0, output.indexOf("[chat] Level set to: 10"));
        assertEquals("0/10", Texts.after(quests, "Kill 10 mobs"), output);
        // Leave and join again: level 10 without a class opens the class choice.
        assertTrue(output.indexOf("[screen] opened JobSelectionScreen") > output.indexOf("[host] disconnected"), output);
        // The reset heals to the 40 of Vitality 10, and the health is kept across the relog.
        assertTrue(output.contains("before.png (HUD)\n[shot] player in minecraft:overworld at 0.50 64.00 0.50, health 40.0/40.0"), output);
        assertTrue(output.contains("after.png (JobSelectionScreen)\n[shot] player in minecraft:overworld at 0.50 64.00 0.50, health 40.0/40.0"), output);
    }
}
