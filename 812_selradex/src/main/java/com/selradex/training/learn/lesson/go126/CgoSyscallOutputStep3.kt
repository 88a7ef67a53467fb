/*
 * Returns true when an editor component's text mentions BenchmarkSyscall and also contains an
 * ns/op timing anywhere.
 */
package com.selradex.training.learn.lesson.go126

import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class CgoSyscallOutputStep3 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(taskContext: TaskRuntimeContext, ui: Component): Boolean {
    // Any component that is not an EditorComponentImpl makes this cast throw.
    val out = ui as EditorComponentImpl
    return out.text.contains("BenchmarkSyscall") && out.text.contains("ns/op")
  }
}
