/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.particle.ParticleEffect (intermediary class_2394).
 */
package net.minecraft;

public interface class_2394 {
    /** A particle type with no options, named after its field. */
    record Simple(String name) implements class_2394 {
        @Override
        public String toString() {
            return name;
        }
    }
}
