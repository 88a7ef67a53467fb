/*
 * Matches a menu item against the pin-tab text supplied at construction by passing the item's text
 * and that text to isToStringContains.
 */
package com.selradex.training.learn.lesson.go126

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

internal class CgoSyscallPinTabStep4(private val pinTabText: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(taskContext: TaskRuntimeContext, component: Component): Boolean {
    // Components that are not an ActionMenuItem make this cast throw.
    val item = component as ActionMenuItem
    return isToStringContains(item.text, pinTabText)
  }
}
