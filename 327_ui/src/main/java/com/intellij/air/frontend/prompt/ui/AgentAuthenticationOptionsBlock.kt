/*
 * Renders a vertical list of authentication option rows, keeps at most one selected, and passes
 * row activation on to the handler. Each render call matches incoming options to existing rows by
 * id, so rows are reused, removed or reordered rather than rebuilt. The selection survives
 * re-renders where possible and otherwise moves to a nearby or enabled row. rowsById and
 * orderedRows must stay in step, and Up, Down and Enter keys on the block drive the selection.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionData
import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionText
import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionsHandler
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI

import java.awt.KeyboardFocusManager
import java.awt.event.KeyEvent

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.SwingUtilities

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

private const val OPTION_ROW_GAP: Int = 2

private val LOG = logger<AgentAuthenticationOptionsBlock>()

@ApiStatus.Internal
class AgentAuthenticationOptionsBlock(
  private val handler: AgentAuthenticationOptionsHandler,
  private val createOptionText: () -> AgentAuthenticationOptionText = { AgentAuthenticationPlainOptionText() },
) : JPanel(VerticalLayout(JBUI.scale(OPTION_ROW_GAP))) {

  // Activation selects first, so selectedId already names the row when the handler runs; gaining
  // focus only selects.
  private val rowHandler = object : AgentAuthenticationOptionRowHandler {
    override fun activate(row: AgentAuthenticationOptionRow) {
      select(row.id)
      handler.activate(row.id)
    }

    override fun focusGained(row: AgentAuthenticationOptionRow) {
      select(row.id)
    }
  }
  // Keeps rows across render calls for reuse by id; orderedRows holds the current display order.
  private val rowsById = linkedMapOf<String, AgentAuthenticationOptionRow>()
  private var orderedRows = emptyList<AgentAuthenticationOptionRow>()

  var selectedId: String? = null
    private set

  init {
    isOpaque = false
    installKeyboardActions()
  }

  fun render(allOptions: List<AgentAuthenticationOptionData>) {
    // Duplicates keep their first occurrence, e.g. ids [a, b, a] render as [a, b].
    val distinctOptions = allOptions.distinctBy { it.id }
    if (distinctOptions.size != allOptions.size) {
      LOG.warn("Duplicate option ids: ${allOptions.map { it.id }}")
    }
    // Read before any removal, because a removed row can no longer be matched to the focus owner.
    val focusedId = focusedRowId()
    // Remembered so a vanished selection can fall to the row now at the same position.
    val previousSelectedIndex = orderedRows.indexOfFirst { it.id == selectedId }
    val newRows = distinctOptions.map { data -> rowsById[data.id]?.also { it.update(data) } ?: createRow(data) }
    val newIds = distinctOptions.mapTo(linkedSetOf()) { it.id }

    orderedRows.filterNot { it.id in newIds }.forEach { row ->
      remove(row)
      rowsById.remove(row.id)
    }
    // Stale rows are already gone, so each index is the target child slot, and present rows are
    // moved in place instead of being re-added.
    newRows.forEachIndexed { index, row ->
      when {
        row.parent !== this -> add(row, index)
        getComponent(index) !== row -> setComponentZOrder(row, index)
      }
    }

    orderedRows = newRows
    selectedId = chooseSelectedId(previousSelectedIndex)
    refreshRows()
    revalidate()
    repaint()
    // Focus sat in a row that was just removed, so it moves to the new selection.
    if (focusedId != null && focusedId !in newIds) {
      focusSelection()
    }
  }

  // Returns false and leaves the selection unchanged for an unknown or disabled id.
  fun select(id: String): Boolean {
    val row = rowsById[id] ?: return false
    if (!row.isEnabled) return false
    selectedId = id
    refreshRows()
    return true
  }

  fun moveSelection(direction: Int) {
    if (orderedRows.isEmpty()) return
    val current = orderedRows.indexOfFirst { it.id == selectedId }
    // Clamped to the ends: with 3 rows and index 2 selected, +1 stays on index 2; with nothing
    // selected (-1), +1 gives index 0. A disabled target stops the move.
    val next = orderedRows[(current + direction).coerceIn(orderedRows.indices)]
    if (select(next.id)) {
      next.requestFocusInWindow()
    }
  }

  val selectedRow: JComponent?
    get() = selectedId?.let(rowsById::get)

  fun focusSelection(): Boolean = selectedRow?.requestFocusInWindow() ?: false

  fun setInteractionEnabled(enabled: Boolean) {
    orderedRows.forEach { it.setInteractionEnabled(enabled) }
  }

  @TestOnly
  fun optionRowsForTest(): List<AgentAuthenticationOptionRow> = orderedRows

  private fun createRow(data: AgentAuthenticationOptionData): AgentAuthenticationOptionRow {
    val row = AgentAuthenticationOptionRow(data, createOptionText(), rowHandler)
    rowsById[data.id] = row
    return row
  }

  // Example: rows A, B, C with B selected at index 1; after B is removed the rows are A, C, so
  // index 1 picks C if enabled. An index past the end picks the last row.
  private fun chooseSelectedId(previousSelectedIndex: Int): String? {
    if (orderedRows.isEmpty()) return null
    orderedRows.firstOrNull { it.id == selectedId }?.let { return it.id }

    // The selected row disappeared: prefer the row that took its place, else the first enabled one
    val previousSelectedRow = selectedId?.let { orderedRows.getOrNull(previousSelectedIndex) ?: orderedRows.last() }
    if (previousSelectedRow != null && previousSelectedRow.isEnabled) return previousSelectedRow.id
    // With no enabled row, a row is still chosen, so selectedId stays non-null while rows exist.
    return (orderedRows.firstOrNull { it.isEnabled } ?: previousSelectedRow ?: orderedRows.first()).id
  }

  private fun refreshRows() {
    orderedRows.forEachIndexed { index, row ->
      row.isSelected = row.id == selectedId
      // Position is 1-based, e.g. the second of three rows gets 2 and 3.
      row.setAccessiblePosition(
        AgentPromptBundle.message("authentication.option.position", index + 1, orderedRows.size)
      )
    }
  }

  private fun focusedRowId(): String? {
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: return null
    // The focus owner may be a child inside a row, so descent is checked rather than identity.
    return orderedRows.firstOrNull { SwingUtilities.isDescendingFrom(focusOwner, it) }?.id
  }

  private fun installKeyboardActions() {
    BlockKeyAction { moveSelection(-1) }
      .registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)), this)
    BlockKeyAction { moveSelection(1) }
      .registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), this)
    // Enter acts only on an enabled selected row.
    BlockKeyAction { selectedId?.let(rowsById::get)?.takeIf { it.isEnabled }?.doClick() }
      .registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)), this)
  }

  private class BlockKeyAction(private val perform: () -> Unit) : DumbAwareAction() {
    /**
     * Updates run on the event dispatch thread, as the actions touch Swing state.
     */
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

    override fun actionPerformed(e: AnActionEvent) {
      perform()
    }
  }
}
