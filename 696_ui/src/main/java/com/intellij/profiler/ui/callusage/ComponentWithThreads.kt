/*
 * Gives panels that are part of a MainCallTreeDataComponent a data snapshot that exposes the first
 * ThreadList found inside that parent under ThreadList.KEY.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.threadview.ThreadList
import com.intellij.ui.ComponentUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JComponent

/**
 * Part of [MainCallTreeDataComponent].
 */
internal abstract class ComponentWithThreads(protected val parentComponent: MainCallTreeDataComponent) : BorderLayoutPanel(),
                                                                                                         UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    // The search covers the parent's component tree, not just this panel. If several lists exist,
    // only the first found is used; if none exist, the key is left unset.
    ComponentUtil.findComponentsOfType(parentComponent as JComponent, ThreadList::class.java).firstOrNull()?.let { threadList ->
      sink[ThreadList.KEY] = threadList
    }
  }
}
