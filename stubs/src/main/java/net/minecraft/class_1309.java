/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.LivingEntity (intermediary class_1309):
 * health, attributes, status effects, hands and the damage path. On the server a hit goes through
 * Fabric's ALLOW_DAMAGE, the armor step method_6036, health, then ALLOW_DEATH and AFTER_DEATH when
 * health reaches 0, as in the game.
 */
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1309 extends class_1297 {
    /** hurtTime */
    public int field_6235;

    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private int deathTime;
    private float lastDamageTaken;
    private float absorption;
    private class_1309 attacker;
    private class_1799 activeItem = class_1799.field_8037;
    private class_1268 activeHand = class_1268.field_5808;
    private int itemUseTimeLeft;
    private class_1792 modifiersOf;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.get(type);
        (defaults == null ? class_5135.living().build() : defaults).baseValues()
                .forEach((attribute, value) -> attributes.put(attribute, new class_1324(attribute, value)));
        health = method_6063();
    }

    // ---- attributes and health

    /** getAttributeInstance(RegistryEntry): null when this entity lacks the attribute. */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? attribute.comp_349().getDefaultValue() : instance.getValue();
    }

    /** The attributes' persistent modifiers, which the game saves with the entity and reads back before its health. */
    public class_2487 writeAttributes() {
        class_2487 nbt = new class_2487();
        attributes.forEach((attribute, instance) -> nbt.method_10566(attribute.comp_349().toString(), instance.writePersistent()));
        return nbt;
    }

    public void readAttributes(class_2487 nbt) {
        attributes.forEach((attribute, instance) ->
                instance.readPersistent(nbt.method_10554(attribute.comp_349().toString(), class_2520.TYPE_COMPOUND)));
    }

    /** getHealth() */
    public float method_6032() {
        return health;
    }

    /** setHealth(float): kept between 0 and the maximum. */
    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    /** getMaxHealth() */
    public float method_6063() {
        return (float) getAttributeValue(class_5134.field_23716);
    }

    /** heal(float) */
    public void method_6025(float amount) {
        if (health > 0.0F) {
            method_6033(health + amount);
        }
    }

    public boolean isDead() {
        return health <= 0.0F;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }

    /** getBaseDimensions(EntityPose) */
    public class_4048 method_55694(class_4050 pose) {
        return method_5864().getDimensions();
    }

    @Override
    public class_4048 getDimensions() {
        return method_55694(class_4050.STANDING);
    }

    /** jump(): from the ground, 0.42 up and 0.1 more for each Jump Boost level. */
    public void jump() {
        if (!method_24828()) {
            return;
        }
        class_1293 boost = effects.get(class_1294.field_5913);
        double up = 0.42 + (boost == null ? 0.0 : 0.1 * (boost.method_5578() + 1));
        class_243 velocity = method_18798();
        method_18800(velocity.field_1352, up, velocity.field_1350);
    }

    // ---- status effects

    /** addStatusEffect(StatusEffectInstance): a stronger or longer instance replaces the current. */
    public boolean method_6092(class_1293 effect) {
        class_1293 current = effects.get(effect.getEffectType());
        if (current != null && (effect.method_5578() < current.method_5578()
                || (effect.method_5578() == current.method_5578() && effect.method_5584() <= current.method_5584()))) {
            return false;
        }
        effects.put(effect.getEffectType(), effect);
        effect.getEffectType().comp_349().applyModifier(this, effect.method_5578());
        if (effect.getEffectType() == class_1294.field_5898) {
            absorption = Math.max(absorption, 4.0F * (effect.method_5578() + 1));
        }
        return true;
    }

    /** An effect's end takes its modifier off; health above a lowered maximum is cut. */
    private void onEffectRemoved(class_6880<class_1291> effect) {
        effect.comp_349().applyModifier(this, -1);
        if (effect == class_1294.field_5898) {
            absorption = 0.0F;
        }
        method_6033(health);
    }

    /** The active effects, which the game saves with the entity; their modifiers are saved with the attributes. */
    public class_2499 writeEffects() {
        class_2499 list = new class_2499();
        effects.forEach((type, effect) -> {
            class_2487 nbt = new class_2487();
            nbt.method_10582("id", type.comp_349().toString());
            nbt.method_10569("duration", effect.method_5584());
            nbt.method_10569("amplifier", effect.method_5578());
            nbt.method_10556("ambient", effect.method_5591());
            nbt.method_10556("show_particles", effect.method_5581());
            nbt.method_10556("show_icon", effect.method_5592());
            list.add(nbt);
        });
        return list;
    }

    /** Puts back the effects that writeEffects wrote, without applying their modifiers again. */
    public void readEffects(class_2499 list) {
        for (class_2520 element : list) {
            class_2487 nbt = (class_2487) element;
            class_6880<class_1291> type = class_1294.byId(nbt.method_10558("id"));
            effects.put(type, new class_1293(type, nbt.method_10550("duration"), nbt.method_10550("amplifier"),
                    nbt.method_10577("ambient"), nbt.method_10577("show_particles"), nbt.method_10577("show_icon")));
        }
    }

    /** getStatusEffect(RegistryEntry) */
    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /** removeStatusEffect(RegistryEntry) */
    public boolean method_6016(class_6880<class_1291> effect) {
        if (effects.remove(effect) == null) {
            return false;
        }
        onEffectRemoved(effect);
        return true;
    }

    /** clearStatusEffects() */
    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        List<class_6880<class_1291>> removed = new ArrayList<>(effects.keySet());
        effects.clear();
        removed.forEach(this::onEffectRemoved);
        return any;
    }

    // ---- hands

    /** getStackInHand(Hand) */
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    /** getMainHandStack() */
    public class_1799 method_6047() {
        return class_1799.field_8037;
    }

    /** getOffHandStack() */
    public class_1799 method_6079() {
        return class_1799.field_8037;
    }

    /** Starts using the stack in that hand (a raised shield, a drawn bow). */
    public void setCurrentHand(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960()) {
            activeItem = stack;
            activeHand = hand;
            itemUseTimeLeft = stack.getItem().getMaxUseTime(stack);
        }
    }

    public void clearActiveItem() {
        activeItem = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }

    /** Whether the stack in that hand is still the one in use; the game stops the use once it is not. */
    protected boolean holds(class_1268 hand, class_1799 inUse) {
        return method_5998(hand).getItem() == inUse.getItem();
    }

    /** getActiveHand() */
    public class_1268 getActiveHand() {
        return activeHand;
    }

    /** isUsingItem() */
    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    /** getActiveItem() */
    public class_1799 method_6030() {
        return activeItem;
    }

    // ---- combat

    /** getAttacker(): the last living entity that hurt this one. */
    public class_1309 method_6065() {
        return attacker;
    }

    /** tryAttack(Entity): living entities other than mobs do not attack on their own. */
    public boolean method_6121(class_1297 target) {
        return false;
    }

    /** canSee(Entity): nothing solid lies between the two pairs of eyes. */
    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != method_37908()) {
            return false;
        }
        class_3965 hit = method_37908().method_17742(new class_3959(method_33571(), other.method_33571(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        return hit.method_17783() == class_239.class_240.field_1333;
    }

    /** takeKnockback(double strength, double x, double z): pushed away from (x, z). */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(class_5134.field_23718);
        if (strength <= 0.0) {
            return;
        }
        field_6037 = true;
        class_243 velocity = method_18798();
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(velocity.field_1352 / 2.0 - push.field_1352,
                method_24828() ? Math.min(0.4, velocity.field_1351 / 2.0 + strength) : velocity.field_1351,
                velocity.field_1350 / 2.0 - push.field_1350);
    }

    /** modifyAppliedDamage(DamageSource, float): armor, then the Resistance effect. */
    protected float method_6036(class_1282 source, float amount) {
        if (!source.method_48789(class_8103.field_42242)) {
            float armor = (float) getAttributeValue(class_5134.field_23724);
            float toughness = (float) getAttributeValue(class_5134.field_23725);
            float reduction = class_3532.method_15363(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
            amount *= 1.0F - reduction / 25.0F;
        }
        class_1293 resistance = effects.get(class_1294.field_5907);
        if (resistance != null) {
            amount = Math.max(amount * (25 - (resistance.method_5578() + 1) * 5) / 25.0F, 0.0F);
        }
        return amount;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().method_8608() || method_31481() || isDead()) {
            return false;
        }
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        amount = Math.max(0.0F, amount);
        boolean fresh = true;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) {
                return false;
            }
            applyDamage(source, amount - lastDamageTaken);
            lastDamageTaken = amount;
            fresh = false;
        } else {
            lastDamageTaken = amount;
            field_6008 = 20;
            applyDamage(source, amount);
            field_6235 = 10;
        }
        if (source.method_5529() instanceof class_1309 livingAttacker) {
            attacker = livingAttacker;
        }
        class_1297 pusher = source.method_5526();
        if (fresh && pusher != null) {
            method_6005(0.4, pusher.method_23317() - method_23317(), pusher.method_23321() - method_23321());
        }
        if (isDead()) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
                onDeath(source);
            } else if (isDead()) {
                method_6033(1.0F);
            }
        }
        return true;
    }

    /** Armor and resistance, then absorption hearts take what they can, then health. */
    protected void applyDamage(class_1282 source, float amount) {
        float dealt = method_6036(source, amount);
        float absorbed = Math.min(absorption, dealt);
        absorption -= absorbed;
        method_6033(health - (dealt - absorbed));
    }

    protected void onDeath(class_1282 source) {
        if (dead) {
            return;
        }
        dead = true;
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    @Override
    protected void onLanding(float fallDistance) {
        int damage = (int) Math.ceil(fallDistance - 3.0F);
        if (damage > 0 && !method_37908().method_8608()) {
            method_5643(method_37908().getDamageSources().fall(), damage);
        }
    }

    // ---- ticking

    @Override
    public void tick() {
        super.tick();
        if (field_6235 > 0) {
            field_6235--;
        }
        if (field_6008 > 0) {
            field_6008--;
        }
        List<class_6880<class_1291>> expired = new ArrayList<>();
        for (class_1293 effect : new ArrayList<>(effects.values())) {
            if (!method_37908().method_8608()) {
                applyEffectTick(effect);
            }
            if (!effect.tick()) {
                expired.add(effect.getEffectType());
            }
        }
        expired.forEach(type -> {
            if (effects.remove(type) != null) {
                onEffectRemoved(type);
            }
        });
        updateHeldModifiers();
        // The use stops once the stack in the using hand is no longer the one in use, or its time is up.
        if (method_6115() && !holds(activeHand, activeItem)) {
            clearActiveItem();
        }
        if (method_6115() && itemUseTimeLeft > 0 && --itemUseTimeLeft == 0) {
            clearActiveItem();
        }
        if (isDead() && dead) {
            if (++deathTime >= 20) {
                removeAfterDeath();
            }
        }
    }

    /** Regeneration heals and Poison and Wither hurt, once every 50, 25 and 40 ticks, halved per level. */
    private void applyEffectTick(class_1293 effect) {
        class_6880<class_1291> type = effect.getEffectType();
        int base = type == class_1294.field_5924 ? 50 : type == class_1294.field_5899 ? 25 : type == class_1294.field_5920 ? 40 : 0;
        int interval = base >> effect.method_5578();
        if (base == 0 || (interval > 0 && effect.method_5584() % interval != 0)) {
            return;
        }
        if (type == class_1294.field_5924) {
            if (health < method_6063()) {
                method_6025(1.0F);
            }
        } else if (type == class_1294.field_5920) {
            method_5643(method_37908().getDamageSources().wither(), 1.0F);
        } else if (health > 1.0F) {
            method_5643(method_37908().getDamageSources().magic(), 1.0F);
        }
    }

    /** Alive again after a respawn. */
    protected void resetDeath() {
        dead = false;
        deathTime = 0;
    }

    protected void removeAfterDeath() {
        method_31472();
    }

    /** The held item's attribute modifiers count while it is in the main hand, as in the game. */
    private void updateHeldModifiers() {
        class_1799 held = method_6047();
        class_1792 item = held.method_7960() ? null : held.getItem();
        if (item == modifiersOf) {
            return;
        }
        if (modifiersOf != null) {
            for (class_9285.Entry entry : modifiersOf.getAttributeModifiers().modifiers()) {
                class_1324 instance = attributes.get(entry.attribute());
                if (instance != null) {
                    instance.method_6200(entry.modifier().id());
                }
            }
        }
        if (item != null) {
            for (class_9285.Entry entry : item.getAttributeModifiers().modifiers()) {
                class_1324 instance = attributes.get(entry.attribute());
                if (instance != null) {
                    instance.addTemporaryModifier(entry.modifier());
                }
            }
        }
        modifiersOf = item;
    }
}
