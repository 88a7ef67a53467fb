package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.image.layout.ColumnLayout
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockPanelFactory
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.util.syncIndexedComponents
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import java.awt.Component
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

/**
 * The expanded workflow content: one capability panel per detail, stacked as direct
 * children of an opaque, gap-separated [ColumnLayout].
 *
 * Children are synced by index against the reference identity of the detail view
 * models via [syncIndexedComponents]; panels are created by [MessageBlockPanelFactory]
 * and disposed when they are removed.
 */
internal class WorkflowExpandBlockView(private val parentScope: CoroutineScope) :
  OpaquePanel(ColumnLayout(ITEM_GAP)), Disposable {
  /**
   * Stays index-aligned with the child components. componentFor relies on detail i being child i.
   */
  private var currentDetails: List<AgentToolViewModel<*>> = emptyList()

  /** The materialized capability component for [eventId], if that detail is currently mounted. */
  fun componentFor(eventId: ThreadGuiChatEventId): JComponent? =
    currentDetails.indexOfFirst { it.eventId == eventId }
      .takeIf { it in 0 until componentCount }
      ?.let(::getComponent)
      ?.let { it as? JComponent }

  /** Index-matched sync of detail identity. */
  fun update(details: List<AgentToolViewModel<*>>) {
    // Structural list equality; an equal list skips the sync, revalidate and repaint entirely.
    if (details == currentDetails) return

    // Matching uses reference identity, so a new view-model instance at an index rebuilds that
    // panel even if its content is equal.
    currentDetails = syncIndexedComponents(
      this,
      details,
      { a, b -> a === b },
      {
        // Every detail must be an AgentMessageBlockViewModel; any other type throws
        // ClassCastException here.
        val message = it as AgentMessageBlockViewModel
        MessageBlockPanelFactory.create(
          message,
          parentScope,
          MessageBlockRenderContext.WorkflowDetail,
        )
      },
      { _, _ -> },
      currentDetails,
      ::disposeDetail,
    )
    revalidate()
    repaint()
  }

  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    // Disposes the children but does not remove them from the panel.
    for (c in components) disposeDetail(c)
  }

  private fun disposeDetail(c: Component) {
    // Children that are not Disposable are left as they are.
    if (c is Disposable) Disposer.dispose(c)
  }

  private companion object {
    /** Gap between vertically stacked detail components. */
    const val ITEM_GAP: Int = 1
  }
}
