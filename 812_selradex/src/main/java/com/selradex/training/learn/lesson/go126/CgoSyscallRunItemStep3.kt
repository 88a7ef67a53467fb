/*
 * Accepts a menu item for running the syscall benchmark when its text names BenchmarkSyscall or
 * gobench main_test.go and also carries the runner's start-action label.
 */
package com.selradex.training.learn.lesson.go126

import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import training.dsl.TaskRuntimeContext
import training.dsl.dropMnemonic
import java.awt.Component

internal class CgoSyscallRunItemStep3 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(taskContext: TaskRuntimeContext, ui: Component): Boolean {
    val item = ui as ActionMenuItem
    // Both checks are case-sensitive substring tests, so either name anywhere in the label passes.
    val taskTarget = item.text.contains("BenchmarkSyscall") || item.text.contains("gobench main_test.go")
    // The label is read from ExecutionBundle and passed through dropMnemonic before the substring
    // check.
    return taskTarget && item.text.contains(dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")))
  }
}
