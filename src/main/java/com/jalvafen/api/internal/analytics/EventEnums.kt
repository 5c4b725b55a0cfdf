package com.jalvafen.api.internal.analytics

/**
 * Enum class representing different events that can be tracked in the analytics system.
 *
 * These events can be used to track the lifecycle of activities or other significant
 * states within the analytics framework.
 */
enum class EventEnums {
    /**
     * Declared in activity lifecycle order; reordering changes ordinals and values() order.
     */
    EVENT_CREATED,
    EVENT_STARTED,
    EVENT_RESUMED,
    EVENT_PAUSED,
    EVENT_STOPPED,
}
