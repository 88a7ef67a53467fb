/*
 * Gathers the trimmed, non-blank strings of text draw commands applied to the panel's buffer into
 * a read-only Swing list model. It registers a renderer listener under its own lifetime, then ends
 * that lifetime in the repaint callback.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import javax.swing.AbstractListModel

class LuxTextListModel(luxComponentHolder: LuxFrontendComponentHolder) : AbstractListModel<String>() {

  private val allText = mutableListOf<String>()

  init {
    luxComponentHolder.panel.apply {
      val listener = object : LuxRendererListener {
        override fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {
          // Operations whose command is not a text command are ignored.
          val textCommand = operation.command as? LxDrawTextCommand ?: return
          val text = textCommand.text.trim()
          // Whitespace-only strings are dropped, so "  ok " is stored as "ok".
          if (text.isBlank()) return
          allText.add(text)
          // The new string's index is the last one, for example 2 to 2 after the third string.
          this@LuxTextListModel.fireIntervalAdded(this, allText.size - 1, allText.size - 1)
        }
      }

      // Ending this lifetime removes the listener.
      val lifetime = LifetimeDefinition()

      addRendererListener(lifetime, listener)

      // The listener only collects text drawn during one forced repaint
      luxComponentHolder.panel.forceHostToRepaint { lifetime.terminate() }
    }
  }

  override fun getSize(): Int {
    return allText.size
  }

  override fun getElementAt(index: Int): String {
    return allText[index]
  }
}
