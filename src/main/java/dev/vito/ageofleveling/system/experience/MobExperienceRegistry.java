/*
 * Static table from class_1299 entries to experience values, used as the fallback for kills whose
 * name matches no keyword.
 */
package dev.vito.ageofleveling.system.experience;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;

public final class MobExperienceRegistry {

    private static final Map<class_1299<?>, Integer> EXPERIENCE = new HashMap<>();

    private MobExperienceRegistry() {
    }

    /**
     * Must run before kills are scored, since until then get returns 0 for every type; running it
     * again rewrites the same values.
     */
    public static void initialize() {
        EXPERIENCE.put(class_1299.field_6051, 10);
        EXPERIENCE.put(class_1299.field_6137, 12);
        EXPERIENCE.put(class_1299.field_6079, 10);
        EXPERIENCE.put(class_1299.field_6046, 15);

        EXPERIENCE.put(class_1299.field_6091, 40);
        EXPERIENCE.put(class_1299.field_6145, 50);
        EXPERIENCE.put(class_1299.field_6099, 60);
        EXPERIENCE.put(class_1299.field_6076, 80);

        EXPERIENCE.put(class_1299.field_38095, 500);
        EXPERIENCE.put(class_1299.field_6116, 5000);
    }

    public static int get(class_1299<?> type) {
        return EXPERIENCE.getOrDefault(type, 0);
    }
}
