package dev.vito.ageofleveling;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void bothEntrypointsRunAndRegisterTheirParts() {
        String output = GameSession.play("/aol gold add 1", "key P");
        assertTrue(output.contains("Age of Leveling carregado com sucesso."), output);
        assertTrue(output.contains("Age of Leveling HUDs and entity renderers registered."), output);
        // A command from the main entrypoint, and a key binding from the client one.
        assertTrue(output.contains("[chat] Gold: 1G"), output);
        assertTrue(output.contains("[screen] opened StatusScreen"), output);
    }
}
