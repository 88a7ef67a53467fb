/*
 * Renders a paged, read-only table from a GenUiTableData snapshot and reports clicks on clickable
 * cells and on per-row action buttons through two callbacks. setData stores the snapshot, clamps
 * the page, rebuilds the columns, sizes them and refreshes the pager. The model exposes only the
 * current page's rows, and each cell value is the whole row object, so one shared renderer picks
 * the field by column index. Mouse events are hit-tested against the same ActionsCell the renderer
 * paints, so button indices match the order of the declared actions.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.text.NumberFormat
import java.util.Locale
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.table.AbstractTableModel
import javax.swing.table.TableCellRenderer
import kotlinx.serialization.json.JsonObject

/**
 * A read-only, paginated GenUI data table:
 *  - header + clickable cells underlined on hover,
 *  - row hover tint,
 *  - a "Previous / Next" pager,
 *  - a per-row actions cell: one button per declared action,
 *  - tinted Badge pills in status columns,
 *  - numeric cells right-aligned with thousands separators,
 *  - columns auto-sized to their content (capped), with action/number/badge columns fixed
 *    and text columns free to grow.
 */
public class GenUiDataTable : JPanel(BorderLayout()) {

  /** Invoked with the zero-based row index and the column index for a click on a `clickable` cell. */
  public var onCell: ((row: Int, column: Int) -> Unit)? = null

  /** Invoked with the zero-based row and the 0-based action index for a button click. */
  public var onRowAction: ((row: Int, action: Int) -> Unit)? = null

  /**
   * Current snapshot, zero-based page index and hovered view row (-1 when none); the model,
   * renderer, pager and hit-testing all read these three fields.
   */
  private var data: GenUiTableData = GenUiTableData(emptyList(), emptyList(), emptyList(), null)
  private var page = 0
  private var hoveredRow = -1

  private val model = object : AbstractTableModel() {
    override fun getRowCount(): Int = pageRows().size
    // When any action is declared, one extra trailing column holds the action buttons; its name
    // falls back to an empty header.
    override fun getColumnCount(): Int = data.columns.size + (if (data.actions.isEmpty()) 0 else 1)
    override fun getColumnName(column: Int): String = data.columns.getOrNull(column)?.label ?: ""
    // Returns the entire row object, not a field; CellRenderer.cellFor extracts the field for the
    // column.
    override fun getValueAt(row: Int, column: Int): Any? = pageRows().getOrNull(row)
  }

  private val table = JBTable(model).apply {
    setShowGrid(false)
    intercellSpacing = JBUI.emptySize()
    rowHeight = JBUI.scale(30)
    tableHeader.reorderingAllowed = false
    tableHeader.resizingAllowed = true      // drag a divider to resize a column by hand
    rowSelectionAllowed = false
    isFocusable = false
    autoResizeMode = JTable.AUTO_RESIZE_ALL_COLUMNS
    // Keeps cell and header text from being interpreted as HTML.
    putClientProperty("html.disable", true)
    setDefaultRenderer(Any::class.java, CellRenderer())
  }

  private val pageLabel = JBLabel().apply {
    font = JBFont.small()
    foreground = UIUtil.getContextHelpForeground()
  }
  private val previous = JButton(GenUiSwingBundle.message("genui.swing.table.previous")).apply {
    applyGenUiButtonStyle(this, variant = "borderless", small = true, iconName = "arrow-left")
    // showPage clamps the target, so a click past either end stays on the first or last page.
    addActionListener { showPage(page - 1) }
  }
  private val next = JButton(GenUiSwingBundle.message("genui.swing.table.next")).apply {
    applyGenUiButtonStyle(this, variant = "borderless", small = true, iconName = "arrow-right")
    addActionListener { showPage(page + 1) }
  }
  private val pager = JPanel(FlowLayout(FlowLayout.RIGHT, JBUI.scale(6), JBUI.scale(2))).apply {
    isOpaque = false
    border = JBUI.Borders.customLineTop(JBColor.border())
    add(pageLabel)
    add(previous)
    add(next)
  }

