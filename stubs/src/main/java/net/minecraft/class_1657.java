/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.player.PlayerEntity (intermediary
 * class_1657): a living entity with a profile, an inventory and hunger. Its hands are the selected
 * hotbar slot and the off-hand slot.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        setUuid(profile.getId());
    }

    /** getGameProfile() */
    public GameProfile method_7334() {
        return profile;
    }

    /** getInventory() */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getHungerManager() */
    public class_1702 method_7344() {
        return hungerManager;
    }

    /** isCreative() */
    public boolean method_7337() {
        return false;
    }

    /** sendMessage(Text, boolean overlay): to chat, or to the action bar when overlay is true. */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    public class_4048 method_55694(class_4050 pose) {
        return new class_4048(0.6F, 1.8F, 1.62F);
    }

    @Override
    public class_1799 method_6047() {
        return inventory.getMainHandStack();
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    /** dropItem(ItemStack, boolean retainOwnership): thrown ahead, picked up again after two seconds. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.setPickupDelay(40);
        item.method_18799(method_5828(1.0F).method_1021(0.3));
        method_37908().method_8649(item);
        return item;
    }

    /** A melee hit with the attack damage of the player and held item. */
    public boolean attack(class_1297 target) {
        float damage = (float) getAttributeValue(class_5134.field_23721);
        boolean hit = target.method_5643(method_48923().method_48802(this), damage);
        if (hit) {
            hungerManager.addExhaustion(0.1F);
        }
        return hit;
    }

    @Override
    public void tick() {
        super.tick();
        if (!method_37908().method_8608()) {
            hungerManager.update(this);
        }
    }

    @Override
    protected void removeAfterDeath() {
    }
}
