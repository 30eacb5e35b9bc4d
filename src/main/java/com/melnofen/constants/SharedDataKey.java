package com.melnofen.constants;

/**
 * Bundle keys, used through {@link #name()}.
 */
public enum SharedDataKey {
    /**
     * The constant's name is itself the Bundle key.
     */
    TaskListModel,
    StartDate,
    StartTime,
    EndDate,
    EndTime
}
