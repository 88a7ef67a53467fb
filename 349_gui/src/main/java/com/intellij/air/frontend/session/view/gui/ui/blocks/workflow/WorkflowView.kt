/*
 * Shows a workflow group as a collapsible panel with a header and lazily built details. Two EDT
 * collectors in lifeScope drive it: state updates the header, expandability, semantic client
 * properties and details, and the expansion flow sets the panel's expanded flag. User toggles
 * write back to the view model. dispose cancels lifeScope, stopping both collectors.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockPanelFactory
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import java.awt.BorderLayout
import javax.swing.JComponent
import com.intellij.util.ui.JBUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.jetbrains.annotations.ApiStatus

/**
 * A collapsible workflow group.
 *
 * Shell, body and hover behaviour come from [CollapsibleBlockPanel]; this panel keeps the
 * [WorkflowHeaderView] header and the lazily created [WorkflowExpandBlockView] content.
 * The view cancels its own life scope on [dispose].
 */
@ApiStatus.Internal
class WorkflowView(
  private val viewModel: WorkflowGroupViewModel,
  parentScope: CoroutineScope,
) : OpaquePanel(BorderLayout()), Disposable {
  private val lifeScope = parentScope.viewLifeScope(javaClass.simpleName)
  private val headerView = WorkflowHeaderView()
  /**
   * Latest details from state, kept so content created or expanded later starts from the newest
   * list.
   */
  private var currentDetails: List<AgentToolViewModel<*>> = emptyList()
  private var expandBlockView: WorkflowExpandBlockView? = null

  private val collapsibleBlock = CollapsibleBlockPanel(separateHeaderHover = true).apply {
    setHeaderContent(headerView)
    setOnExpandedChanged { expanded ->
      viewModel.expansion.setExpanded(expanded)
      // Details reach the content only while expanded, so re-expanding resyncs with the latest
      // list.
      if (expanded) expandBlockView?.update(currentDetails)
    }
    setLazyContent(this@WorkflowView) { childDisposable ->
      WorkflowExpandBlockView(lifeScope).also {
        Disposer.register(childDisposable, it)
        // Clears the reference when the content's disposable ends, so later updates and lookups
        // skip the disposed panel.
        Disposer.register(childDisposable, Disposable { expandBlockView = null })
        expandBlockView = it
        it.update(currentDetails)
      }
    }
  }

  /**
   * The setter writes only to the view model. The panel follows through the expansion collector.
   */
  var expanded: Boolean
    get() = collapsibleBlock.isExpanded
    set(value) = viewModel.expansion.setExpanded(value)

  init {
    border = JBUI.Borders.empty(2, 0)
    add(collapsibleBlock, BorderLayout.CENTER)
    renderEach(lifeScope, viewModel.state, Dispatchers.EDT, ::update)
    renderEach(lifeScope, viewModel.expansion.expanded, Dispatchers.EDT) { collapsibleBlock.isExpanded = it }
  }

  /** Expands the group and returns the mounted detail component for [eventId], if any. */
  fun revealChild(eventId: ThreadGuiChatEventId): JComponent? {
    viewModel.expansion.expand()
    // Sets the panel directly rather than waiting for the collector. It returns null while no
    // content is mounted.
    collapsibleBlock.isExpanded = true
    return expandBlockView?.componentFor(eventId)
  }

  /**
   * Applies a group state: header, expandability, the mounted identity of the approval
   * owner and the expanded details.
   */
  private fun update(state: WorkflowGroupState) {
    // Other states are ignored and the previous rendering stays.
    if (state !is WorkflowGroupState.Group) return

    currentDetails = state.details
    collapsibleBlock.updateWorkflowHeader(headerView, state.header)
    // Header toggle is offered only when there are details to show.
    collapsibleBlock.isExpandable = state.details.isNotEmpty()
    collapsibleBlock.isExpanded = viewModel.expansion.expanded.value
    val approvalOwner = state.approvalOwner
    // Without an approval owner the three semantic properties are cleared. Otherwise the factory
    // writes the owner's identity onto this panel, and the cast expects an
    // AgentMessageBlockViewModel.
    if (approvalOwner == null) {
      putClientProperty("air.thread.gui.semantic.id", null)
      putClientProperty("air.thread.gui.semantic.kind", null)
      putClientProperty("air.thread.gui.semantic.model", null)
    }
    else {
      MessageBlockPanelFactory.applyMountedIdentity(this, approvalOwner as AgentMessageBlockViewModel)
    }
    if (collapsibleBlock.isExpanded) expandBlockView?.update(currentDetails)
    revalidate()
    repaint()
  }

  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    lifeScope.cancel()
  }
}
