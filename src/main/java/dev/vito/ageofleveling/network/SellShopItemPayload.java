/*
 * Asks the server to sell one item, named by a single string id, under
 * ageofleveling:sell_shop_item; ModPayloads passes that id to SystemInventoryService.sellItem for
 * the sending player.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SellShopItemPayload(String itemId) implements class_8710 {
    public static final class_8710.class_9154<SellShopItemPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "sell_shop_item"));
    public static final class_9139<class_9129, SellShopItemPayload> CODEC = new class_9139<>() {
        @Override
        public SellShopItemPayload decode(class_9129 buf) {
            // The item id is the whole packet body, read back as the one string that encode
            // writes.
            return new SellShopItemPayload(buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, SellShopItemPayload payload) {
            buf.method_10814(payload.itemId);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
