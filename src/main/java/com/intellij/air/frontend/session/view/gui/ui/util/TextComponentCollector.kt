package com.intellij.air.frontend.session.view.gui.ui.util

import java.awt.Component
import java.awt.Container
import javax.swing.text.JTextComponent

/**
 * Recursively collects every non-empty [JTextComponent] (JTextPane,
 * JTextArea, JEditorPane, etc.) beneath [root]. The walk skips invisible
 * subtrees and empty text components, and descends through intermediate
 * containers to find the leaves.
 */
internal object TextComponentCollector {
    fun collect(root: Container): List<JTextComponent> {
        val out = ArrayList<JTextComponent>()
        traverse(root, out)
        return out
    }

    private fun traverse(
        component: Component,
        out: MutableList<JTextComponent>
    ) {
        // A hidden component excludes its whole subtree, even children that are visible.
        if (!component.isVisible) return
        if (component is JTextComponent) {
            // A null document counts as empty.
            val length = component.document?.length ?: 0
            if (length > 0) out.add(component)
        }
        // JTextComponent is itself a Container, so its children are walked too, depth-first in
        // child order.
        if (component is Container) {
            for (i in 0 until component.componentCount) {
                traverse(component.getComponent(i), out)
            }
        }
    }
}
