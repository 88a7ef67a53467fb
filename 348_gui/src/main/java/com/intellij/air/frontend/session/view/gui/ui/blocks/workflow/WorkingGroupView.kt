/*
 * Shows a work group as a plain header above a detail list while it is active, and as a
 * collapsible block once it has a finish time. Each state from the view model goes through update
 * on the EDT, which picks the container, moves the shared details panel into it and refreshes the
 * header text. A one-second Swing timer redraws the elapsed time, but only while the view is
 * showing and the group is active. Detail components come from a stored provider, which is called
 * only when the details are visible.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.util.formatCompactElapsedMillis
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkingGroupViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroupOutcome
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JSeparator
import javax.swing.Timer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.TestOnly

/**
 * Renders a workflow work-item while it is active and as a collapsible block after it completed.
 */
class WorkingGroupView(
  private val viewModel: WorkingGroupViewModel,
) : OpaquePanel(BorderLayout()) {
  private val activeHeaderLabel = createHeaderLabel()
  private val completedHeaderLabel = createHeaderLabel()
  private val activeHeader = createHeader(activeHeaderLabel)
  /**
   * One details panel is moved between activePanel and collapsible; a Swing component has a single
   * parent, so update re-adds it to whichever container is shown.
   */
  private val details = OpaquePanel(VerticalLayout(10))
  private val activePanel = OpaquePanel(BorderLayout()).apply {
    add(activeHeader, BorderLayout.NORTH)
    add(details, BorderLayout.CENTER)
  }
  private val collapsible = CollapsibleBlockPanel().apply {
    headerContent = completedHeaderLabel
    headerSeparatorVisible = true
    content = details
    // Expanding a completed group builds its details on demand from the stored provider.
    onExpandedChanged = { expanded ->
      if (expanded) materializeDetails()
    }
  }
  /**
   * Ticks every 1000 ms on the EDT to refresh the elapsed duration; it is started and stopped only
   * through updateTimer and removeNotify.
   */
  private val timer = Timer(1000) { updateHeader() }
  private var currentState = viewModel.state.value
  private var initialized = false
  private var detailsProvider: (() -> List<JComponent>)? = null

  init {
    border = JBUI.Borders.empty(2, 0)
    // Renders the initial state synchronously so the panel has content before it is shown; later
    // states come from the collector, which launchOnShow runs while the component is showing.
    update(currentState)

    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state.collect { state ->
          withContext(Dispatchers.EDT) { update(state) }
        }
      }
    }
  }

  internal val headerText: String
    get() = if (currentState.finishedAt == null) activeHeaderLabel.text else completedHeaderLabel.text

  internal val isExpandable: Boolean
    get() = collapsible.canCollapse || collapsible.canExpand

  @get:TestOnly
  internal val materializedDetailCount: Int
    get() = details.componentCount

  /**
   * An active group always reports expanded and ignores the setter, because only the completed
   * form can collapse.
   */
  internal var expanded: Boolean
    get() = if (currentState.finishedAt == null) true else collapsible.isExpanded
    set(value) {
      if (currentState.finishedAt != null) {
        collapsible.isExpanded = value
      }
    }

  fun updateDetails(provider: () -> List<JComponent>) {
    detailsProvider = provider
    // When the completed block is collapsed, the provider is stored but not called; the next
    // expansion calls it.
    if (currentState.finishedAt == null || collapsible.isExpanded) {
      materializeDetails()
    }
  }

  private fun materializeDetails() {
    detailsProvider?.let { provider ->
      val components = provider()
      // Reconciles children in place: for provider output [A, B] and current children [A, C, B],
      // index 0 matches and is skipped, B moves from index 2 to 1, and the while loop below then
      // drops the trailing C.
      components.forEachIndexed { index, component ->
        if (index < details.componentCount && details.getComponent(index) === component) {
          return@forEachIndexed
        }
        // A component that is already a child is detached first, so it is reinserted at the
        // requested index.
        if (component.parent === details) {
          details.remove(component)
        }
        details.add(component, index)
      }
      while (details.componentCount > components.size) {
        details.remove(details.componentCount - 1)
      }
      details.revalidate()
      details.repaint()
    }
  }

  override fun addNotify() {
    super.addNotify()
    updateTimer()
  }

  override fun removeNotify() {
    timer.stop()
    super.removeNotify()
  }

  private fun update(state: ThreadGuiWorkingGroup) {
    // Read before currentState is overwritten, so that a change from active to finished can be
    // detected below.
    val wasActive = currentState.finishedAt == null
    currentState = state
    val active = state.finishedAt == null
    if (active) {
      if (activePanel.parent !== this) {
        removeAll()
        activePanel.add(details, BorderLayout.CENTER)
        add(activePanel, BorderLayout.CENTER)
      }
      materializeDetails()
    }
    else {
      if (collapsible.parent !== this) {
        removeAll()
        collapsible.content = details
        add(collapsible, BorderLayout.CENTER)
      }
      collapsible.setExpandable(true)
      // The default expansion is set only on the first render or right after finishing: a group
      // with a final message starts collapsed, any other expanded; later updates keep the user's
      // choice.
      if (!initialized || wasActive) {
        collapsible.isExpanded = !state.hasFinalMessage
      }
    }
    initialized = true
    updateHeader()
    updateTimer()
    revalidate()
    repaint()
  }

  private fun updateTimer() {
    if (isShowing && currentState.finishedAt == null) {
      timer.start()
    }
    else {
      timer.stop()
    }
  }

  private fun updateHeader() {
    val state = currentState
    val text = if (state.hasReliableDuration) {
      // A finished group shows finishedAt minus startedAt, while an active one is measured against
      // the clock, e.g. startedAt 10000 and now 75000 give 65000 ms in compact form.
      val elapsed = formatCompactElapsedMillis((state.finishedAt?.toLong() ?: System.currentTimeMillis()) - state.startedAt)
      ThreadGuiInterfaceBundle.message(headerKey(state.outcome, hasDuration = true), elapsed)
    }
    else {
      ThreadGuiInterfaceBundle.message(headerKey(state.outcome, hasDuration = false))
    }
    activeHeaderLabel.text = text
    activeHeaderLabel.accessibleContext.accessibleName = text
    completedHeaderLabel.text = text
    completedHeaderLabel.accessibleContext.accessibleName = text
    // The collapsible header's accessible name is updated only in the completed form, where that
    // header is shown.
    if (state.finishedAt != null) {
      collapsible.headerAccessibleName = text
    }
  }

  private fun headerKey(outcome: ThreadGuiWorkingGroupOutcome?, hasDuration: Boolean): String {
    val result = when (outcome) {
      null -> "working.group.header.active"
      ThreadGuiWorkingGroupOutcome.Completed -> "working.group.header.completed"
      ThreadGuiWorkingGroupOutcome.UserStopped -> "working.group.header.user.stopped"
      ThreadGuiWorkingGroupOutcome.Failed -> "working.group.header.failed"
      ThreadGuiWorkingGroupOutcome.Disconnected -> "working.group.header.disconnected"
      ThreadGuiWorkingGroupOutcome.Stopped -> "working.group.header.stopped"
    }
    // Messages without a duration argument use the suffixed key, e.g.
    // "working.group.header.failed.no.duration".
    return if (hasDuration) result else "$result.no.duration"
  }

  private fun createHeaderLabel(): SelectableLabel {
    return SelectableLabel().apply {
      foreground = UIUtil.getContextHelpForeground()
      isFocusable = false
    }
  }

  /**
   * Places the label above a separator with an 8-pixel gap below it; only the active form uses
   * this header.
   */
  private fun createHeader(label: SelectableLabel): JComponent {
    return OpaquePanel(BorderLayout()).apply {
      add(label, BorderLayout.NORTH)
      add(JSeparator(), BorderLayout.SOUTH)
      border = JBUI.Borders.emptyBottom(8)
    }
  }
}
