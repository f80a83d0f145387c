/*
 * Stand-in for Fabric API's PacketSender: sends payloads back the way a packet came.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
