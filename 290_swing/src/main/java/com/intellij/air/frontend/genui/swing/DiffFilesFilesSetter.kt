/*
 * Passes the incoming value, which must be a List of any elements, to the diff panel's setFiles.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class DiffFilesFilesSetter : Function2<SwingNodeHolder<out GenUiDiffPanel>, Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out GenUiDiffPanel>, value: Any?) {
    holder.component.setFiles(value as List<*>)
  }
}
