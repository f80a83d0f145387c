/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.block.Block (intermediary class_2248). Blocks have
 * no properties here, so each has a single state.
 */
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    private final class_2680 defaultState = new class_2680(this);
    private class_1792 item;

    public class_2248(class_2251 settings) {
        super(settings);
    }

    /** getDefaultState() */
    public class_2680 method_9564() {
        return defaultState;
    }

    void setItem(class_1792 item) {
        this.item = item;
    }

    /** asItem(): the block's item, or null when it has none. */
    @Override
    public class_1792 method_8389() {
        return item;
    }

    public String getTranslationKey() {
        class_2960 id = class_7923.field_41175.getId(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.getId(this);
        return id == null ? "unregistered_block" : id.toString();
    }
}
