/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.EntityType (intermediary class_1299), with
 * its Builder (class_1300) and EntityFactory (class_4049). The vanilla mobs the mod names are plain
 * hostile mobs here, with their vanilla health, damage and speed.
 */
package net.minecraft;

/**
 * Each vanilla mob here is made with the same class_1588 factory, whereas the game gives each of
 * these mobs its own entity class with its own behaviour.
 */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> PLAYER = vanilla("player", null, 0.6F, 1.8F, class_5135.living()
            .method_26868(class_5134.field_23721, 1.0)
            .add(class_5134.field_23723)
            .method_26868(class_5134.field_23719, 0.1)
            .add(class_5134.field_23726));
    public static final class_1299<class_1542> ITEM = vanilla("item", class_1542::new, 0.25F, 0.25F, null);
    public static final class_1299<class_1665> ARROW = vanilla("arrow", class_1665::new, 0.5F, 0.5F, null);
    /** ZOMBIE */
    public static final class_1299<class_1588> field_6051 = vanilla("zombie", class_1588::new, 0.6F, 1.95F,
            hostile(20, 3, 0.23, 2).method_26868(class_5134.field_23717, 35.0));
    /** SKELETON */
    public static final class_1299<class_1588> field_6137 = vanilla("skeleton", class_1588::new, 0.6F, 1.99F, hostile(20, 2, 0.25, 0));
    /** SPIDER */
    public static final class_1299<class_1628> field_6079 = vanilla("spider", class_1628::new, 1.4F, 0.9F, hostile(16, 2, 0.3, 0));
    /** SLIME */
    public static final class_1299<class_1588> field_6069 = vanilla("slime", class_1588::new, 1.04F, 1.04F, hostile(16, 2, 0.3, 0));
    /** CREEPER */
    public static final class_1299<class_1588> field_6046 = vanilla("creeper", class_1588::new, 0.6F, 1.7F, hostile(20, 2, 0.25, 0));
    /** ENDERMAN */
    public static final class_1299<class_1588> field_6091 = vanilla("enderman", class_1588::new, 0.6F, 2.9F, hostile(40, 7, 0.3, 0));
    /** WITCH */
    public static final class_1299<class_1588> field_6145 = vanilla("witch", class_1588::new, 0.6F, 1.95F, hostile(26, 2, 0.25, 0));
    /** BLAZE */
    public static final class_1299<class_1588> field_6099 = vanilla("blaze", class_1588::new, 0.6F, 1.8F, hostile(20, 6, 0.23, 0));
    /** WITHER_SKELETON */
    public static final class_1299<class_1588> field_6076 = vanilla("wither_skeleton", class_1588::new, 0.7F, 2.4F, hostile(20, 4, 0.25, 0));
    /** WARDEN */
    public static final class_1299<class_1588> field_38095 = vanilla("warden", class_1588::new, 0.9F, 2.9F, hostile(500, 30, 0.3, 0));
    /** ENDER_DRAGON */
    public static final class_1299<class_1588> field_6116 = vanilla("ender_dragon", class_1588::new, 16.0F, 8.0F, hostile(200, 10, 0.3, 0));

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;

    private class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    private static class_5132.class_5133 hostile(double health, double damage, double speed, double armor) {
        return class_5135.mob()
                .method_26868(class_5134.field_23716, health)
                .method_26868(class_5134.field_23721, damage)
                .method_26868(class_5134.field_23719, speed)
                .method_26868(class_5134.field_23724, armor);
    }

    private static <T extends class_1297> class_1299<T> vanilla(String path, class_4049<T> factory, float width, float height,
                                                               class_5132.class_5133 attributes) {
        // Every type made here, player, item and arrow included, gets one and the same spawn
        // group, whereas the game puts those three in the miscellaneous group apart from the mobs.
        class_1299<T> type = new class_1299<>(factory, class_1311.field_6302, class_4048.method_18385(width, height));
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(path), type);
        if (attributes != null) {
            class_5135.register(type, attributes.build());
        }
        return type;
    }

    /** create(World): a new entity of this type, not yet spawned; null for types with no factory. */
    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }

    public class_4048 getDimensions() {
        return dimensions;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41177.getId(this);
        return id == null ? "unregistered_entity" : id.toString();
    }

    /** EntityType.EntityFactory */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** EntityType.Builder */
    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1.0F;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        /** create(EntityFactory, SpawnGroup) */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        /** dimensions(float width, float height) */
        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** eyeHeight(float) */
        public class_1300<T> method_55687(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /** maxTrackingRange(int): how far clients see it; nothing is tracked here. */
        public class_1300<T> method_27299(int range) {
            return this;
        }

        /** trackingTickInterval(int) */
        public class_1300<T> method_27300(int interval) {
            return this;
        }

        /** build(String) */
        public class_1299<T> method_5905(String id) {
            float eye = eyeHeight < 0 ? height * 0.85F : eyeHeight;
            return new class_1299<>(factory, spawnGroup, new class_4048(width, height, eye));
        }
    }
}
