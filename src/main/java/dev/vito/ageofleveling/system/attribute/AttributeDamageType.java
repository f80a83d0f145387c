package dev.vito.ageofleveling.system.attribute;

/**
 * Тип урона для расчета бонусов атрибутов.
 *
 * Гибридный урон получает половину прироста физического и магического урона.
 * TRUE-урон бонусов атрибутов не получает.
 */
public enum AttributeDamageType {
    PHYSICAL,
    MAGICAL,
    HYBRID,
    /**
     * TRUE hits from damage() also skip the Evasion roll in allowDamage.
     */
    TRUE
}