  private val actionsPanel = ActionsCell()
  private val emptyLabel = JBLabel("", SwingConstants.CENTER).apply {
    foreground = UIUtil.getContextHelpForeground()
    border = JBUI.Borders.empty(8)
  }
  /**
   * Holds either the table or the empty-state label, swapped by showRowsOrEmptyText.
   */
  private val body = JPanel(BorderLayout()).apply { isOpaque = false }

  init {
    isOpaque = false
    border = JBUI.Borders.empty(1)
    add(table.tableHeader, BorderLayout.NORTH)
    body.add(table, BorderLayout.CENTER)
    add(body, BorderLayout.CENTER)
    add(pager, BorderLayout.SOUTH)

    val router = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        val row = table.rowAtPoint(e.point)
        // Repaints only when the hovered row changes, so the hover tint moves without repainting
        // on every pixel of motion.
        if (row != hoveredRow) {
          hoveredRow = row; table.repaint()
        }
        // The hand cursor appears only where a click would fire a callback, using the same hit
        // test as mouseClicked.
        table.cursor = if (target(e.point) != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) else Cursor.getDefaultCursor()
      }

      override fun mouseExited(e: MouseEvent) {
        hoveredRow = -1; table.cursor = Cursor.getDefaultCursor(); table.repaint()
      }

