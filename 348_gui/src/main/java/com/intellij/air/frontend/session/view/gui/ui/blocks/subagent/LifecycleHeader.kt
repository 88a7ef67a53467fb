/*
 * Builds the header row of the subagent block: a muted action label followed by a link that runs
 * the owner's callback when clicked. update replaces both texts at once. setHovered, from
 * ToolHeaderHoverable, changes only the action label's colour.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.ListLayout

internal class LifecycleHeader(
    onLinkActivated: () -> Unit,
) : OpaquePanel(ListLayout.horizontal(ACTION_NAME_GAP)), ToolHeaderHoverable {
    private val action = SelectableLabel().apply {
        isFocusable = false
    }

    private val name = ActionLink("") {
        onLinkActivated()
    }

    init {
        add(action)
        add(name)
        // Sets the muted colour before any hover event, because nothing else gives the action
        // label a foreground.
        setHovered(false)
    }

    fun update(
        actionText: String,
        nameText: String,
    ) {
        action.text = actionText
        name.text = nameText
    }

    /**
     * Only the action label changes colour on hover; the name link keeps its own styling.
     */
    override fun setHovered(value: Boolean) {
        action.foreground = if (value) ThreadGuiColors.hoverForeground else ThreadGuiColors.mutedForeground
    }

    private companion object {
        private const val ACTION_NAME_GAP = 4
    }
}
