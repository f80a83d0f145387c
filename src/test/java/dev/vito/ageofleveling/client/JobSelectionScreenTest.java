/*
 * Raises a level 9 player with XP until the class choice opens, then checks that it stays through
 * Escape and closes when a command sets the class.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class JobSelectionScreenTest {
    @Test
    void theClassChoiceShowsTheSixClassesIgnoresEscapeAndClosesOnceTheServerSetsAClass() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4, "/aol level set 9", "/aol level add 3000", "key ESCAPE",
                "shot " + world.resolve("choice.png"), "/aol job set healer");
        assertTrue(Texts.lastShot(Texts.shot(output, world.resolve("choice.png"))).containsAll(List.of(
                "CLASSE DESBLOQUEADA", "Mage", "Ranger", "Tanker", "Assassin", "Fighter", "Healer", "Sortear classe")), output);
        int closed = output.indexOf("[screen] closed JobSelectionScreen");
        // closed must come after the command's chat reply, so the screen closed because the server
        // set the class and not because of Escape.
        assertTrue(closed > output.indexOf("[chat] Class forced to: Healer") && output.indexOf("[screen] opened JobSelectionScreen") >= 0, output);
    }
}
