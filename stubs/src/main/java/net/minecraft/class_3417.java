/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.sound.SoundEvents (intermediary class_3417): the
 * sounds the mod plays. Sounds are counted by the worlds, not played. A few are registry
 * entries in the game, and so here.
 */
package net.minecraft;

public final class class_3417 {
    /**
     * Each sound here is named after its own field, unlike the game, where each sound event
     * carries a namespaced identifier. A name seen here is therefore never a game sound id.
     */
    public static final class_3414 field_14545 = new class_3414("field_14545");
    public static final class_3414 field_14550 = new class_3414("field_14550");
    public static final class_3414 field_14600 = new class_3414("field_14600");
    public static final class_3414 field_14649 = new class_3414("field_14649");
    public static final class_3414 field_14669 = new class_3414("field_14669");
    public static final class_3414 field_14671 = new class_3414("field_14671");
    public static final class_3414 field_14702 = new class_3414("field_14702");
    public static final class_3414 field_14703 = new class_3414("field_14703");
    public static final class_3414 field_14706 = new class_3414("field_14706");
    public static final class_3414 field_14709 = new class_3414("field_14709");
    public static final class_3414 field_14713 = new class_3414("field_14713");
    public static final class_3414 field_14733 = new class_3414("field_14733");
    public static final class_3414 field_14792 = new class_3414("field_14792");
    public static final class_3414 field_14833 = new class_3414("field_14833");
    public static final class_3414 field_14840 = new class_3414("field_14840");
    public static final class_3414 field_14843 = new class_3414("field_14843");
    public static final class_3414 field_14858 = new class_3414("field_14858");
    public static final class_3414 field_14859 = new class_3414("field_14859");
    public static final class_6880<class_3414> field_14862 = class_6880.of(new class_3414("field_14862"));
    public static final class_3414 field_14865 = new class_3414("field_14865");
    public static final class_3414 field_14873 = new class_3414("field_14873");
    public static final class_3414 field_14879 = new class_3414("field_14879");
    public static final class_3414 field_14880 = new class_3414("field_14880");
    public static final class_3414 field_14891 = new class_3414("field_14891");
    public static final class_3414 field_14905 = new class_3414("field_14905");
    public static final class_3414 field_14908 = new class_3414("field_14908");
    public static final class_3414 field_14917 = new class_3414("field_14917");
    public static final class_3414 field_14919 = new class_3414("field_14919");
    public static final class_3414 field_14931 = new class_3414("field_14931");
    public static final class_3414 field_14941 = new class_3414("field_14941");
    public static final class_3414 field_14967 = new class_3414("field_14967");
    public static final class_3414 field_14987 = new class_3414("field_14987");
    public static final class_3414 field_14999 = new class_3414("field_14999");
    public static final class_3414 field_15013 = new class_3414("field_15013");
    public static final class_3414 field_15016 = new class_3414("field_15016");
    public static final class_3414 field_15081 = new class_3414("field_15081");
    public static final class_3414 field_15119 = new class_3414("field_15119");
    public static final class_3414 field_15150 = new class_3414("field_15150");
    public static final class_6880<class_3414> field_15152 = class_6880.of(new class_3414("field_15152"));
    public static final class_3414 field_15170 = new class_3414("field_15170");
    public static final class_3414 field_15195 = new class_3414("field_15195");
    public static final class_3414 field_15233 = new class_3414("field_15233");
    public static final class_3414 field_15236 = new class_3414("field_15236");
    public static final class_3414 field_23116 = new class_3414("field_23116");
    public static final class_3414 field_24063 = new class_3414("field_24063");
    public static final class_3414 field_26942 = new class_3414("field_26942");
    public static final class_3414 field_26944 = new class_3414("field_26944");
    public static final class_3414 field_26980 = new class_3414("field_26980");
    public static final class_3414 field_28081 = new class_3414("field_28081");
    public static final class_3414 field_38060 = new class_3414("field_38060");
    public static final class_3414 field_38068 = new class_3414("field_38068");
    public static final class_3414 field_38366 = new class_3414("field_38366");
    public static final class_3414 field_38830 = new class_3414("field_38830");
    public static final class_3414 field_43154 = new class_3414("field_43154");
    public static final class_3414 field_47196 = new class_3414("field_47196");
    public static final class_6880<class_3414> field_49049 = class_6880.of(new class_3414("field_49049"));

    private class_3417() {
    }
}
