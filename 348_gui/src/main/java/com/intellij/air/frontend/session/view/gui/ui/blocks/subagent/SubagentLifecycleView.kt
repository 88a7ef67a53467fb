/*
 * Shows a subagent lifecycle event as a collapsible block. The block has a subagent tool icon, a
 * LifecycleHeader with an action phrase and the subagent name, and an expandable Markdown panel
 * holding the description. It renders once when built, then again on the EDT for each lifecycle
 * value emitted while it is shown. Each render pushes one value into the header, the details panel
 * and both accessible names. canExpand and descriptionText let other code in the module read the
 * block's expand state and the last rendered description.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.messages.ExpandableContentPanel
import com.intellij.air.frontend.session.view.gui.ui.util.toolIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentLifecycleViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import javax.swing.SwingConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubagentLifecycleView(
    override val viewModel: SubagentLifecycleViewModel,
) : MessageBlockView<SubagentLifecycleViewModel>() {
    /**
     * The callback reads lifecycle.value at click time, so the link opens the subagent id current
     * then.
     */
    private val header = LifecycleHeader {
        viewModel.chatSessionContext.openSubagent(viewModel.lifecycle.value.subagentId)
    }

    private val details = MarkdownPanel().apply {
        border = JBUI.Borders.empty(6, 20)
        setContentForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND)
    }

    private val detailsContainer = ExpandableContentPanel(details, 1).apply {
        border = RoundBorder()
    }

    private val block = CollapsibleBlockPanel().apply {
        setLeadingVisualOffset(-1, -1)
        setLeading(
            JBLabel(toolIcon(ThreadGuiToolType.Subagent)).apply {
                verticalAlignment = SwingConstants.CENTER
            },
        )
        setHeaderContent(header)
        setContent(detailsContainer)
        isExpandable = true
    }

    /**
     * Keeps the last description so descriptionText can return it without reading back from the
     * Markdown panel.
     */
    private var currentDescription: String = ""

    init {
        add(block, BorderLayout.CENTER)
        render(viewModel.lifecycle.value)
        launchOnShow(javaClass.simpleName) {
            // Unlike the async task row, render receives the emitted value itself rather than
            // re-reading lifecycle.value.
            viewModel.lifecycle.collect { value ->
                withContext(Dispatchers.EDT) {
                    render(value)
                }
            }
        }
    }

    internal val canExpand: Boolean
        get() = block.canExpand

    internal val descriptionText: String
        get() = currentDescription

    private fun render(value: ThreadGuiSubagentLifecycleBlock) {
        val action = value.actionText()
        header.update(action, value.name)
        currentDescription = value.description
        details.setText(value.description)
        // Called after setText on every render, so the container is refreshed against the new
        // description.
        detailsContainer.refresh()
        // For example, action text "Failed" and name "worker" give "Failed worker". The same
        // string is used for the block header and for this view.
        val accessibleName = "$action ${value.name}"
        block.setHeaderAccessibleName(accessibleName)
        accessibleContext.accessibleName = accessibleName
    }
}
