/*
 * Stand-in for Fabric API's PayloadTypeRegistry: the codec of each custom payload id, one registry
 * per direction. A payload whose id has no codec here cannot be sent or received.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.HashMap;
import java.util.Map;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry("play s2c");
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry("play c2s");

    private final String name;
    private final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    /**
     * Fabric API's register returns the payload type it creates; this stub's returns nothing.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered in " + name);
        }
    }

    public boolean contains(class_2960 id) {
        return codecs.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    public byte[] encode(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_9139<? super class_9129, class_8710> codec = (class_9139<? super class_9129, class_8710>) codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered for " + name + " and cannot be sent");
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return buf.toByteArray();
    }

    public class_8710 decode(class_2960 id, byte[] data) {
        class_9139<? super class_9129, ? extends class_8710> codec = codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Received payload " + id + " that is not registered for " + name);
        }
        class_9129 buf = new class_9129(data);
        class_8710 payload = codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        }
        return payload;
    }
}
