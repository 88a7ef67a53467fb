/*
 * Collects the trimmed, non-blank text of text draw commands applied on a panel's buffer into an
 * append-only Swing list model. A renderer listener is attached under a fresh lifetime and the
 * host is forced to repaint; the repaint callback terminates that lifetime, which bounds how long
 * text is captured.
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

  init {
    val listener = object : LuxRendererListener {
      override fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {
        val textCommand = operation.command as? LxDrawTextCommand ?: return
        val text = textCommand.text.trim()
        if (text.isEmpty()) return

        allText += text
        // Reports one added row at the new last index, so the third string gives the interval 2 to
        // 2.
        fireIntervalAdded(this, allText.size - 1, allText.size - 1)
      }
    }

    val lifetime = LifetimeDefinition()

    holder.panel.addRendererListener(lifetime, listener)
    holder.panel.forceHostToRepaint { lifetime.terminate() }
  }

  override fun getSize() = allText.size
  override fun getElementAt(index: Int) = allText[index]
}
