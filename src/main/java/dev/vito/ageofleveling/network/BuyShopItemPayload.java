/*
 * A record payload carrying one item id string, paired with a fixed ID and a codec that writes and
 * reads it.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BuyShopItemPayload(String itemId) implements class_8710 {
    /**
     * The path "buy_shop_item" under the "ageofleveling" namespace identifies this type.
     */
    public static final class_8710.class_9154<BuyShopItemPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "buy_shop_item"));

    public static final class_9139<class_9129, BuyShopItemPayload> CODEC =
            new class_9139<class_9129, BuyShopItemPayload>() {
                @Override
                public BuyShopItemPayload decode(class_9129 buf) {
                    // The string is read with method_19772 and written with method_10814, a pair
                    // the decoder and encoder must keep in agreement.
                    return new BuyShopItemPayload(buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, BuyShopItemPayload payload) {
                    buf.method_10814(payload.itemId());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
