/*
 * Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoEntityRenderer: draws nothing
 * here, but each render runs what the real one runs before drawing: the entity's controllers
 * with a state built from the entity, then the model's setCustomAnimations.
 */
package software.bernie.geckolib.renderer;

import net.minecraft.class_1297;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.BoneSnapshot;
import software.bernie.geckolib.model.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends class_1297 & GeoEntity> extends class_897<T> {
    private final GeoModel<T> model;
    protected float scaleWidth = 1.0F;
    protected float scaleHeight = 1.0F;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public void render(T entity, float yaw, float partialTick) {
        // Limb swing follows horizontal speed in blocks per tick, full at a quarter block.
        double speed = Math.sqrt(entity.method_18798().method_37268());
        float limbSwingAmount = (float) Math.min(speed * 4.0D, 1.0D);
        AnimationState<T> state = new AnimationState<>(limbSwingAmount, partialTick, limbSwingAmount > 0.05F);
        model.handleAnimations(entity, entity.method_5667().getLeastSignificantBits(), state);
    }

    /** The animation each controller plays and the bones that stand away from their rest pose. */
    @Override
    public String describe(T entity) {
        List<String> playing = new ArrayList<>();
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManager().getAnimationControllers().values()) {
            playing.add(controller.getName() + "=" + controller.getCurrentAnimationName());
        }
        List<String> moved = new ArrayList<>();
        model.getAnimationProcessor().getBones().forEach((name, bone) -> {
            BoneSnapshot rest = bone.getInitialSnapshot();
            if (bone.getRotX() != rest.getRotX() || bone.getRotY() != rest.getRotY() || bone.getRotZ() != rest.getRotZ()
                    || bone.getPosX() != rest.getOffsetX() || bone.getPosY() != rest.getOffsetY() || bone.getPosZ() != rest.getOffsetZ()) {
                moved.add(name);
            }
        });
        return ", plays " + playing + ", bones moved " + moved;
    }
}
