package dev.vito.ageofleveling.item;

import dev.vito.ageofleveling.network.OpenHunterLicensePayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * The hunter license. Using it asks the user's client to open the license screen; it is otherwise
 * a plain item.
 */
public class HunterLicenseItem extends class_1792 {
    public HunterLicenseItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (user instanceof class_3222 serverPlayer) {
            ServerPlayNetworking.send(serverPlayer, new OpenHunterLicensePayload());
        }

        return class_1271.method_29237(user.method_5998(hand), world.method_8608());
    }
}
