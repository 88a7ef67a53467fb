/*
 * Renders a workflow group as a collapsible block whose header follows the view model's state and
 * whose detail view is built only on first expansion. Each state passes through update, which
 * caches the details, refreshes the header, toggles expandability and sets or clears semantic
 * client properties. The detail view is refreshed from the cached list only while expanded or when
 * it gets expanded.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.factories.MessageBlockPanelFactory
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupViewModel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.launch
import java.awt.BorderLayout

internal class WorkflowView(
  private val viewModel: WorkflowGroupViewModel,
) : OpaquePanel(BorderLayout()) {
  private val headerView = WorkflowHeaderView()
  private var expandBlockView: WorkflowExpandBlockView? = null
  /**
   * Latest details, kept so the lazily built view and later expansions can render them without the
   * state.
   */
  private var currentDetails: List<AgentToolViewModel<*>> = emptyList()

  private val collapsibleBlock = CollapsibleBlockPanel().apply {
    setHeaderContent(headerView)
    setOnExpandedChanged { expanded ->
      if (expanded) expandBlockView?.update(currentDetails)
    }
    // Built on first expansion; the reference is stored so later updates can reach it.
    setLazyContent {
      WorkflowExpandBlockView().also { view ->
        expandBlockView = view
        view.update(currentDetails)
      }
    }
  }

  init {
    border = JBUI.Borders.empty(2, 0)
    add(collapsibleBlock, BorderLayout.CENTER)

    // Renders the current value at once, so the panel has content before collection starts.
    update(viewModel.state.value)

    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state.collect { update(it) }
      }
    }
  }

  var expanded: Boolean
    get() = collapsibleBlock.isExpanded
    set(value) { collapsibleBlock.isExpanded = value }

  private fun update(state: WorkflowGroupState) {
    // Non-Group states are ignored and the previous rendering stays.
    if (state !is WorkflowGroupState.Group) return
    currentDetails = state.details

    collapsibleBlock.updateWorkflowHeader(headerView, state.header)
    // A group with no details cannot be expanded.
    collapsibleBlock.setExpandable(state.details.isNotEmpty())
    val approvalOwner = state.approvalOwner
    // Clears all four semantic properties so identity from an earlier state does not linger.
    if (approvalOwner == null) {
      putClientProperty("air.thread.gui.semantic.id", null)
      putClientProperty("air.thread.gui.semantic.kind", null)
      putClientProperty("air.thread.gui.semantic.type", null)
      putClientProperty("air.thread.gui.semantic.status", null)
    }
    else {
      MessageBlockPanelFactory.applyMountedIdentity(this, approvalOwner)
      putClientProperty("air.thread.gui.semantic.status", approvalOwner.status.value.name)
    }

    // Collapsed views are skipped; the expand listener refreshes them from currentDetails when
    // opened.
    if (collapsibleBlock.isExpanded) {
      expandBlockView?.update(currentDetails)
    }

    revalidate()
    repaint()
  }
}
