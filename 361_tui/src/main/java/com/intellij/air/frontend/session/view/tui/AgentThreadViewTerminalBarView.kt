/*
 * Builds the terminal-mode bar as a bordered Swing row and keeps its visibility in step with the
 * view model state. The chips, dividers and optional notes components are wired once during
 * construction. The init block then collects state on the UI dispatcher, and render only toggles
 * visibility and lays the panel out again.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.application.UI
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.Box
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.plugins.terminal.block.ui.TerminalUi

/**
 * Layout for the terminal-mode bar:
 * - WEST:   notes panel with the pending-notes and unattached-notes chips, each followed by a divider
 * - CENTER: pending context chips
 * - EAST:   vertical strut that keeps the row height
 */
class AgentThreadViewTerminalBarView(
  private val viewModel: AgentThreadViewTerminalBarViewModel,
) {
  private val chips = AgentThreadViewPendingContextView(viewModel.pendingContext)
  private val notesDivider = TerminalBarDivider(DIVIDER_GAP_BEFORE_SUGGESTION)
  private val chipsDivider = TerminalBarDivider(DIVIDER_GAP_BEFORE_CHIPS)
  /**
   * Each divider follows its notes slot and is added even when that suggestion is null; render
   * decides whether it shows.
   */
  private val notes = JPanel(HorizontalLayout(0, 0)).apply {
    isOpaque = false
    viewModel.pendingNotes?.let { add(it.component) }
    add(notesDivider)
    viewModel.unattachedNotes?.let { add(it.component) }
    add(chipsDivider)
  }

  val component: JComponent = JPanel(BorderLayout()).apply {
    name = AGENT_SESSION_TERMINAL_BAR_NAME
    isOpaque = true
    background = TerminalUi.defaultBackgroundLazy()
    border = JBUI.Borders.compound(
      JBUI.Borders.customLineTop(JBUI.CurrentTheme.Separator.color()),
      JBUI.Borders.empty(PADDING_TOP, PADDING_SIDE, PADDING_BOTTOM, PADDING_SIDE),
    )
    add(notes, BorderLayout.WEST)
    add(chips.component, BorderLayout.CENTER)
    add(Box.createVerticalStrut(JBUI.scale(ROW_HEIGHT)), BorderLayout.EAST)
  }

  init {
    // UNDISPATCHED together with StateFlow's immediate first value makes the first render run
    // during construction. That render touches component, notes and both dividers, so the init
    // block must stay after their declarations.
    viewModel.scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
      viewModel.state.collect(::render)
    }
  }

  private fun render(state: AgentThreadViewTerminalBarViewState) {
    component.isVisible = state.visible
    notes.isVisible = state.notesVisible
    notesDivider.isVisible = state.notesDividerVisible
    chipsDivider.isVisible = state.chipsDividerVisible
    // Hiding children changes the layout, so the panel is revalidated and repainted.
    component.revalidate()
    component.repaint()
  }

  private companion object {
    const val PADDING_TOP = 8
    const val PADDING_BOTTOM = 9
    const val PADDING_SIDE = 4
    const val ROW_HEIGHT = 24
    const val DIVIDER_GAP_BEFORE_SUGGESTION = 4
    const val DIVIDER_GAP_BEFORE_CHIPS = 8
  }
}
