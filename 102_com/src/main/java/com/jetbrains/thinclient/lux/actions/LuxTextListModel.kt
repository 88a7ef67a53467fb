/*
 * Collects the trimmed, non-empty text of text draw commands applied by the panel's renderer, and
 * exposes it as a Swing list model in arrival order. The listener lives under a private lifetime
 * that the forced repaint's callback terminates, which ends the capture.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import javax.swing.AbstractListModel

class LuxTextListModel(holder: LuxFrontendComponentHolder) : AbstractListModel<String>() {
  private val allText = mutableListOf<String>()

  init {
    val lifetime = LifetimeDefinition()
    holder.panel.addRendererListener(lifetime, object : LuxRendererListener {
      override fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {
        // Non-text commands and missing text return early; whitespace-only text trims to empty and
        // is skipped.
        val text = (operation.command as? LxDrawTextCommand)?.text?.trim() ?: return
        if (text.isNotEmpty()) {
          allText += text
          // The renderer listener itself is reported as the event source
          fireIntervalAdded(this, allText.size - 1, allText.size - 1)
        }
      }
    })
    holder.panel.forceHostToRepaint {
      lifetime.terminate()
    }
  }

  override fun getSize(): Int = allText.size

  override fun getElementAt(index: Int): String = allText[index]
}
