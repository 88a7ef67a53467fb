/*
 * Displays the transport entries held by the view model in a table plus a pretty-printed detail
 * pane, and turns toolbar edits back into view-model calls. Each filter control rebuilds a filter
 * and sends it to the view model through updateFilter. New states come back through the collected
 * state flow into render on the EDT, which updates the labels, the turn selector, the table rows
 * and the scroll position. The table model and every helper read the last rendered state through
 * getVisible, so that state must change before any model event fires. Two guard flags stop
 * programmatic combo and selection changes from being treated as user edits.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportEntryDto
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.ui.ClientProperty
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.JBThinOverlappingScrollBar
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import java.awt.Adjustable
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.GridLayout
import java.awt.Point
import java.awt.datatransfer.StringSelection
import java.time.Instant
import java.time.ZoneId
import javax.swing.DefaultComboBoxModel
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ListSelectionModel
import javax.swing.ScrollPaneConstants
import javax.swing.event.DocumentEvent
import javax.swing.table.AbstractTableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ACP IN/OUT transport panel. Shows the visible entries in a table; the detail pane pretty-prints
 * the selected entry.
 */
class AcpDebugTransportView(
  private val viewModel: AcpDebugTransportViewModel,
) : JPanel(BorderLayout()) {

  /**
   * The last state applied by render, and the only source of rows for the table model, copy and
   * detail pane; it starts from the view model's current value so the first render has something
   * to compare against.
   */
  private var rendered: AcpDebugTransportUiState = viewModel.state.value

  /**
   * True while renderTurns swaps the combo model, so the combo's action listener does not send a
   * filter built from a half-updated selection.
   */
  private var updatingTurnCombo = false
  /**
   * True while renderRows fires table events, so selection churn from the model change does not
   * refresh the detail pane until the rows are settled.
   */
  private var updatingRows = false

  /**
   * The constant names must match AcpDebugTransportPreset, because updateFilter converts a Preset
   * by name with valueOf.
   */
  private enum class Preset(val label: String) {
    ALL("All"),
    IN("IN"),
    OUT("OUT"),
    ERRORS("Errors"),
    PROMPTS("Prompts");

    override fun toString(): String = label
  }

  private val showAll = JBCheckBox(AirAcpDebugBundle.message("checkbox.show.all.threads"), false).apply {
    name = "air-acp-debug-show-all-threads"
  }
  private val autoScroll = JBCheckBox(AirAcpDebugBundle.message("checkbox.autoscroll"), true)
  private val pause = JBCheckBox(AirAcpDebugBundle.message("checkbox.pause"), false)
  private val preset = JComboBox(Preset.entries.toTypedArray()).apply { selectedItem = Preset.ALL }
  private val search = JBTextField(16)

  /**
   * The first item is the localized ALL_TURNS string and the rest are turn numbers; updateFilter
   * tells them apart with an Int cast.
   */
  private val turnCombo = JComboBox<Any>(DefaultComboBoxModel(arrayOf(ALL_TURNS)))

  private val tableModel = TransportTableModel()
  private val table = JBTable(tableModel).apply {
    showGrid = false
    selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
  }
  private val detail = JBTextArea().apply {
    isEditable = false
    lineWrap = false
  }
  private val tableScroll = JBScrollPane(table)
  private val actionStatusLabel = JLabel().apply {
    name = "air-acp-debug-recording-status"
  }
  private val startRecordingButton = JButton(AirAcpDebugBundle.message("button.startRecording")).apply {
    name = "air-acp-debug-start-recording"
    addActionListener { viewModel.startRecording() }
  }
  private val stopRecordingButton = JButton(AirAcpDebugBundle.message("button.stopRecording")).apply {
    name = "air-acp-debug-stop-recording"
    addActionListener { viewModel.stopRecording() }
  }
  /**
   * Hidden until showNewEvents has a positive count, and hidden again after a CLEAR or a click
   * that jumps to the bottom.
   */
  private val newEventsButton = JButton().apply {
    isVisible = false
    accessibleContext.accessibleName = AirAcpDebugBundle.message("transport.new.events.accessible")
    addActionListener { scrollToBottomAndClearNewEvents() }
  }
  private val presentationStatusLabel = JLabel()
  private val captureStatusLabel = JLabel()
  private val initializationStatusLabel = JLabel()

  /**
   * Counts entries that arrived in BATCH updates while the view was not following the bottom; it
   * is shown on newEventsButton and reset on clear or jump.
   */
  private var unseenLiveEvents = 0L

  /**
   * Builds two horizontally scrollable toolbar rows plus a status column above a table/detail
   * splitter, then wires listeners and starts collecting state on the EDT in the view model's
   * scope.
   */
  init {
    val toolbar = JPanel(BorderLayout())
    val controls = JPanel(VerticalLayout(0))
    val filterControls = toolbarRow().apply {
      add(showAll)
      add(autoScroll)
      add(pause)
      add(JLabel(AirAcpDebugBundle.message("label.filter")))
      add(preset)
      add(JLabel(AirAcpDebugBundle.message("label.turn")))
      add(turnCombo)
      add(JLabel(AirAcpDebugBundle.message("label.find")))
      add(search)
    }
    val recordingControls = toolbarRow().apply {
      val copyBtn = JButton(AirAcpDebugBundle.message("button.copy"))
      copyBtn.addActionListener { copySelectionOrAll() }
      add(copyBtn)
      val clearBtn = JButton(AirAcpDebugBundle.message("button.clear"))
      clearBtn.addActionListener { viewModel.clear() }
      add(clearBtn)
      add(startRecordingButton)
      add(stopRecordingButton)
      val saveBtn = JButton(AirAcpDebugBundle.message("button.saveRecording"))
      saveBtn.addActionListener { viewModel.save() }
      add(saveBtn)
      add(newEventsButton)
      add(actionStatusLabel)
    }
    val statusControls = JPanel(GridLayout(0, 1)).apply {
      add(presentationStatusLabel)
      add(captureStatusLabel)
      add(initializationStatusLabel)
    }
    controls.add(scrollableToolbarRow(filterControls))
    controls.add(scrollableToolbarRow(recordingControls))
    controls.add(statusControls)
    toolbar.add(controls, BorderLayout.CENTER)
    add(toolbar, BorderLayout.NORTH)

    val splitter = OnePixelSplitter(false, "air.acp.debug.transport.split", 0.5f).apply {
      firstComponent = tableScroll
      secondComponent = JBScrollPane(detail)
    }
    add(splitter, BorderLayout.CENTER)

    showAll.addActionListener { updateFilter() }
    preset.addActionListener { updateFilter() }
    search.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        updateFilter()
      }
    })
    // Programmatic model swaps in renderTurns fire this listener, so the guard keeps them from
    // sending a filter back to the view model.
    turnCombo.addActionListener {
      if (!updatingTurnCombo) updateFilter()
    }
    pause.addActionListener { viewModel.pause(pause.isSelected) }

    // Skips selection events during row rendering and mid-drag adjustments; renderRows refreshes
    // the detail itself once the rows settle.
    table.selectionModel.addListSelectionListener {
      if (!updatingRows && !it.valueIsAdjusting) updateDetail()
    }
    viewModel.scope.launch(Dispatchers.EDT) {
      viewModel.state.collect { render(it) }
    }
  }

  /**
   * The visible entries of the last rendered state; the table model, anchors and copy all index
   * into this list.
   */
  private fun getVisible(): List<AcpTransportEntryDto> = rendered.data.entries

  fun setPresentationVisible(visible: Boolean) {
    viewModel.setVisible(visible)
  }

  /** Focuses the view on one thread; the thread id may be null. */
  fun setThreadFilter(threadId: String?) {
    viewModel.selectThread(threadId)
  }

  /**
   * Copies the current filter and overwrites only the fields these controls own. A combo item that
   * is not an Int, which is the ALL_TURNS label, becomes a null turn.
   */
  private fun updateFilter() {
    viewModel.filter(rendered.data.filter.copy(
      showTechnical = showAll.isSelected,
      preset = AcpDebugTransportPreset.valueOf((preset.selectedItem as Preset).name),
      searchText = search.text.trim(),
      turn = turnCombo.selectedItem as? Int,
    ))
  }

  /**
   * The anchor must be captured before rendered is replaced, because captureAnchor resolves rows
   * through getVisible and must see the rows the table still shows.
   */
  private fun render(state: AcpDebugTransportUiState) {
    val previous = rendered
    val anchor = captureAnchor()
    rendered = state
    presentationStatusLabel.text = state.presentationStatus
    captureStatusLabel.text = state.captureStatus
    actionStatusLabel.text = state.actionStatus
    initializationStatusLabel.text = if (state.data.initializationUnavailable) {
      AirAcpDebugBundle.message("transport.initialization.unavailable")
    }
    else {
      ""
    }
    renderTurns(state.data)
    // A CLEAR resets the new-events badge even when the row list is unchanged, since the early
    // return below would skip renderScroll.
    if (state.data.change == AcpDebugTransportChange.CLEAR) {
      unseenLiveEvents = 0L
      newEventsButton.isVisible = false
    }
    // Identical rows need no table events or scroll work; only labels and the turn selector may
    // have changed.
    if (previous.data.rows == state.data.rows) return
    // A changed filter is treated as FILTER whatever the view model reported, so rows from a new
    // filter are never counted as new live events.
    val change = if (previous.data.filter != state.data.filter) {
      AcpDebugTransportChange.FILTER
    }
    else {
      state.data.change
    }
    renderRows(change, anchor, previous.data.entries)
  }

  private fun renderRows(
    change: AcpDebugTransportChange,
    anchor: TableAnchor,
    previous: List<AcpTransportEntryDto>,
  ) {
    updatingRows = true
    try {
      // A pure append is a longer list whose first previous.size entries equal the old list. For
      // example, going from 10 to 13 entries with the same first 10 qualifies and fires an insert
      // of rows 10..12.
      val inserted = getVisible().size > previous.size && getVisible().take(previous.size) == previous
      // Only BATCH appends use the incremental insert; any other change rebuilds the whole model.
      if (change == AcpDebugTransportChange.BATCH && inserted) {
        tableModel.fireTableRowsInserted(previous.size, getVisible().lastIndex)
      }
      else {
        tableModel.fireTableDataChanged()
      }
      renderScroll(change, anchor, previous)
    }
    finally {
      updatingRows = false
    }
    // The detail is refreshed only when the entry now under the selection differs from the one
    // selected before rendering.
    if (anchor.selected != getVisible().getOrNull(table.selectedRow)) updateDetail()
  }

  private fun renderScroll(
    change: AcpDebugTransportChange,
    anchor: TableAnchor,
    previous: List<AcpTransportEntryDto>,
  ) {
    // The first matching branch wins: CLEAR resets the badge; a BATCH while auto-scroll is on and
    // the view was at the bottom follows the newest row; anything else keeps the reader's place.
    when {
      change == AcpDebugTransportChange.CLEAR -> {
        unseenLiveEvents = 0L
        newEventsButton.isVisible = false
      }
      change == AcpDebugTransportChange.BATCH && autoScroll.isSelected && anchor.wasAtBottom && getVisible().isNotEmpty() -> {
        table.scrollRectToVisible(table.getCellRect(getVisible().lastIndex, 0, true))
      }
      else -> {
        restoreAnchor(anchor)
        if (change == AcpDebugTransportChange.BATCH) {
          // Entries are compared by equality against the old list, so only entries absent before
          // this batch add to the unseen count.
          val retained = previous.toSet()
          unseenLiveEvents += getVisible().count { it !in retained }
          showNewEvents(unseenLiveEvents)
        }
      }
    }
  }

  /**
   * The combo gets ALL_TURNS followed by the known turns, and its selection mirrors the filter's
   * turn, or ALL_TURNS when that turn is null.
   */
  private fun renderTurns(data: AcpDebugTransportData) {
    val desired = listOf<Any>(ALL_TURNS) + data.turns
    val current = List(turnCombo.itemCount) { turnCombo.getItemAt(it) }
    // Leaves the combo untouched when both its items and its selection already match, which avoids
    // resetting an open popup on every state.
    if (current == desired && turnCombo.selectedItem == (data.filter.turn ?: ALL_TURNS)) return
    updatingTurnCombo = true
    try {
      turnCombo.model = DefaultComboBoxModel(desired.toTypedArray())
      turnCombo.selectedItem = data.filter.turn ?: ALL_TURNS
    }
    finally {
      updatingTurnCombo = false
    }
  }

  /** One toolbar row: compact, natural width, no wrap. */
  private fun toolbarRow(): JPanel =
    JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(6), JBUI.scale(2))).apply {
      border = JBUI.Borders.emptyBottom(4)
      isOpaque = false
    }

  private fun scrollableToolbarRow(row: JComponent): JBScrollPane =
    ToolbarRowScrollPane(row).apply {
      border = JBUI.Borders.empty()
      horizontalScrollBar = JBThinOverlappingScrollBar(Adjustable.HORIZONTAL)
      horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
      setOverlappingScrollBar(true)
      ClientProperty.put(this, JBScrollPane.FORCE_HORIZONTAL_SCROLL, true)
      isOpaque = false
      viewport.isOpaque = false
    }

  /**
   * Snapshot of scroll and selection taken before rows change. Entries are matched by equality
   * first, and the indices serve as fallbacks when an entry is gone.
   */
  private data class TableAnchor(
    val top: AcpTransportEntryDto?,
    val topIndex: Int?,
    val offset: Int,
    val selected: AcpTransportEntryDto?,
    val selectedIndex: Int?,
    val wasAtBottom: Boolean,
  )

  /**
   * Counts as at the bottom when within one row height of the end. For example, value 900,
   * visibleAmount 80, maximum 1000 and rowHeight 22 give 980 >= 978, which is true.
   */
  private fun isScrolledToBottom(): Boolean {
    val sb = tableScroll.verticalScrollBar
    return sb.value + sb.visibleAmount >= sb.maximum - table.rowHeight
  }

  /**
   * The offset is how far the viewport top sits below the top row's top edge. For example, a view
   * y of 130 with row 5 starting at 110 gives an offset of 20.
   */
  private fun captureAnchor(): TableAnchor {
    val viewport = tableScroll.viewport
    val topRow = table.rowAtPoint(viewport.viewPosition)
      .takeIf { it in getVisible().indices }
    val top = topRow?.let { getVisible()[it] }
    // With no valid top row, topY equals the view y, so the offset comes out 0.
    val topY = when (topRow) {
      null -> viewport.viewPosition.y
      else -> table.getCellRect(topRow, 0, true).y
    }
    val selectedRow = table.selectedRow.takeIf { it in getVisible().indices }
    val selected = selectedRow?.let { getVisible()[it] }
    return TableAnchor(
      top = top,
      topIndex = topRow,
      offset = viewport.viewPosition.y - topY,
      selected = selected,
      selectedIndex = selectedRow,
      wasAtBottom = isScrolledToBottom(),
    )
  }

  /**
   * Reselects the anchored entry if one can be found, then scrolls so the anchored top row sits at
   * the same pixel offset as before; without a top row the scroll position is left alone.
   */
  private fun restoreAnchor(anchor: TableAnchor) {
    retainedIndex(anchor.selected, anchor.selectedIndex)?.let {
      table.selectionModel.setSelectionInterval(it, it)
    }
    val topRow = retainedIndex(anchor.top, anchor.topIndex) ?: return
    // Clamped at 0 so a row that moved to the top cannot produce a negative view position.
    val y = (table.getCellRect(topRow, 0, true).y + anchor.offset).coerceAtLeast(0)
    tableScroll.viewport.viewPosition = Point(tableScroll.viewport.viewPosition.x, y)
  }

  /**
   * Returns the entry's current index when it is still visible, otherwise the old index clamped to
   * the last row. For example, a fallback of 12 with 8 entries gives 7. It returns null for an
   * empty list or a missing fallback.
   */
  private fun retainedIndex(entry: AcpTransportEntryDto?, fallback: Int?): Int? {
    val exact = entry?.let { getVisible().indexOf(it) } ?: -1
    if (exact >= 0) return exact
    if (fallback == null || getVisible().isEmpty()) return null
    return fallback.coerceAtMost(getVisible().lastIndex)
  }

  private fun showNewEvents(count: Long) {
    if (count <= 0L) return
    newEventsButton.text = AirAcpDebugBundle.message("transport.new.events", count)
    newEventsButton.isVisible = true
  }

  private fun scrollToBottomAndClearNewEvents() {
    if (getVisible().isNotEmpty()) {
      table.scrollRectToVisible(table.getCellRect(getVisible().lastIndex, 0, true))
    }
    unseenLiveEvents = 0L
    newEventsButton.isVisible = false
  }

  /**
   * Copies the selected entry pretty-printed, or — with no selection — every visible entry, one line
   * each. Bounded by [MAX_COPY_CHARS].
   */
  private fun copySelectionOrAll() {
    val selected = table.selectedRow
    val text = if (selected in getVisible().indices) {
      prettyJson(getVisible()[selected].line)
    }
    else {
      buildString {
        var copied = 0
        for (entry in getVisible()) {
          // The budget is checked before each entry is appended, so the last entry added may carry
          // the text past MAX_COPY_CHARS. The message reports how many entries were left out of
          // the total.
          if (length >= MAX_COPY_CHARS) {
            append('\n').append(
              AirAcpDebugBundle.message("transport.copy.truncated", getVisible().size - copied, getVisible().size),
            )
            break
          }
          if (isNotEmpty()) append('\n')
          append(entry.line)
          copied++
        }
      }
    }
    // An empty result, meaning no visible entries, leaves the clipboard untouched.
    if (text.isNotEmpty()) CopyPasteManager.getInstance().setContents(StringSelection(text))
  }

  private fun updateDetail() {
    val selected = table.selectedRow
    if (selected in getVisible().indices) {
      detail.text = cap(prettyJson(getVisible()[selected].line), MAX_DETAIL_CHARS)
      // Moves the caret to the start so a long detail opens at its top rather than wherever the
      // caret last was.
      detail.caretPosition = 0
    }
    else {
      detail.text = ""
    }
  }

  /**
   * For example, a text of 1_000_050 characters with a max of 1_000_000 keeps the first million
   * and appends a message carrying 50 and 1_000_050.
   */
  private fun cap(text: String, max: Int): String =
    if (text.length <= max) text else {
      text.substring(0, max) + AirAcpDebugBundle.message("transport.detail.truncated", text.length - max, text.length)
    }

  /**
   * The row count comes from the visible entries, while cell values read the matching index of
   * rendered.data.rows for turn, summary and session data.
   */
  private inner class TransportTableModel : AbstractTableModel() {
    private val columns = arrayOf(
      AirAcpDebugBundle.message("transport.table.column.time"),
      AirAcpDebugBundle.message("transport.table.column.deltaT"),
      AirAcpDebugBundle.message("transport.table.column.dir"),
      AirAcpDebugBundle.message("transport.table.column.turn"),
      AirAcpDebugBundle.message("transport.table.column.method"),
      AirAcpDebugBundle.message("transport.table.column.session"),
      AirAcpDebugBundle.message("transport.table.column.proc"),
    )

    override fun getRowCount(): Int = getVisible().size

    override fun getColumnCount(): Int = columns.size

    override fun getColumnName(column: Int): String = columns[column]

    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
      val row = rendered.data.rows[rowIndex]
      val e = row.entry
      return when (columnIndex) {
        0 -> formatTime(e.timestampMs)
        // The delta is measured from the previous visible row, so it depends on the current
        // filter, and the first row has none.
        1 -> if (rowIndex == 0) "" else formatDelta(getVisible()[rowIndex - 1].timestampMs, e.timestampMs)
        2 -> e.direction.name
        // A turn of 0 is shown blank, and any other turn as "#n".
        3 -> if (row.turn == 0) "" else "#${row.turn}"
        4 -> row.info.summary()
        // Initialization rows show a fixed connection label; other rows show the session id,
        // falling back to the thread id, then to an empty string.
        5 -> if (row.initialization) AirAcpDebugBundle.message("transport.initialization.connection") else row.info.sessionId ?: e.threadId.orEmpty()
        else -> e.procId
      }
    }
  }

  companion object {
    private val ALL_TURNS = AirAcpDebugBundle.message("transport.turn.selector.allTurns")
    private const val TOOLBAR_SCROLLBAR_GAP = 4

    /** Detail pane render budget (chars). */
    private const val MAX_DETAIL_CHARS = 1_000_000

    /** "Copy all" budget (chars). */
    private const val MAX_COPY_CHARS = 4_000_000

    /**
     * Formats in the system time zone with milliseconds taken from the nanosecond field, producing
     * values such as "14:03:07.042".
     */
    private fun formatTime(epochMs: Long): String {
      val zdt = Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault())
      return "%02d:%02d:%02d.%03d".format(zdt.hour, zdt.minute, zdt.second, zdt.nano / 1_000_000)
    }

    /**
     * Gaps under a second are shown in whole milliseconds, for example 250 gives "+250ms"; longer
     * gaps are shown in seconds to one decimal, so 1530 gives "+1.5s".
     */
    private fun formatDelta(prevMs: Long, nowMs: Long): String {
      val ms = nowMs - prevMs
      return if (ms < 1000) "+${ms}ms" else "+%.1fs".format(ms / 1000.0)
    }
  }
}
