/*
 * Builds the Code Flight panel: the canvas fills the center and a bar below holds the cruise
 * checkbox, the open-line button and a status label, with clicks forwarded to the view model.
 * Widgets only follow the view model's state after bind() runs; each subscription is launched in
 * the view model's scope on the EDT, so Swing properties are set on the UI thread. statusText
 * chooses the label text: the focused file first, else the file count of a loaded city, else
 * empty.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelContent
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Code Flight panel: the 3D canvas plus a bottom control bar with the cruise toggle,
 * the open-line button and a status label, all driven by the [CodeFlightViewModel].
 */
internal class CodeFlightView(private val viewModel: CodeFlightViewModel) : JPanel(BorderLayout()), FloatingFramePanelContent {
  private val canvas: CodeFlightCanvasView = CodeFlightCanvasView(viewModel)
  internal val cruise = JBCheckBox(AgentThreadsBundle.message("toolwindow.code.flight.cruise")).apply { isFocusable = false }
  /**
   * Starts disabled; the focus collector in bind turns it on.
   */
  internal val openLine = JButton(AgentThreadsBundle.message("toolwindow.code.flight.open.line")).apply { isFocusable = false; isEnabled = false }
  internal val status = JBLabel().apply { foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND }

  init {
    add(canvas, BorderLayout.CENTER)
    val bar = JPanel(HorizontalLayout(8)).apply {
      border = JBUI.Borders.empty(6, 8)
      add(cruise)
      add(openLine)
      add(status)
    }
    add(bar, BorderLayout.SOUTH)

    cruise.addActionListener {
      viewModel.toggleCruise()
      // Overwrites the selection the click produced with the model's cruising value.
      cruise.isSelected = viewModel.cruising.value
    }
    openLine.addActionListener { viewModel.openFocusedLine() }

    preferredSize = JBUI.size(760, 520)
  }

  override fun getComponent(): JComponent = this

  override fun getFocusTarget(): JComponent = canvas

  /** Subscribes the canvas and bar to the ViewModel's state flows in the ViewModel's scope. */
  override fun bind() {
    canvas.bind()
    viewModel.scope.launch(Dispatchers.EDT) { viewModel.cruising.collect { cruise.isSelected = it } }
    // Enabled exactly while something is focused.
    viewModel.scope.launch(Dispatchers.EDT) { viewModel.focus.collect { openLine.isEnabled = it != null } }
    viewModel.scope.launch(Dispatchers.EDT) {
      // Recomputes the label through statusText from the latest city load and focus.
      viewModel.city.combineState(viewModel.focus, ::statusText).collect { status.text = it }
    }
  }
}

internal fun statusText(load: CodeFlightCityLoad, focus: CodeFlightFocus?): String {
  if (focus != null) {
    val path = focus.building.source.relativePath
    return if (focus.line >= 0) AgentThreadsBundle.message("toolwindow.code.flight.focus.line", path, focus.line + 1) else path
  }
  // With no loaded city and no focus the label is blank.
  val city = load.loaded ?: return ""
  return AgentThreadsBundle.message("toolwindow.code.flight.files", city.buildings.size)
}
