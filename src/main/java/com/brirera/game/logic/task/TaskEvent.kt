/*
 * Task type codes, where id rather than declaration order matches a task's type.
 */
package com.brirera.game.logic.task

enum class TaskEvent(val id: Int) {
    TASK_PRANK(1),
    TASK_CARD(3),
    TASK_BROKE_COMPANY(5),
    TASK_START_GAME(4),
    TASK_USE_PACKAGE(6),
    TASK_TOTAL_MONEY(2),
    TASK_STUDY(7)
}
