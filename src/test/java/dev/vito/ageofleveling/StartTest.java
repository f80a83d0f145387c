/*
 * Starts the game with no input and checks that each entrypoint printed its own startup message.
 */
package dev.vito.ageofleveling;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void bothEntrypointsRunAndRegisterTheirParts() {
        String output = GameSession.play();
        assertTrue(output.contains("Age of Leveling carregado com sucesso."), output);
        assertTrue(output.contains("Age of Leveling HUDs and entity renderers registered."), output);
    }
}
