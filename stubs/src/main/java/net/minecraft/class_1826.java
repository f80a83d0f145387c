/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.SpawnEggItem (intermediary class_1826): used
 * on a block, it spawns its entity type against that face.
 */
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<? extends class_1308> type;

    /**
     * The colors are ignored in this stub, while the game keeps them to tint the egg.
     */
    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1793 settings) {
        super(settings);
        this.type = type;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (!(context.method_8045() instanceof class_3218 world)) {
            return class_1269.field_5812;
        }
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        class_1308 entity = type.method_5883(world);
        if (entity == null) {
            return class_1269.field_5814;
        }
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
        entity.method_5943(world, world.method_8404(pos), class_3730.field_16467, null);
        world.method_8649(entity);
        context.getStack().decrement(1);
        return class_1269.field_5812;
    }
}
