/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.BlockItem (intermediary class_1747): the item
 * of a block; using it on a block places the block on that side.
 */
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
        block.setItem(this);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_2338 target = context.method_8037().method_10093(context.method_8038());
        if (!context.method_8045().method_8320(target).method_26215()) {
            return class_1269.field_5814;
        }
        context.method_8045().method_8652(target, block.method_9564(), 3);
        context.getStack().decrement(1);
        return class_1269.field_5812;
    }

    @Override
    public String getTranslationKey() {
        return block.getTranslationKey();
    }
}
