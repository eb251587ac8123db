/*
 * Lists task priorities: UI levels, then default, then background levels.
 */
package tech.galvirix.lkclasslib.common.task;

public enum  Priority {

    UI_TOP,
    UI_NORMAL,
    UI_LOW,
    DEFAULT,
    BG_TOP,
    BG_NORMAL,
    BG_LOW;

}
