/*
 * Builds a read-only Swing list model from the text drawn while the host repaints a component. A
 * renderer listener takes each text draw command, trims its text, appends it and fires an
 * interval-added notification. The listener is registered under a lifetime that the repaint
 * callback terminates.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import javax.swing.AbstractListModel

class TextListModel(holder: LuxFrontendComponentHolder): AbstractListModel<String>() {
    private val allText = mutableListOf<String>()

    override fun getSize() = allText.size

    override fun getElementAt(index: Int) = allText[index]

    init {
        val listener = object : LuxRendererListener {
            override fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {
                val command = operation.command as? LxDrawTextCommand ?: return
                val trimText = command.text.trim()
                // Whitespace-only text trims to empty and is dropped, so it never gets an index.
                if (trimText.isNotEmpty()) {
                    allText.add(trimText)
                    // The new string's index is the size minus one: after the first add the
                    // interval is 0..0.
                    fireIntervalAdded(this, allText.size - 1, allText.size - 1)
                }
            }
        }
        val lifetimeDefinition = LifetimeDefinition()
        // Collect drawn text only until the forced host repaint has finished
        holder.panel.addRendererListener(lifetimeDefinition, listener)
        holder.panel.forceHostToRepaint {
            lifetimeDefinition.terminate()
        }
    }
}
