/*
 * Base form element that holds one component and an optional help label. Subclasses pick which of
 * the three horizontal parallel groups the component joins. The component is added there together
 * with its tooltip, separated by gapSize. Vertically the component and tooltip always form one
 * centered row. As in the other elements, the help label's visibility follows the container
 * setting each time a group is built.
 */
package com.lorlalin.plugin_pack.container.structure

import com.intellij.ui.components.JBLabel
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.addComponentSequentialWithNullable
import com.lorlalin.plugin_pack.container.createCenteredRow
import com.lorlalin.plugin_pack.container.createHelpLabel
import javax.swing.GroupLayout
import javax.swing.JComponent

abstract class ContainerOneComponent(
    protected val container: FormContainer,
    private val component: JComponent,
    toolTipText: String?,
    private val gapSize: Int = 0
) : ContainerElement {

    private val toolTip = if (toolTipText != null) {
        toolTipText.createHelpLabel()
    } else null

    /**
     * Subclasses return one of the three given groups; the choice decides whether the component
     * lines up with labels, fields or the whole row.
     */
    protected abstract fun getNeededHorizontalGroup(
        mainGroup: GroupLayout.ParallelGroup,
        labelsGroup: GroupLayout.ParallelGroup,
        fieldsGroup: GroupLayout.ParallelGroup,
    ): GroupLayout.ParallelGroup

    override fun addHorizontal(
        mainGroup: GroupLayout.ParallelGroup,
        labelGroup: GroupLayout.ParallelGroup,
        fieldsGroup: GroupLayout.ParallelGroup,
        layout: GroupLayout,
        labelsMaxWidth: Int
    ) {
        // labelsMaxWidth is not used here; placement depends only on the group the subclass
        // chooses.
        val group = getNeededHorizontalGroup(
            mainGroup = mainGroup,
            labelsGroup = labelGroup,
            fieldsGroup = fieldsGroup,
        )

        group.addComponentSequentialWithNullable(
            layout,
            component,
            tooltip = getTooltipComponent(),
            gapSize = gapSize,
        )
    }

    override fun addVertical(
        group: GroupLayout.SequentialGroup,
        layout: GroupLayout,
    ) {
        // Here the row helper is called with layout as its first argument rather than as an
        // extension call.
        group.addGroup(createCenteredRow(layout, component, getTooltipComponent()))
    }

    /**
     * The help label is shown or hidden on each call but never removed from the layout.
     */
    private fun getTooltipComponent(): JBLabel? {
        return toolTip?.also { it.isVisible = container.containerSettings.showHelpTooltips }
    }
}
