/*
 * Reports whether an editor component's text shows benchmark output, requiring both BenchmarkAlloc
 * and ns/op to appear somewhere in it.
 */
package com.selradex.training.learn.lesson.go126

import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class MemoryAllocationOutputStep3 : (TaskRuntimeContext, Component) -> Boolean {
    override fun invoke(taskContext: TaskRuntimeContext, ui: Component): Boolean {
        // A component of another type makes this cast throw.
        val out = ui as EditorComponentImpl
        return out.text.contains("BenchmarkAlloc") && out.text.contains("ns/op")
    }
}
