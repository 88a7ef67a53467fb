/*
 * Displays a subagent tool call as a collapsible block: a header on top and, when expanded, a
 * details panel stacked over the nested message blocks, with a footer action that opens the output
 * in the editor. While the component is showing, the view model's state and message blocks are
 * combined and rendered on the EDT. Expanding or collapsing passes the flag to the view model and
 * recomputes what is visible. Rendering reads renderContext and isExpanded from the base view, so
 * it always reflects their current values.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.OutputPreviewFooter
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasCollapsibleDetails
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasInlineDetails
import com.intellij.air.frontend.session.view.gui.ui.messages.MessageBlocksPanel
import com.intellij.air.frontend.session.view.gui.ui.util.createOpenInEditorAction
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import javax.swing.BoxLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine

/**
 * View for a subagent tool call
 */
internal class SubagentView(viewModel: SubagentViewModel) : ToolBasedBlockView<SubagentViewModel>(viewModel) {
    private val headerView = ToolCallHeaderView(viewModel)
    private val detailsView = ToolCallExpandBlockView()
    /**
     * The padding is 16 on the left and 8 on the other sides, which sets nested messages in from
     * the block edge.
     */
    private val messageView = MessageBlocksPanel(viewModel.message.blocks, embedded = false).apply {
        border = JBUI.Borders.empty(8, 16, 8, 8)
    }
    private val outputPreviewFooter = OutputPreviewFooter(action = createOpenInEditorAction(viewModel::openOutputInEditor))
    private val expandedContent = OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(detailsView)
        add(messageView)
    }

    init {
        setHeaderContent(headerView)
        setCollapsibleContent(expandedContent, outputPreviewFooter)
        subscribeToViewModel(viewModel)
    }

    /**
     * Renders from the current flow values instead of waiting for the next emission, so a new
     * render context applies at once.
     */
    override fun onRenderContextChanged() {
        headerView.applyRenderContext(renderContext)
        render(viewModel.state.value, viewModel.message.blocks.value)
    }

    private fun subscribeToViewModel(vm: SubagentViewModel) {
        launchOnShow(javaClass.simpleName) {
            launch {
                // combine emits again when either flow changes, so every render gets a matching
                // state and block list; Swing components are then updated on the EDT.
                combine(vm.state, vm.message.blocks) { state, blocks -> state to blocks }.collect { (state, blocks) ->
                    withContext(Dispatchers.EDT) { render(state, blocks) }
                }
            }

            launch {
                // After each block change the collapsible area is laid out again, because the
                // nested panel's size may have changed.
                messageView.collectBlocks(vm.message.blocks) {
                    refreshCollapsibleContent()
                }
            }
        }
    }

    override fun onExpandedChanged(expanded: Boolean) {
        // The flag is stored first because the visibility checks below read isExpanded.
        viewModel.setOutputExpanded(expanded)
        updateExpandedContent(viewModel.state.value, viewModel.message.blocks.value)
    }

    private fun updateExpandedContent(
        state: ToolModelState,
        blocks: List<AgentMessageBlockViewModel<*>>,
    ) {
        val hasDetails = state.hasCollapsibleDetails(renderContext)
        // For example, a state without details, with no blocks and with 0 output bytes leaves the
        // block unexpandable.
        setExpandable(hasDetails || blocks.isNotEmpty() || state.outputBytes > 0)
        detailsView.update(state, isExpanded, renderContext)
        messageView.isVisible = isExpanded && blocks.isNotEmpty()
        outputPreviewFooter.isVisible = isExpanded && state.outputTruncated
        refreshCollapsibleContent()
    }

    private fun render(state: ToolModelState, blocks: List<AgentMessageBlockViewModel<*>>) {
        headerView.update(state)
        setLeadingIconTopAligned(state.hasInlineDetails(renderContext))
        // The header is set again so its accessible name follows the current state.
        setHeaderContent(headerView, headerView.accessibleName(state))
        updateExpandedContent(state, blocks)
        revalidate()
        repaint()
    }
}
