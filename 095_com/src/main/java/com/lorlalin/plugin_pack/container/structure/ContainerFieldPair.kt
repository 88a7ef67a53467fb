/*
 * Places a label and its field, plus an optional help label, into a GroupLayout form. The
 * horizontal placement depends on the container's alignFields setting: the label and field either
 * go into shared label and field columns or into one self-contained row. The vertical placement is
 * always a single centered row of label, field and tooltip. The help label's visibility follows
 * showHelpTooltips whenever a group is built.
 */
package com.lorlalin.plugin_pack.container.structure

import com.intellij.ui.components.JBLabel
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.addComponentSequentialWithNullable
import com.lorlalin.plugin_pack.container.createCenteredRow
import com.lorlalin.plugin_pack.container.createHelpLabel
import com.lorlalin.plugin_pack.container.createSequentialGroupWithGap
import javax.swing.GroupLayout
import javax.swing.JComponent

class ContainerFieldPair(
    private val container: FormContainer,
    private val label: JComponent,
    private val field: JComponent,
    toolTipText: String?,

    private val gapSize: Int,
) : ContainerElement {

    private val toolTip = if (toolTipText != null) {
        toolTipText.createHelpLabel()
    } else null

    override fun addHorizontal(
        mainGroup: GroupLayout.ParallelGroup,
        labelGroup: GroupLayout.ParallelGroup,
        fieldsGroup: GroupLayout.ParallelGroup,
        layout: GroupLayout,
        labelsMaxWidth: Int
    ) {
        val tooltip = getTooltipComponent()
        // Aligned mode: the field and tooltip join the shared fieldsGroup and the label joins
        // labelGroup, so every field starts at the same x whatever the label widths are.
        if (container.containerSettings.alignFields) {
            fieldsGroup.addComponentSequentialWithNullable(
                layout,
                field,
                tooltip
            )

            // The label is wrapped in a sequential group that starts with gapSize, so the gap sits
            // before the label.
            labelGroup.addGroup(createGroupWithLabel(layout))
        } else {
            // Unaligned mode: label, field and tooltip form one sequential row in mainGroup, so
            // where the field starts depends on this label's width.
            val group = createGroupWithLabel(layout)
            group.addComponent(field)

            getTooltipComponent()?.also {
                group.addComponent(it)
            }

            mainGroup.addGroup(group)
        }
    }

    private fun createGroupWithLabel(layout: GroupLayout): GroupLayout.SequentialGroup {
        return layout.createSequentialGroupWithGap(gapSize).also {
            it.addComponent(label)
        }
    }

    override fun addVertical(
        group: GroupLayout.SequentialGroup,
        layout: GroupLayout,
    ) {
        // The vertical layout ignores alignFields and always centers label, field and tooltip in
        // one row.
        group.addGroup(layout.createCenteredRow(label, field, getTooltipComponent()))
    }

    private fun getTooltipComponent(): JBLabel? {
        return toolTip?.also { it.isVisible = container.containerSettings.showHelpTooltips }
    }
}