      override fun mouseClicked(e: MouseEvent) {
        when (val hit = target(e.point)) {
          is Hit.Cell -> onCell?.invoke(hit.row, hit.column)
          is Hit.Action -> onRowAction?.invoke(hit.row, hit.action)
          null -> Unit
        }
      }
    }
    table.addMouseListener(router)
    table.addMouseMotionListener(router)
  }

  public fun setData(data: GenUiTableData) {
    // A new row list resets paging and hover; a snapshot with equal rows keeps the current page,
    // clamped below to the new page count.
    if (data.rows != this.data.rows) {
      page = 0
      hoveredRow = -1
    }
    this.data = data
    page = page.coerceIn(0, maxOf(0, pageCount() - 1))
    // Structure change recreates the table columns, which discards their widths, so fitColumns
    // must run afterwards.
    model.fireTableStructureChanged()
    fitColumns()
    updatePager()
    showRowsOrEmptyText()
    revalidate()
    repaint()
  }

  private fun showRowsOrEmptyText() {
    val shown = if (data.rows.isEmpty()) {
      emptyLabel.text = data.emptyText
      emptyLabel
    }
    else table
    // Skips the swap when the right component is already shown, avoiding a needless removeAll and
    // re-add.
    if (body.componentCount == 1 && body.getComponent(0) === shown) return
    body.removeAll()
    body.add(shown, BorderLayout.CENTER)
  }

  private fun pageCount(): Int {
    // Without a positive page size everything is one page. With 45 rows and size 20: (45 + 19) /
    // 20 = 3 pages; zero rows still give 1.
    val pageSize = data.pageSize?.takeIf { it > 0 } ?: return 1
    return maxOf(1, (data.rows.size + pageSize - 1) / pageSize)
  }

  private fun pageStart(): Int {
    // Without paging the start is 0, so row indices need no offset.
    val pageSize = data.pageSize?.takeIf { it > 0 } ?: 0
    return page * pageSize
  }

  private fun pageRows(): List<JsonObject> {
    val pageSize = data.pageSize?.takeIf { it > 0 } ?: return data.rows
    return data.rows.drop(pageStart()).take(pageSize)
  }

  private fun showPage(target: Int) {
    // pageCount() is at least 1, so the upper bound is never below 0.
    page = target.coerceIn(0, pageCount() - 1)
    model.fireTableDataChanged()
    updatePager()
    revalidate()
    repaint()
  }

  private fun updatePager() {
    pager.isVisible = pageCount() > 1
    val start = pageStart()
    // Shows first shown, last shown and total row numbers; page 1 of 45 rows with size 20 gives
    // 21, 40 and 45.
    pageLabel.text = GenUiSwingBundle.message("genui.swing.table.page", start + 1, start + pageRows().size, data.rows.size)
    previous.isEnabled = page > 0
    next.isEnabled = page < pageCount() - 1
  }

  /** Sizes each column to its header and the first 200 rows' content, capped so one long cell
   * doesn't swallow the table. */
  private fun fitColumns() {
    // A separate renderer instance measures the cells; it still writes into the shared actions
    // panel when measuring the actions column.
    val renderer = CellRenderer()
    val headerFont = table.tableHeader.font
    for (viewColumn in 0 until table.columnCount) {
      val column = table.columnModel.getColumn(viewColumn)
      val spec = data.columns.getOrNull(viewColumn)
      val headerWidth = table.tableHeader.getFontMetrics(headerFont).stringWidth(spec?.label.orEmpty()) + JBUI.scale(24)
      // Measures rows from the whole data set, not just the current page, so widths stay stable
      // across page changes.
      val contentWidth = data.rows.take(200).maxOfOrNull { row ->
        renderer.cellFor(row, viewColumn, hovered = false).preferredSize.width
      } ?: 0
      // Plain text columns may reach 480 scaled pixels; numbers, badges and the actions column
      // stop at 260. A 700 px text cell under a 90 px header gets 480.
      val cap = JBUI.scale(if (spec != null && spec.badges == null && !spec.number) 480 else 260)
      val width = minOf(maxOf(headerWidth, contentWidth), cap)
      column.preferredWidth = width
      // Action/status/number columns stay at their content width; text columns can grow or shrink.
      val fixed = spec == null || spec.number || spec.badges != null
      // Fixed columns are pinned by equal min and max width; text columns may shrink to 60 px or
      // grow without limit as the table resizes.
      column.minWidth = if (fixed) width else JBUI.scale(60)
      column.maxWidth = if (fixed) width else Int.MAX_VALUE
    }
  }

  private fun target(point: Point): Hit? {
    val row = table.rowAtPoint(point)
    val column = table.columnAtPoint(point)
    if (row < 0 || column < 0) return null
    val item = pageRows().getOrNull(row) ?: return null
    // Callbacks receive the index into the full row list: row 3 on page 2 with size 20 becomes 23.
    val actualRow = pageStart() + row
    if (column < data.columns.size) {
      val spec = data.columns[column]
      // Empty clickable cells are not link targets, which matches the renderer drawing no
      // underline for them.
      return if (spec.clickable && asText(item[spec.field]).isNotEmpty()) Hit.Cell(actualRow, column) else null
    }
    // Actions column — hit-test the panel laid out at the cell origin.
    val cellRect = table.getCellRect(row, column, false)
    // Renderer components are not live in the hierarchy, so the panel is rebuilt for this row and
    // laid out at the cell's size to learn where its buttons sit.
    actionsPanel.show(item, true)
    actionsPanel.setBounds(0, 0, cellRect.width, cellRect.height)
    actionsPanel.doLayout()
    val local = Point(point.x - cellRect.x, point.y - cellRect.y)
    // Index of the visible button under the point, matching the order of [GenUiTableData.actions].
    val action = actionsPanel.components.indexOfFirst { it.isVisible && it.bounds.contains(local) }
    return if (action >= 0) Hit.Action(actualRow, action) else null
  }

  /** The background of a table row: the hover tint when hovered, the table background otherwise. */
  private fun rowBackground(hovered: Boolean): Color = if (hovered) JBUI.CurrentTheme.Table.Hover.background(true) else table.background

  /** Draws a rounded border around the whole component, over its children. */
  override fun paint(g: Graphics) {
    // Children paint first, so the rounded border is drawn on top of the table and the pager.
    super.paint(g)
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      g2.color = JBColor.border()
      val arc = JBUI.scale(10)
      g2.drawRoundRect(0, 0, width - 1, height - 1, arc, arc)
    }
    finally {
      g2.dispose()
    }
  }

  /**
   * Result of hit-testing a point: a clickable cell or an action button, both carrying the
   * absolute row index.
   */
  private sealed interface Hit {
    data class Cell(val row: Int, val column: Int) : Hit
    data class Action(val row: Int, val action: Int) : Hit
  }

  /** The per-row actions cell: buttons mirroring [GenUiTableData.actions]. */
  private inner class ActionsCell : JPanel(FlowLayout(FlowLayout.RIGHT, JBUI.scale(4), JBUI.scale(3))) {
    fun show(item: JsonObject, hovered: Boolean) {
      // Buttons are recreated on every call because the labels can differ per row.
      removeAll()
      background = rowBackground(hovered)
      for (action in data.actions) {
        // The label comes from the row field named by labelField when that name and the row's
        // value are both non-empty; otherwise the action's fixed label is used.
        val label = asText(item[action.labelField]).takeIf { action.labelField.isNotEmpty() && it.isNotEmpty() } ?: action.label
        add(JButton(label).apply {
          applyGenUiButtonStyle(this, variant = action.variant.ifEmpty { "borderless" }, small = true, iconName = action.icon)
        })
      }
    }
  }

  private inner class CellRenderer : TableCellRenderer {
    private val label = object : JBLabel() {
      // Hand-drawn underline shown on hovered clickable cells.
      var underline = false

      override fun paintComponent(g: Graphics) {
        super.paintComponent(g)
        if (!underline) return
        val g2 = g.create() as Graphics2D
        try {
          GraphicsUtil.setupAntialiasing(g2)
          val fm = getFontMetrics(font)
          val textWidth = minOf(fm.stringWidth(text), width - insets.left - insets.right)
          // Places the line a little below the vertically centred text's baseline; the width is
          // clipped to the area inside the insets.
          val baseline = (height + fm.ascent - fm.descent) / 2 + JBUI.scale(2)
          g2.color = foreground
          g2.drawLine(insets.left, baseline, insets.left + textWidth, baseline)
        }
        finally {
          g2.dispose()
        }
      }
    }.apply {
      putClientProperty("html.disable", true)
      border = JBUI.Borders.empty(0, 10)
      isOpaque = true
    }
    private val badge = BadgeLabel()

    // Holds the badge pill, left-aligned with padding.
    private val badgeCell = JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(10), JBUI.scale(6))).apply {
      add(badge)
    }

    /** US-style digit grouping with at most two fraction digits. */
    private val format = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 2 }

    override fun getTableCellRendererComponent(
      table: JTable,
      value: Any?,
      isSelected: Boolean,
      hasFocus: Boolean,
      row: Int,
      column: Int,
    ): Component = cellFor(value as? JsonObject ?: JsonObject(emptyMap()), column, row == hoveredRow)

    fun cellFor(item: JsonObject, column: Int, hovered: Boolean): JComponent {
      // Any column past the declared columns is the actions column, rendered by the shared
      // ActionsCell.
      val spec = data.columns.getOrNull(column) ?: return actionsPanel.also { it.show(item, hovered) }
      val raw = item[spec.field]
      val text = asText(raw)
      // An empty value in a badge column falls through to the plain label instead of drawing an
      // empty pill.
      val pill = spec.badges?.takeIf { text.isNotEmpty() }
      if (pill != null) {
        badgeCell.background = rowBackground(hovered)
        badge.text = text
        // Values missing from the badge map render with the neutral variant.
        badge.setVariant(pill[text] ?: "neutral")
        return badgeCell
      }
      label.background = rowBackground(hovered)
      label.underline = spec.clickable && hovered && text.isNotEmpty()   // hover-only link underline
      label.font = JBFont.label()
      if (spec.number) {
        label.horizontalAlignment = SwingConstants.RIGHT
        // Parsable numbers are grouped with at most two fraction digits, so 1234.567 shows as
        // 1,234.57; otherwise the raw text is shown unchanged.
        label.text = asNumber(raw)?.let { format.format(it) } ?: text
      }
      else {
        label.horizontalAlignment = SwingConstants.LEFT
        label.text = text
      }
      label.foreground = if (spec.clickable) JBUI.CurrentTheme.Link.Foreground.ENABLED else UIUtil.getLabelForeground()
      // Only texts longer than 40 characters get a tooltip.
      label.toolTipText = if (text.length > 40) text else null
      return label
    }
  }
}
