/*
 * Accepts a menu item whose text exactly equals one of the lesson's three run-item labels,
 * rejecting any such entry that contains both Modify and Coverage.
 */
package com.selradex.training.learn.lesson.go126

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class MemoryAllocationRunItemStep3(private val lesson: GoPulseFasterMemoryAllocation) : (TaskRuntimeContext, Component) -> Boolean {
    override fun invoke(taskContext: TaskRuntimeContext, ui: Component): Boolean {
        val item = ui as ActionMenuItem
        // These are exact equality tests, so a label that only contains runItem as part of longer
        // text fails unless it equals one of the three labels.
        val taskTarget = item.text == lesson.runItem || item.text == lesson.altRunItem || item.text == lesson.thirdRunItem
        // Skip the "Modify ... Coverage" entry, accept every other matching run item
        return taskTarget && !(item.text.contains("Coverage") && item.text.contains("Modify"))
    }
}
