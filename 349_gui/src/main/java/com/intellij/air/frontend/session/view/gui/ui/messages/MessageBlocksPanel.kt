/*
 * Renders one message's blocks as a Swing panel: block changes reported by MessageBlocksSource are
 * queued, drained on EDT and applied to MessageBlocksRouter, which is built around the
 * MessageBlocksView holding the child views. One coroutine in the panel's own scope drains the
 * queue on each signal, and another feeds the thinking-visibility setting to the router; when
 * either path changes something, the panel revalidates, repaints and calls onRendered. revealBlock
 * drains pending changes first, then searches the router's routes and trailer for an event id,
 * expanding groups and subagents along the way. dispose must run on EDT.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ui.blocks.subagent.SubagentView
import com.intellij.air.frontend.session.view.gui.ui.blocks.workflow.WorkflowView
import com.intellij.air.frontend.session.view.gui.ui.blocks.workflow.WorkingGroupView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.MessageBlocksSource
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.util.concurrency.ThreadingAssertions

import java.awt.BorderLayout

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Blocks panel bound to one message's [MessageBlocksSource] and its own lifetime scope.
 *
 * Routes the message blocks into child views and applies queued block changes on EDT.
 */
class MessageBlocksPanel(
  private val source: MessageBlocksSource,
  parentScope: CoroutineScope,
  private val onRendered: () -> Unit = {},
) : OpaquePanel(BorderLayout()), Disposable {
  // Cancelled in dispose, which stops both collector coroutines launched in init.
  private val lifeScope: CoroutineScope = parentScope.viewLifeScope("${javaClass.simpleName}")

  private val view: MessageBlocksView = MessageBlocksView(this, lifeScope)
  // Only the current value is passed to the router constructor; later values reach it through the
  // collector started in init.
  private val thinkingVisibility: StateFlow<Boolean> = AirThreadGuiSettings.getInstance().showAgentThinkingUpdates

  // The router owns thinking visibility and routing.
  private val router: MessageBlocksRouter = MessageBlocksRouter(view, source, thinkingVisibility.value)

  private val changes = QueuedBlockChanges()

  init {
    add(view, BorderLayout.CENTER)

    // Render the initial children synchronously, then start the signal-driven tree updater.
    // Both collectors run on EDT.
    source.addBlocksListener(changes)
    // The listener is registered before this synchronous drain, so anything it has queued by now
    // is rendered before the panel is shown.
    applyPendingChanges()
    // UNDISPATCHED runs the loop in the current call up to its first suspension instead of waiting
    // for a later EDT dispatch.
    lifeScope.launch(Dispatchers.EDT, start = CoroutineStart.UNDISPATCHED) { showLaterBlocks() }
    lifeScope.launch(Dispatchers.EDT, start = CoroutineStart.UNDISPATCHED) {
      thinkingVisibility.collect(::showThinking)
    }
  }

  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    source.removeBlocksListener(changes)
    // The scope is cancelled before the views are disposed, so no collector touches a disposed
    // view.
    lifeScope.cancel()
    view.disposeViews()
    // Keep no working groups cached for this source.
    source.workingGroups.retain(source, emptySet())
  }

  /**
   * Applies the pending changes each time the change queue signals.
   */
  private suspend fun showLaterBlocks() {
    for (signal in changes.signals) {
      applyPendingChanges()
    }
  }

  /**
   * Applies all queued block changes to the router and refreshes the panel if any were applied.
   */
  private fun applyPendingChanges() {
    val batch = changes.takeAll()
    // An empty batch skips the revalidate, repaint and onRendered call.
    if (batch.isEmpty()) return
    for (change in batch) {
      change.applyTo(router)
    }
    routesChanged()
  }

  private fun showThinking(visible: Boolean) {
    // The router reports whether anything changed; a false result leaves the panel untouched.
    if (router.setThinkingVisible(visible)) routesChanged()
  }

  private fun routesChanged() {
    revalidate()
    repaint()
    onRendered()
  }

  internal fun revealBlock(eventId: ThreadGuiChatEventId): JComponent? {
    // Draining first makes the search see blocks that are queued but not yet routed.
    applyPendingChanges()
    router.revealHiddenThought(eventId)
    // Routes are searched in order and the first match wins; the trailer is tried only when no
    // route matches.
    return revealWithin(router.currentRoutes, eventId)
      ?: router.currentTrailer?.let { revealSingle(it, eventId) }
  }

  private fun revealWithin(routes: List<MessageBlockRoute>, eventId: ThreadGuiChatEventId): JComponent? =
    routes.firstNotNullOfOrNull { revealRoute(it, eventId) }

  private fun revealRoute(route: MessageBlockRoute, eventId: ThreadGuiChatEventId): JComponent? = when (route) {
    is MessageBlockRoute.Single -> revealSingle(route, eventId)

    is MessageBlockRoute.Workflow -> revealWorkflow(route, eventId)

    is MessageBlockRoute.Working -> {
      // Containment is checked before expanding, so groups without the event stay collapsed; when
      // the component is not a WorkingGroupView, the view model's expansion is used instead.
      if (route.details.any { routeContains(it, eventId) }) {
        (view.componentFor(route.key) as? WorkingGroupView)?.expandForReveal() ?: route.viewModel.expansion.expand()
        revealWithin(route.details, eventId)
      }
      else {
        null
      }
    }
  }

  private fun revealWorkflow(route: MessageBlockRoute.Workflow, eventId: ThreadGuiChatEventId): JComponent? {
    if (!route.viewModel.ownsEventId(eventId)) return null
    route.viewModel.expansion.expand()
    return (view.componentFor(route.key) as? WorkflowView)?.revealChild(eventId)
  }

  private fun revealSingle(route: MessageBlockRoute.Single, eventId: ThreadGuiChatEventId): JComponent? {
    val block = route.block
    if (block.eventId == eventId) return view.componentFor(route.key)
    if (block is SubagentViewModel && block.containsDescendant(eventId)) {
      // The view model is asked first, then the SubagentView locates the descendant component.
      block.requestReveal(eventId)
      return (view.componentFor(route.key) as? SubagentView)?.revealDescendant(eventId)
    }
    return null
  }

  private fun routeContains(route: MessageBlockRoute, eventId: ThreadGuiChatEventId): Boolean = when (route) {
    is MessageBlockRoute.Single -> {
      // Mirrors revealSingle's matching without requesting any reveal or expansion.
      route.block.eventId == eventId || route.block is SubagentViewModel && (route.block as SubagentViewModel).containsDescendant(eventId)
    }
    is MessageBlockRoute.Workflow -> route.viewModel.ownsEventId(eventId)
    is MessageBlockRoute.Working -> route.details.any { routeContains(it, eventId) }
  }
}
