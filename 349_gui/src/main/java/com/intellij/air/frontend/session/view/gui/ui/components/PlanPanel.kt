/*
 * Shows a sticky plan as a short, scrollable list with one row per plan item, each styled by its
 * status. render decides whether the panel is visible, syncs the rows against the last plan and
 * then asks for the first in-progress row to be scrolled into view. That scroll request is kept in
 * requestedRow and retried from itemsPanel's doLayout, because a row has no size until it is laid
 * out. revealedTask records the running task that was last revealed, so the view only moves when
 * the running task changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.model.StickyPlanState
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.FadingRowText
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.sameBy
import com.intellij.air.frontend.session.view.gui.ui.util.syncIndexedComponents
import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants

internal class PlanPanel : OpaquePanel(BorderLayout()) {
  private val itemsPanel: JPanel
  private val itemsScroll: JBScrollPane
  private var currentPlan: List<ThreadGuiStickyPlanItem> = emptyList()
  /**
   * Row waiting to be scrolled into view. It is cleared once handled, or when the row is no longer
   * a child of itemsPanel.
   */
  private var requestedRow: Component? = null
  /**
   * Description of the in-progress item last asked to be revealed. It is null when nothing is
   * running or the panel is hidden.
   */
  private var revealedTask: String? = null

  init {
    val todoLayout = VerticalLayout(5)
    itemsPanel = object : JPanel(todoLayout) {
      // A row can only be scrolled into view once it has been laid out
      override fun doLayout() {
        super.doLayout()
        revealRequestedRow()
      }
    }
    itemsPanel.border = JBUI.Borders.empty(2)

    itemsScroll = object : JBScrollPane(itemsPanel) {
      // Limits the visible part of the plan to a few rows
      override fun getPreferredSize(): Dimension {
        val size = super.getPreferredSize()
        // For example, 24 * 4 = 96 unscaled pixels. Taller content scrolls inside this height.
        val maxHeight = JBUI.scale(TODO_ROW_HEIGHT) * MAX_VISIBLE_TODO_ROWS
        return Dimension(size.width, size.height.coerceAtMost(maxHeight))
      }
    }
    itemsScroll.border = JBUI.Borders.empty()
    itemsScroll.isOpaque = false
    itemsScroll.viewport.isOpaque = false
    itemsScroll.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    itemsScroll.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED

    border = JBUI.Borders.empty(2)
    isVisible = false
    add(itemsScroll, BorderLayout.CENTER)
  }

  internal fun render(state: StickyPlanState?) {
    updateItems(state)
  }

  private fun updateItems(state: StickyPlanState?) {
    // The panel hides when there is no state, the plan is empty or every item is DONE. A plan
    // whose items are only ERROR or CANCELED still shows.
    isVisible = state != null && state.plan.isNotEmpty() && state.plan.any { it.status != ThreadGuiItemStatus.DONE }
    // Resetting both fields means the running row is revealed again after the panel reappears.
    if (!isVisible || state == null) {
      requestedRow = null
      revealedTask = null
      return
    }

    // Rows are only resynced when the list differs from the last synced one. Items are matched by
    // description, and the returned list becomes the baseline for the next comparison.
    if (state.plan != currentPlan) {
      currentPlan = itemsPanel.syncIndexedComponents(
        state.plan,
        sameBy(ThreadGuiStickyPlanItem::description),
        ::buildItemRow,
        ::updateItemRow,
        currentPlan
      )
    }
    // This runs even for an unchanged plan; the revealedTask check inside prevents repeated
    // scrolling.
    requestRunningRowReveal(state.plan)
  }

  private fun requestRunningRowReveal(plan: List<ThreadGuiStickyPlanItem>) {
    // indexOfFirst gives -1 when no item is running, and getOrNull then yields null, so both
    // runningTask and requestedRow become null.
    val runningIndex = plan.indexOfFirst { item -> item.status == ThreadGuiItemStatus.IN_PROGRESS }
    val runningTask = plan.getOrNull(runningIndex)?.description
    // If the running task is the same as before, including null == null, there is no new scroll.
    // The user's own scrolling is therefore not undone on each render.
    if (runningTask == revealedTask) return

    revealedTask = runningTask
    requestedRow = itemsPanel.components.getOrNull(runningIndex)
    // This is tried at once. If the row is not laid out yet, doLayout retries it.
    revealRequestedRow()
  }

  private fun revealRequestedRow() {
    val row = requestedRow ?: return
    // The row was removed by a later sync, so the request is dropped.
    if (row.parent != itemsPanel) {
      requestedRow = null
      return
    }

    val visibleRect = itemsScroll.viewport.viewRect
    // Before layout the view or the row can have zero height. The request stays pending so the
    // next doLayout can retry it.
    if (visibleRect.height <= 0 || row.height <= 0) return
    requestedRow = null

    val rows = itemsPanel.components
    // The first and last rows reach the panel edges, so itemsPanel's border padding also comes
    // into view.
    val top = if (row == rows.firstOrNull()) 0 else row.y
    val bottom = if (row == rows.lastOrNull()) itemsPanel.height else row.y + row.height
    // Example: the view is at y=0 with height 96, and the row is at y=120 with height 24. Its
    // bottom (144) exceeds 96, so targetY = 144 - 96 = 48. A row that is already fully visible
    // causes no scroll.
    val targetY = when {
      top < visibleRect.y -> top
      bottom > visibleRect.y + visibleRect.height -> bottom - visibleRect.height
      else -> return
    }
    // Example: a panel height of 150 with a view height of 96 gives maxY = 54. This keeps the
    // position inside the scrollable range.
    val maxY = (itemsPanel.height - visibleRect.height).coerceAtLeast(0)
    itemsScroll.viewport.viewPosition = Point(visibleRect.x, targetY.coerceIn(0, maxY))
  }

  private fun buildItemRow(item: ThreadGuiStickyPlanItem): FadingRowText<JBLabel> {
    val label = JBLabel().apply {
      border = JBUI.Borders.empty(2, 4)
    }
    // New rows are styled through updateItemRow, so built and reused rows look the same.
    return FadingRowText(label).also { row ->
      updateItemRow(row, item)
    }
  }

  private fun updateItemRow(row: FadingRowText<JBLabel>, item: ThreadGuiStickyPlanItem) {
    val label = row.text
    label.text = getPlanItemDescription(item.status, item.description)
    label.icon = getPlanItemIcon(item.status)
    label.foreground = getPlanItemForeground(item.status)
    // The accessible name and tooltip get the plain description rather than the HTML markup.
    label.accessibleContext.accessibleName = item.description
    row.tooltipText = item.description
  }

  private fun getPlanItemDescription(status: ThreadGuiItemStatus, description: String): String {
    // The description is escaped so that characters such as < are not read as HTML inside the
    // strike tags.
    return if (status == ThreadGuiItemStatus.DONE) {
      "<html><strike>${StringUtil.escapeXmlEntities(description)}</strike></html>"
    } else description
  }

  private fun getPlanItemForeground(status: ThreadGuiItemStatus): Color {
    return if (status == ThreadGuiItemStatus.DONE) {
      ThreadGuiColors.secondaryForeground
    } else UIUtil.getLabelForeground()
  }

  private fun getPlanItemIcon(status: ThreadGuiItemStatus): Icon {
    // Because this when is an expression, it must cover every status.
    return when (status) {
      ThreadGuiItemStatus.DONE -> ThreadGuiColors.secondaryIcon(AllIcons.Actions.Checked)
      ThreadGuiItemStatus.IN_PROGRESS -> AnimatedIcon.Default.INSTANCE
      ThreadGuiItemStatus.PENDING -> AirThreadGUIFrontendIcons.TodoItem
      ThreadGuiItemStatus.ERROR -> AllIcons.General.Error
      ThreadGuiItemStatus.CANCELED -> AllIcons.Actions.Cancel
    }
  }

  companion object {
    /**
     * This is an unscaled pixel height used only for the scroll pane's height cap. Actual row
     * heights come from layout.
     */
    private const val TODO_ROW_HEIGHT = 24
    private const val MAX_VISIBLE_TODO_ROWS = 4
  }
}
