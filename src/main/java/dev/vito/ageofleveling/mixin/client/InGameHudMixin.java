/*
 * A client-only mixin on class_329 that cancels three of its methods at HEAD on every call, so
 * their bodies never run.
 */
package dev.vito.ageofleveling.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * With require = 0, if no method_1760 matches, the injection is skipped without an error
     * instead of failing the whole mixin.
     */
    @Inject(method = "method_1760", at = @At("HEAD"), cancellable = true, require = 0)
    private void ageofleveling$hideStatusBars(class_332 context, CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * This cancels unconditionally, with no check on context or x.
     */
    @Inject(method = "method_1754", at = @At("HEAD"), cancellable = true, require = 0)
    private void ageofleveling$hideExperienceBar(class_332 context, int x, CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * Same pattern; tickCounter is ignored.
     */
    @Inject(method = "method_56136", at = @At("HEAD"), cancellable = true, require = 0)
    private void ageofleveling$hideExperienceLevel(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        ci.cancel();
    }
}
