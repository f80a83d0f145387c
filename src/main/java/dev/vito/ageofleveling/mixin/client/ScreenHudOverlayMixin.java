/*
 * A client-only mixin that draws five HUD overlays at the start of class_437.method_47413, each
 * through its static renderOverlay on the same context.
 */
package dev.vito.ageofleveling.mixin.client;

import dev.vito.ageofleveling.client.hud.DungeonCloseTimerHud;
import dev.vito.ageofleveling.client.hud.LevelHud;
import dev.vito.ageofleveling.client.hud.PenaltyTimerHud;
import dev.vito.ageofleveling.client.hud.ScreenNotificationHud;
import dev.vito.ageofleveling.client.hud.SkillBarHud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class ScreenHudOverlayMixin {
    /**
     * This is not cancellable, so method_47413 still runs in full after the overlays; require = 0
     * skips the injection without error if no target matches.
     */
    @Inject(method = "method_47413", at = @At("HEAD"), require = 0)
    private void ageofleveling$renderHudUnderScreenBlur(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The call order is the draw order; moving a call changes which overlay is drawn before
        // the others.
        LevelHud.renderOverlay(context);
        SkillBarHud.renderOverlay(context);
        PenaltyTimerHud.renderOverlay(context);
        DungeonCloseTimerHud.renderOverlay(context);
        ScreenNotificationHud.renderOverlay(context);
    }
}
