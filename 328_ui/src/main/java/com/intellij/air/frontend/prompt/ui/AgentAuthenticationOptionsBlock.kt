/*
 * Renders a vertical list of authentication option rows, rebuilt from scratch on each render call,
 * and keeps at most one row selected. Row activation and focus first select that row locally and
 * then report its index to the handler, so the handler's indices match the positions in the last
 * rendered list.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI

import javax.swing.JPanel

import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentAuthenticationOptionsBlock(
  private val handler: AgentAuthenticationOptionsHandler,
) : JPanel(VerticalLayout(JBUI.scale(2))) {
  private val optionRows: MutableList<AgentAuthenticationOptionRow> = ArrayList()

  init {
    isOpaque = false
  }

  val rows: List<AgentAuthenticationOptionRow>
    get() = optionRows

  fun render(options: List<AgentAuthenticationOptionPresentation>) {
    removeAll()
    optionRows.clear()
    options.forEachIndexed { index, option ->
      val rowHandler =
        object : AgentAuthenticationOptionRowHandler {
          override fun activate(row: AgentAuthenticationOptionRow) {
            select(index)
            handler.activate(index)
          }

          override fun focusGained(row: AgentAuthenticationOptionRow) {
            select(index)
            handler.focusGained(index)
          }
        }
      // Accessible names get the 1-based position as a prefix; for example, the third option named
      // X is announced as "3 X".
      val row =
        AgentAuthenticationOptionRow(
          icon = option.icon,
          body = option.body,
          initialAccessibility = option.accessibility.copy(name = "${index + 1} ${option.accessibility.name}"),
          state = AgentAuthenticationOptionRowState(option.selected),
          handler = rowHandler,
          bodyActivation = option.bodyActivation,
        )
      row.setInteractionEnabled(option.enabled)
      optionRows += row
      add(row)
    }
    revalidate()
    repaint()
  }

  fun select(index: Int) {
    // Out-of-range indices and rows whose isEnabled is false are ignored, which leaves the current
    // selection untouched; otherwise every row is updated so that only the chosen one is selected.
    if (index !in optionRows.indices || !optionRows[index].isEnabled) return
    optionRows.forEachIndexed { rowIndex, row -> row.setSelected(rowIndex == index) }
  }

  fun setInteractionEnabled(enabled: Boolean) {
    optionRows.forEach { it.setInteractionEnabled(enabled) }
  }

  @TestOnly
  fun optionRowsForTest(): List<AgentAuthenticationOptionRow> = optionRows
}
