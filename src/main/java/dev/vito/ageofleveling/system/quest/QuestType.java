package dev.vito.ageofleveling.system.quest;

/**
 * Quest categories. name() is sent to the client, whose quest screen matches these names.
 */
public enum QuestType {
    DAILY,
    TRAINING,
    CLASS_CHANGE
}
