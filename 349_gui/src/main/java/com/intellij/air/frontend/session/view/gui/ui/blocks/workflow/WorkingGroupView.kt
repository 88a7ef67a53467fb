/*
 * Shows a working group as a Swing panel with a header and a column of detail components. While
 * the group has no `finishedAt`, a header label shows the elapsed time, refreshed by a one-second
 * timer, above a details column that is always filled. Once the group is finished, the same
 * details panel moves into a collapsible block, and its expanded state is stored in the view
 * model. Each emission of the combined state, header-visibility and expansion flows runs `update`
 * on the EDT, which picks the container, refreshes the header and starts or stops the timer.
 * Detail components come from a provider and exist only while the block is expanded.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.layout.ColumnLayout
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.presentation.BlockHeaderFont
import com.intellij.air.frontend.session.view.gui.ui.util.formatCompactElapsedMillis
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkingGroupViewModel
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroupOutcome
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JSeparator
import javax.swing.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class WorkingGroupView(
  private val viewModel: WorkingGroupViewModel,
  parentScope: CoroutineScope,
) : OpaquePanel(BorderLayout()), Disposable {
  companion object {
    private const val MILLIS_PER_SECOND: Long = 1000L
  }

  private val lifeScope = parentScope.viewLifeScope(this.javaClass.simpleName)
  private val activeHeaderLabel = createHeaderLabel()
  private val completedHeaderLabel = createHeaderLabel()
  private val activeHeader = createHeader(activeHeaderLabel)
  /**
   * A single details panel is moved between `activePanel`, `collapsible` and this view; a Swing
   * component has only one parent, so the old container must be cleared before the panel is added
   * elsewhere.
   */
  private val details = OpaquePanel(ColumnLayout(10))
  private val activePanel = OpaquePanel(BorderLayout()).apply {
    add(activeHeader, BorderLayout.NORTH)
    add(details, BorderLayout.CENTER)
  }
  private val collapsible = CollapsibleBlockPanel(true).apply {
    setHeaderContent(completedHeaderLabel)
    setHeaderSeparatorVisible(true)
    setContent(details)
    // The expansion is saved only for finished groups, because the `expanded` getter reports an
    // active group as always expanded.
    setOnExpandedChanged { expanded ->
      if (currentState.finishedAt != null) {
        viewModel.expansion.setExpanded(expanded)
      }
      if (expanded) {
        materializeDetails()
      }
      else {
        releaseDetails()
      }
    }
  }
  /**
   * The Swing timer fires on the EDT, so `updateHeader` can touch the labels directly.
   */
  private val timer = Timer(MILLIS_PER_SECOND.toInt()) { updateHeader() }
  private var currentState = viewModel.state.value
  private var detailsProvider: (() -> List<JComponent>)? = null
  private var detailsReleaser: (() -> Unit)? = null
  private var detailsMaterialized = false

  init {
    border = JBUI.Borders.empty(2, 0)

    // The triple serves only as a trigger: `update` reads `showsHeader` and expansion from the
    // view model itself, so a change in any of the three flows re-runs it.
    lifeScope.renderEach(
      combineState(viewModel.state, viewModel.showsHeader, viewModel.expansion.expanded) { state, showsHeader, expanded ->
        Triple(state, showsHeader, expanded)
      },
      Dispatchers.EDT,
    ) { (state, _, _) -> update(state) }
  }

  /**
   * Returns the text of whichever header label matches the current container, or an empty string
   * when no header is shown.
   */
  fun getHeaderText(): String {
    if (!viewModel.showsHeader.value) {
      return ""
    }
    return if (currentState.finishedAt == null) activeHeaderLabel.text else completedHeaderLabel.text
  }

  internal fun isExpandable(): Boolean = collapsible.canCollapse || collapsible.canExpand

  /**
   * The setter does nothing while the group is active; for a finished group it saves the value and
   * re-applies the layout.
   */
  internal var expanded: Boolean
    get() = currentState.finishedAt == null || viewModel.expansion.expanded.value
    set(value) {
      if (currentState.finishedAt != null) {
        viewModel.expansion.setExpanded(value)
        update(currentState)
      }
    }

  /**
   * Clearing the flag makes the next materialization sync against the new provider, even if
   * components from an earlier provider are still attached.
   */
  fun updateDetails(provider: () -> List<JComponent>, release: () -> Unit) {
    detailsProvider = provider
    detailsReleaser = release
    detailsMaterialized = false
    if (expanded) {
      materializeDetails()
    }
  }

  /**
   * While collapsed, index edits are skipped, because the next materialization pulls the full list
   * from the provider anyway.
   */
  fun insertDetail(index: Int, component: () -> JComponent) {
    if (!detailsMaterialized) {
      return
    }
    details.add(component(), index)
    detailsChanged()
  }

  fun removeDetail(index: Int) {
    if (!detailsMaterialized) {
      return
    }
    details.remove(index)
    detailsChanged()
  }

  fun replaceDetail(index: Int, component: () -> JComponent) {
    if (!detailsMaterialized) {
      return
    }
    details.remove(index)
    details.add(component(), index)
    detailsChanged()
  }

  private fun detailsChanged() {
    details.revalidate()
    details.repaint()
  }

  /**
   * Also calls `materializeDetails` directly, so the details are filled even when `update` took a
   * path that does not fill them.
   */
  fun expandForReveal() {
    viewModel.expansion.expand()
    update(currentState)
    materializeDetails()
  }

  // Syncs the details panel with the provided components, leaving those already in place untouched.
  private fun materializeDetails() {
    if (detailsMaterialized) {
      return
    }
    // With no provider set, the flag stays false, so a later `updateDetails` followed by expansion
    // still fills the panel.
    val components = detailsProvider?.invoke() ?: return
    detailsMaterialized = true
    components.forEachIndexed { index, component ->
      if (index < details.componentCount && details.getComponent(index) === component) {
        return@forEachIndexed
      }
      // Removing the component first makes the target index refer to the list without it.
      if (component.parent === details) {
        details.remove(component)
      }
      details.add(component, index)
    }
    while (details.componentCount > components.size) {
      details.remove(details.componentCount - 1)
    }
    detailsChanged()
  }

  private fun releaseDetails() {
    if (!detailsMaterialized) {
      return
    }
    // The flag is cleared before the components are removed, and only then is the releaser called,
    // so the owner can drop its references.
    detailsMaterialized = false
    details.removeAll()
    detailsReleaser?.invoke()
    detailsChanged()
  }

  override fun dispose() {
    // Swing state and the timer are touched here, so disposal must happen on the EDT.
    ThreadingAssertions.assertEventDispatchThread()
    lifeScope.cancel()
    timer.stop()
  }

  override fun addNotify() {
    super.addNotify()
    // `updateTimer` checks `isShowing`, so the timer is re-evaluated once the panel joins a
    // visible hierarchy.
    updateTimer()
  }

  override fun removeNotify() {
    timer.stop()
    super.removeNotify()
  }

  private fun update(state: ThreadGuiWorkingGroup) {
    currentState = state
    // With no header, the view is hidden whenever it is collapsed, because there is nothing left
    // to click to expand it.
    isVisible = viewModel.showsHeader.value || expanded
    if (viewModel.showsHeader.value) {
      updateContainer()
      updateHeader()
    }
    else {
      // Without a header, the details sit directly in this view, with no label or collapse
      // control.
      if (details.parent != this) {
        removeAll()
        add(details, BorderLayout.CENTER)
      }
      if (expanded) {
        materializeDetails()
      }
      else {
        releaseDetails()
      }
    }
    updateTimer()
    revalidate()
    repaint()
  }

  private fun updateContainer() {
    val active = currentState.finishedAt == null
    if (active) {
      if (activePanel.parent != this) {
        removeAll()
        activePanel.add(details, BorderLayout.CENTER)
        add(activePanel, BorderLayout.CENTER)
      }
      // Active groups are always expanded, so their details are always filled.
      materializeDetails()
    }
    else {
      if (collapsible.parent != this) {
        removeAll()
        collapsible.setContent(details)
        add(collapsible, BorderLayout.CENTER)
      }
      collapsible.setExpandable(true)
      // The expansion is restored from the view model each time; a collapsed state releases the
      // detail components.
      collapsible.setExpanded(viewModel.expansion.expanded.value)
      if (!collapsible.isExpanded) {
        releaseDetails()
      }
    }
  }

  private fun updateTimer() {
    // The timer ticks only for a visible header of an unfinished group that is on screen.
    val active = viewModel.showsHeader.value &&
                 currentState.finishedAt == null &&
                 isShowing
    if (active) {
      timer.start()
    }
    else {
      timer.stop()
    }
  }

  private fun updateHeader() {
    val group = currentState
    val text = if (group.hasReliableDuration) {
      val end = group.finishedAt ?: System.currentTimeMillis()
      // Example: `startedAt` 10000, now 75000 and 5000 ms paused give 60000 ms to the formatter.
      val elapsedMillis = end - group.startedAt - group.pausedDurationMillis
      val elapsed = formatCompactElapsedMillis(elapsedMillis)
      ThreadGuiBundle.message(headerKey(group.outcome, hasDuration = true), elapsed)
    }
    else {
      ThreadGuiBundle.message(headerKey(group.outcome, hasDuration = false))
    }
    // Both labels get the same text, so switching containers shows the current value without
    // another refresh.
    activeHeaderLabel.text = text
    activeHeaderLabel.accessibleContext.accessibleName = text
    completedHeaderLabel.text = text
    completedHeaderLabel.accessibleContext.accessibleName = text
    if (group.finishedAt != null) {
      collapsible.setHeaderAccessibleName(text)
    }
  }

  private fun headerKey(outcome: ThreadGuiWorkingGroupOutcome?, hasDuration: Boolean): String {
    val key = when (outcome) {
      null -> "working.group.header.active"
      ThreadGuiWorkingGroupOutcome.Completed -> "working.group.header.completed"
      ThreadGuiWorkingGroupOutcome.UserStopped -> "working.group.header.user.stopped"
      ThreadGuiWorkingGroupOutcome.Failed -> "working.group.header.failed"
      ThreadGuiWorkingGroupOutcome.Disconnected -> "working.group.header.disconnected"
      ThreadGuiWorkingGroupOutcome.Stopped -> "working.group.header.stopped"
    }
    // For example, `Failed` without a reliable duration gives the key
    // `working.group.header.failed.no.duration`, which takes no argument.
    return if (hasDuration) key else "$key.no.duration"
  }

  private fun createHeaderLabel() = SelectableLabel().apply {
    foreground = UIUtil.getContextHelpForeground()
    isFocusable = false
  }

  private fun createHeader(label: SelectableLabel): JComponent = OpaquePanel(BorderLayout()).apply {
    BlockHeaderFont.markHeader(this)
    add(label, BorderLayout.NORTH)
    add(JSeparator(), BorderLayout.SOUTH)
    border = JBUI.Borders.emptyBottom(8)
  }
}
