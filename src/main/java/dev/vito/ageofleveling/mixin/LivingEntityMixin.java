/*
 * A mixin on class_1309 that passes every value returned by method_6036 through
 * AttributeCombatService before callers see it.
 */
package dev.vito.ageofleveling.mixin;

import dev.vito.ageofleveling.system.attribute.AttributeCombatService;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    /**
     * At RETURN the original body has already run; cancellable is needed for setReturnValue, and
     * this entity is passed as the target.
     */
    @Inject(method = "method_6036", at = @At("RETURN"), cancellable = true)
    private void ageofleveling$modifyAppliedDamage(class_1282 source, float amount, CallbackInfoReturnable<Float> cir) {
        class_1309 target = (class_1309) (Object) this;
        cir.setReturnValue(AttributeCombatService.modifyOutgoingDamage(target, source, cir.getReturnValue()));
    }
}
