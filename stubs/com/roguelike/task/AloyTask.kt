// Stand-in for an outside task library's task type: one step of start-up work run on a context.
package com.roguelike.task

interface AloyTask<T> {
    fun execute(context: T)
}
