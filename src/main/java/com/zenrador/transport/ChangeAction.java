package com.zenrador.transport;

/**
 * Represents enum for action to be taken against existing records
 */
enum ChangeAction {
    /**
     * No action should be taken
     */
    NONE,
    /**
     * Add a new record
     */
    ADD,
    /**
     * Remove an existing record
     */
    REMOVE,
    /**
     * Replace the values in an existing record
     */
    REPLACE

}
