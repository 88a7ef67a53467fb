/*
 * Wraps a component and an optional label, and adds them as one row of a UI DSL panel, optionally
 * filling the width.
 */
package com.intellij.platform.daemon.plugins.ui.fields

import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import javax.swing.JComponent
import javax.swing.JLabel

class RenderedField(val component: JComponent, val label: JLabel? = null) {
    fun addRow(panel: Panel, alignWithLabel: Boolean = false, fill: Boolean = true): Row {

        // A blank label is dropped, but with alignWithLabel an empty label still takes the label
        // column.
        val rowLabel = label?.takeIf { !it.text.isBlank() } ?: if (alignWithLabel) JLabel("") else null
        val labelFor = label?.labelFor

        val row = panel.row(rowLabel) {
            val cell = cell(component)
            if (fill) {
                cell.align(AlignX.FILL).resizableColumn()
            }
        }

        if (labelFor != null) {
            label?.labelFor = labelFor
        }

        return row
    }
}
