/*
 * Builds a list model of the non-blank text drawn by the host renderer during one forced repaint,
 * registering a render listener under a lifetime that the repaint callback ends.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import javax.swing.AbstractListModel

class LuxInspectorDialogTextListModel(holder: LuxFrontendComponentHolder) : AbstractListModel<String>() {
  private val allText = mutableListOf<String>()

  override fun getSize(): Int = allText.size

  override fun getElementAt(index: Int): String = allText[index]

  init {
    val renderListener = object : LuxRendererListener {
      override fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {
        // Draw operations other than text commands are skipped.
        val command = operation.command as? LxDrawTextCommand ?: return
        val text = command.text.trim()
        // Whitespace-only text is dropped after trimming.
        if (text.isEmpty()) return

        allText.add(text)
        // Signals one new row at the appended index, e.g. index 3 once size reaches 4.
        fireIntervalAdded(this, allText.size - 1, allText.size - 1)
      }
    }

    val disposable = LifetimeDefinition()
    holder.panel.addRendererListener(disposable, renderListener)

    // Collect text drawn during the forced repaint, then stop listening.
    holder.panel.forceHostToRepaint { disposable.terminate() }
  }
}
