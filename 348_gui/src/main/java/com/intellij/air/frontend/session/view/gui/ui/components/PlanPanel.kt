package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.model.StickyPlanState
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
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants

internal class PlanPanel : OpaquePanel(BorderLayout()) {
  private val itemsPanel = object : JPanel(VerticalLayout(5)) {
    override fun doLayout() {
      super.doLayout()
      // Rows get their bounds only here, so a pending reveal is resolved after layout.
      revealRequestedRow()
    }
  }.apply {
    border = JBUI.Borders.empty(2)
  }
  private val itemsScroll = object : JBScrollPane(itemsPanel) {
    override fun getPreferredSize(): Dimension {
      val size = super.getPreferredSize()
      // At most MAX_VISIBLE_TODO_ROWS rows are shown; the rest scrolls.
      val maxHeight = JBUI.scale(TODO_ROW_HEIGHT * MAX_VISIBLE_TODO_ROWS)
      return Dimension(size.width, size.height.coerceAtMost(maxHeight))
    }
  }.apply {
    border = JBUI.Borders.empty()
    isOpaque = false
    viewport.isOpaque = false
    horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
  }
  private var currentPlan: List<ThreadGuiStickyPlanItem> = emptyList()

  /**
   * Row waiting to be scrolled into view. It is kept until both the row and the viewport have a size,
   * see [revealRequestedRow].
   */
  private var requestedRow: Component? = null

  /**
   * Description of the IN_PROGRESS step the last reveal was requested for, so the same step is not revealed again.
   */
  private var revealedTask: String? = null

  init {
    border = JBUI.Borders.empty(2)
    isVisible = false
    add(itemsScroll, BorderLayout.CENTER)
  }

  internal fun render(state: StickyPlanState?) {
    updateItems(state)
  }

  private fun updateItems(state: StickyPlanState?) {
    // Shown only while some step is not DONE. A null state, an empty plan or an all-done plan
    // hides the panel and drops any pending reveal.
    isVisible = state?.plan?.any { it.status != ThreadGuiItemStatus.DONE } == true
    if (!isVisible || state == null) {
      requestedRow = null
      revealedTask = null
      return
    }
    // Rows are synced only when the plan changed, and items are matched by description.
    if (state.plan != currentPlan) {
      currentPlan = itemsPanel.syncIndexedComponents(
        state.plan,
        sameBy { it: ThreadGuiStickyPlanItem -> it.description },
        ::buildItemRow,
        ::updateItemRow,
        currentPlan,
      )
    }
    // This runs even for an unchanged plan; the revealedTask check stops repeated reveals.
    requestRunningRowReveal(state.plan)
  }

  /**
   * Requests the row of the IN_PROGRESS step to be scrolled into view when the running step changes.
   */
  private fun requestRunningRowReveal(plan: List<ThreadGuiStickyPlanItem>) {
    // -1 when nothing is running. getOrNull(-1) then yields null, so both the task and the
    // requested row become null.
    val running = plan.indexOfFirst { it.status == ThreadGuiItemStatus.IN_PROGRESS }
    val task = plan.getOrNull(running)?.description
    // Only a change of the running step's description triggers a reveal. Renders with the same
    // running step leave the scroll position alone.
    if (task == revealedTask) return
    revealedTask = task
    // The row is looked up by the same index as the plan item.
    requestedRow = itemsPanel.getComponents().getOrNull(running)
    revealRequestedRow()
  }

  /**
   * Scrolls [requestedRow] into view once it and the viewport have a size; until then the request is kept.
   *
   * @see requestRunningRowReveal
   */
  private fun revealRequestedRow() {
    val row = requestedRow ?: return
    // A later sync removed the row, so the request is dropped.
    if (row.parent != itemsPanel) {
      requestedRow = null
      return
    }
    val visible = itemsScroll.viewport.viewRect
    // Not laid out yet: the request is kept, and doLayout retries it.
    if (visible.height <= 0 || row.height <= 0) return
    requestedRow = null
    val rows = itemsPanel.getComponents()
    // The first and last rows extend to the panel edges, so the panel padding is revealed with them.
    val top = if (row == rows.firstOrNull()) 0 else row.y
    val bottom = if (row == rows.lastOrNull()) itemsPanel.height else row.y + row.height
    val y = when {
      // Above the viewport: align the row's top with the viewport's top.
      top < visible.y -> top
      // Already fully visible, so no scroll is needed.
      bottom <= visible.y + visible.height -> return
      // Below the viewport: align the row's bottom with the viewport's bottom.
      else -> bottom - visible.height
    }
    // This clamp keeps the view from scrolling past the end. For example, a panel of 200 and a
    // viewport of 96 give a maximum of 104.
    val maxPosition = (itemsPanel.height - visible.height).coerceAtLeast(0)
    itemsScroll.viewport.viewPosition = Point(visible.x, y.coerceIn(0, maxPosition))
  }

  private fun buildItemRow(item: ThreadGuiStickyPlanItem): JBLabel {
    return JBLabel(getPlanItemDescription(item.status, item.description), getPlanItemIcon(item.status), SwingConstants.LEFT).apply {
      border = JBUI.Borders.empty(2, 4)
      foreground = getPlanItemForeground(item.status)
      // The tooltip and accessible name use the raw description, without the strike-through HTML.
      toolTipText = item.description
      accessibleContext.accessibleName = item.description
    }
  }

  private fun updateItemRow(row: JBLabel, item: ThreadGuiStickyPlanItem) {
    row.apply {
      text = getPlanItemDescription(item.status, item.description)
      icon = getPlanItemIcon(item.status)
      foreground = getPlanItemForeground(item.status)
      toolTipText = item.description
      accessibleContext.accessibleName = item.description
    }
  }

  private fun getPlanItemDescription(status: ThreadGuiItemStatus, description: String): String =
    if (status == ThreadGuiItemStatus.DONE) "<html><strike>${StringUtil.escapeXmlEntities(description)}</strike></html>" else description

  private fun getPlanItemForeground(status: ThreadGuiItemStatus) =
    if (status == ThreadGuiItemStatus.DONE) ThreadGuiColors.secondaryForeground else UIUtil.getLabelForeground()

  private fun getPlanItemIcon(status: ThreadGuiItemStatus) =
    when (status) {
      ThreadGuiItemStatus.DONE -> ThreadGuiColors.secondaryIcon(AllIcons.Actions.Checked)
      ThreadGuiItemStatus.IN_PROGRESS -> AnimatedIcon.Default()
      ThreadGuiItemStatus.PENDING -> AirThreadGUIFrontendIcons.TodoItem
      ThreadGuiItemStatus.ERROR -> AllIcons.General.Error
      ThreadGuiItemStatus.CANCELED -> AllIcons.Actions.Cancel
    }

  private companion object {
    private const val TODO_ROW_HEIGHT = 24
    private const val MAX_VISIBLE_TODO_ROWS = 4
  }
}
