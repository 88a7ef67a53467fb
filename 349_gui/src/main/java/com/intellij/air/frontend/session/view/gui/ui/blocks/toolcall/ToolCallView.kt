/*
 * Shows a regular tool call as a header plus expandable content that is built only when the
 * collapsible content is first needed. Each state from the view model is collected on the EDT into
 * render(). render() updates the header, icon alignment, expandability and, when it exists, the
 * expand block. The expand block reference is cleared when its content disposable is disposed.
 * Expansion changes are written back to the view model, and the block is updated again in a later
 * EDT task.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ui.blocks.CollapsibleContent
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasExpandableContent
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasInlineDetails
import com.intellij.air.frontend.session.view.gui.viewmodels.createOpenInEditorAction
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer

import javax.swing.SwingUtilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Transcript presentation of a regular tool call: a header and lazily created expandable
 * content with the tool details and output.
 */
class ToolCallView(
    viewModel: ToolViewModel,
    parentScope: CoroutineScope,
) : ToolBasedBlockView<ToolViewModel>(viewModel, parentScope) {
    private val headerView = ToolCallHeaderView(viewModel, this, lifeScope)

    /**
     * This is null until the lazy content factory runs, and again after that content is disposed.
     */
    private var expandBlockView: ToolCallExpandBlockView? = null

    /**
     * Last rendered state, which onExpandedChanged reuses so it can update the block without a new
     * emission.
     */
    private var currentState: ToolModelState? = null

    init {
        setHeaderContent(headerView)
        // The factory runs lazily. The view is disposed together with contentDisposable, and it
        // receives an action that opens the output in an editor.
        setLazyCollapsibleContent { contentDisposable ->
            val view = ToolCallExpandBlockView(
                lifeScope,
                viewModel.chatSessionContext.transcriptReadiness,
                viewModel.chatSessionContext.issueLinkProject,
                createOpenInEditorAction { viewModel.openOutputInEditor() },
            )
            Disposer.register(contentDisposable, view)
            Disposer.register(contentDisposable) {
                // The field is cleared only if it still points to this view, so a newer view
                // created meanwhile is kept.
                if (expandBlockView === view) {
                    expandBlockView = null
                }
            }
            expandBlockView = view
            CollapsibleContent(view, footer = view.previewFooter)
        }
        // Every state emission is rendered on the EDT.
        renderEach(lifeScope, viewModel.state, Dispatchers.EDT) { render(it) }
    }

    /**
     * Expandability and icon alignment depend on the render context, so the current state is
     * rendered again.
     */
    override fun onRenderContextChanged() {
        headerView.applyRenderContext(renderContext)
        render(viewModel.state.value)
    }

    override fun onExpandedChanged(newValue: Boolean) {
        viewModel.outputExpanded = newValue
        // Before the first render there is no state to apply, and only the view model flag is
        // updated.
        val state = currentState ?: return
        SwingUtilities.invokeLater {
            // The state or the expansion can change before the EDT task runs; skip the update if this event is stale.
            if (currentState != state || isExpanded != newValue) return@invokeLater
            expandBlockView?.update(state, newValue, renderContext)
            refreshCollapsibleContent()
        }
    }

    private fun render(state: ToolModelState) {
        currentState = state
        headerView.update(state)
        setLeadingIconTopAligned(hasInlineDetails(state, renderContext))
        setHeaderContent(headerView, headerView.accessibleName(state))
        setExpandable(hasExpandableContent(state, renderContext))
        // The expand block is updated only if it has been created. Otherwise the lazy factory
        // builds it later.
        expandBlockView?.update(state, isExpanded, renderContext)
        refreshCollapsibleContent()
        revalidate()
        repaint()
    }
}
