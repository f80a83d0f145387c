/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.Item (intermediary class_1792), with its
 * Settings (class_1793) and TooltipContext (class_9635). An item's default use does nothing.
 */
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    /** BASE_ATTACK_DAMAGE_MODIFIER_ID */
    public static final class_2960 field_8006 = class_2960.method_60656("base_attack_damage");
    /** BASE_ATTACK_SPEED_MODIFIER_ID */
    public static final class_2960 field_8001 = class_2960.method_60656("base_attack_speed");

    private final int maxCount;
    private final class_9285 attributeModifiers;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxDamage > 0 ? 1 : settings.maxCount;
        this.attributeModifiers = settings.attributeModifiers;
    }

    /** use(World, PlayerEntity, Hand) */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** useOnBlock(ItemUsageContext) */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** appendTooltip(ItemStack, TooltipContext, List, TooltipType) */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public class_9285 getAttributeModifiers() {
        return attributeModifiers;
    }

    /** How long a use lasts while the use key is held; 0 for items that are not held in use. */
    public int getMaxUseTime(class_1799 stack) {
        return 0;
    }

    public String getTranslationKey() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    public class_2561 getName() {
        return class_2561.method_43470(class_2477.get(getTranslationKey()));
    }

    /** The registry id, e.g. "ageofleveling:mana_crystal". */
    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id == null ? "unregistered_item" : id.toString();
    }

    /** Item.Settings */
    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;
        private class_9285 attributeModifiers = class_9285.DEFAULT;

        /** maxCount(int) */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** maxDamage(int): a damageable item stacks to one. */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        /** attributeModifiers(AttributeModifiersComponent) */
        public class_1793 method_57348(class_9285 modifiers) {
            this.attributeModifiers = modifiers;
            return this;
        }
    }

    /** Item.TooltipContext */
    public interface class_9635 {
        /** DEFAULT */
        class_9635 field_51353 = new class_9635() {
        };
    }
}
