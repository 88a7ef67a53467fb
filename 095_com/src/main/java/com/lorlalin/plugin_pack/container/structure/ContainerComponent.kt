/*
 * Wraps one component and an optional help label as a form element that adds itself to both axes
 * of a GroupLayout. Horizontally it goes straight into mainGroup and ignores the label and field
 * columns, so it is not lined up with labelled fields. Vertically its group depends on whether a
 * tooltip exists and on the shrink flag. The help label's visibility is read again from the
 * container settings each time a group is built.
 */
package com.lorlalin.plugin_pack.container.structure

import com.intellij.ui.components.JBLabel
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.addComponentSequentialWithNullable
import com.lorlalin.plugin_pack.container.createCenteredRow
import com.lorlalin.plugin_pack.container.createHelpLabel
import com.lorlalin.plugin_pack.ui.addComponentShrink
import javax.swing.GroupLayout
import javax.swing.JComponent

class ContainerComponent(
    private val container: FormContainer,
    private val component: JComponent,
    private val shrink: Boolean,
    toolTipText: String?,

    private val gapSize: Int,
) : ContainerElement {

    /**
     * The help label is built once here; a null tooltip text means no help label in either axis.
     */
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
        // The helper receives the tooltip even when it is null, along with the gap to use between
        // component and tooltip.
        mainGroup.addComponentSequentialWithNullable(
            layout,
            component,
            tooltip = getTooltipComponent(),
            gapSize = gapSize
        )
    }

    override fun addVertical(
        group: GroupLayout.SequentialGroup,
        layout: GroupLayout,
    ) {
        val tooltip = getTooltipComponent()
        if (tooltip != null) {
            // With shrink, both sit in a centered row; otherwise they share a leading-aligned
            // group where the tooltip stays at exactly its preferred height.
            val localGroup = if (shrink) {
                layout.createCenteredRow(component, tooltip)
            } else {
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(component)
                    .addComponent(tooltip, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
            }
            group.addGroup(localGroup)
        } else {
            // Without a tooltip the component is added alone, shrinkable only when requested.
            if (shrink) {
                group.addComponentShrink(component)
            } else {
                group.addComponent(component)
            }
        }
    }

    /**
     * Visibility is set on each call, so a hidden help label still stays in the layout while
     * following showHelpTooltips at the time of layout.
     */
    private fun getTooltipComponent(): JBLabel? {
        return toolTip?.also { it.isVisible = container.containerSettings.showHelpTooltips }
    }
}
