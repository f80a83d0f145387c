/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.ItemUsageContext (intermediary class_1838): a
 * player using the stack in a hand on one face of a block.
 */
package net.minecraft;

public class class_1838 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_2338 pos;
    private final class_2350 side;

    public class_1838(class_1657 player, class_1268 hand, class_2338 pos, class_2350 side) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
        this.side = side;
    }

    /** getPlayer() */
    public class_1657 method_8036() {
        return player;
    }

    /** getBlockPos() */
    public class_2338 method_8037() {
        return pos;
    }

    /** getSide() */
    public class_2350 method_8038() {
        return side;
    }

    /** getWorld() */
    public class_1937 method_8045() {
        return player.method_37908();
    }

    public class_1799 getStack() {
        return player.method_5998(hand);
    }
}
