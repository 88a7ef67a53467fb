/*
 * Returns true when an editor component's text includes BenchmarkAlloc together with an ns/op
 * result.
 */
package com.selradex.training.learn.lesson.go126

import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class MemoryAllocationOutputStep10 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(taskContext: TaskRuntimeContext, ui: Component): Boolean {
    // The cast throws for any component that is not an EditorComponentImpl.
    val out = ui as EditorComponentImpl
    return out.text.contains("BenchmarkAlloc") && out.text.contains("ns/op")
  }
}
