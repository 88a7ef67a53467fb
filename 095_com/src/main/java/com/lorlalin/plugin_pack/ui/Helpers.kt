/*
 * Swing layout helpers for building plugin UI panels. One helper installs a GroupLayout with
 * automatic gaps, and the addComponent shorthands pass fixed min, preferred and max size triples.
 * The panel builders send both the Array and List overloads to one private function, which lays
 * components in a BoxLayout row or column with 5-pixel spacers between them. onTextChange adapts
 * editor document events to a plain callback.
 */
package com.lorlalin.plugin_pack.ui

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.ui.EditorTextField
import java.awt.Component
import java.awt.Dimension
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Installs the layout on the receiver and returns it. Gaps between components are always on;
 * passing false leaves out the gaps at the container edges.
 */
fun JPanel.createGroupLayout(mainPanel: Boolean = true): GroupLayout {
    val layout = GroupLayout(this)
    layout.autoCreateGaps = true
    layout.autoCreateContainerGaps = mainPanel
    this.layout = layout
    return layout
}

fun GroupLayout.ParallelGroup.addComponentShrink(component: JComponent): GroupLayout.ParallelGroup {
    // Minimum and maximum are both the preferred size, so the component keeps its preferred size
    // along this axis.
    return this.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
}

fun GroupLayout.SequentialGroup.addComponentShrink(component: JComponent): GroupLayout.SequentialGroup {
    return this.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
}

fun GroupLayout.ParallelGroup.addComponentNotResize(component: JComponent): GroupLayout.ParallelGroup {
    // The minimum comes from the component, so it can shrink to that, but it never grows past its
    // preferred size.
    return this.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
}

fun GroupLayout.SequentialGroup.addComponentWide(component: JComponent): GroupLayout.SequentialGroup {
    // Minimum is held at the preferred size, and the maximum comes from the component, so it can
    // grow but not shrink.
    return this.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE)
}

fun createHorizontalPanel(components: Array<Component>, addSpace: Boolean = true): JPanel {
    return createPanel(components.toList(), BoxLayout.X_AXIS, addSpace)
}

fun createHorizontalPanel(components: List<Component>, addSpace: Boolean = true): JPanel {
    return createPanel(components, BoxLayout.X_AXIS, addSpace)
}

fun createVerticalPanel(components: Array<Component>, addSpace: Boolean = true): JPanel {
    return createPanel(components.toList(), BoxLayout.Y_AXIS, addSpace)
}

fun createVerticalPanel(components: List<Component>, addSpace: Boolean = true): JPanel {
    return createPanel(components, BoxLayout.Y_AXIS, addSpace)
}

private fun createPanel(components: List<Component>, direction: Int, addSpace: Boolean): JPanel {
    val panel = JPanel()
    panel.border = BorderFactory.createEmptyBorder()
    panel.layout = BoxLayout(panel, direction)
    panel.isOpaque = false
    // An empty list gives an empty panel, and this return also keeps components.last() from
    // throwing.
    if (components.isEmpty()) return panel
    // A spacer follows every item but the last, so three components lay out as component, gap,
    // component, gap, component.
    val last = components.dropLast(1)
    last.forEach {
        panel.add(it)
        if (addSpace) {
            // The spacer is 5 pixels along the layout axis and 0 across it.
            panel.add(Box.createRigidArea(if (direction == BoxLayout.Y_AXIS) Dimension(0, 5) else Dimension(5, 0)))
        }
    }
    panel.add(components.last())
    return panel
}

fun EditorTextField.onTextChange(listener: () -> Unit) {
    this.addDocumentListener(object : DocumentListener {
        override fun documentChanged(event: DocumentEvent) {
            // Runs on every document change, and the event details are not passed on.
            listener()
        }
    })
}
