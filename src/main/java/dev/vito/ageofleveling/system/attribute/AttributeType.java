package dev.vito.ageofleveling.system.attribute;

/**
 * The five player attributes. The order is part of the protocol: the status screen sends the
 * ordinal (0..4 in this order) and ModPayloads indexes values() with it.
 */
public enum AttributeType {
    STRENGTH,
    AGILITY,
    VITALITY,
    INTELLIGENCE,
    PERCEPTION
}
