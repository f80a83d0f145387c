/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.item.ClampedModelPredicateProvider
 * (intermediary class_6395): a value from 0 to 1 that picks an item's model.
 */
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
    float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);

    default float call(class_1799 stack, class_638 world, class_1309 entity, int seed) {
        return class_3532.method_15363(unclampedCall(stack, world, entity, seed), 0.0F, 1.0F);
    }
}
