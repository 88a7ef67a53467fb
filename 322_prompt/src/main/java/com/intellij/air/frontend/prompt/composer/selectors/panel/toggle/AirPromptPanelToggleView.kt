/*
 * Shows a label and an on/off switch in one row, bound to a toggle view model. A click on the
 * switch, or a left click anywhere on the row while the switch is enabled, sends the new selection
 * to the view model and then re-renders. Rendering also runs once during construction and again on
 * the EDT for every state emission, inside the view model's rendering scope. dispose() removes
 * both listeners, cancels the collector and disposes the tooltip lifetime.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.toggle

import com.intellij.air.frontend.prompt.composer.actions.tooltip.installAirPromptComponentTooltips
import com.intellij.air.frontend.prompt.composer.selectors.panel.AirPromptPanelControlView
import com.intellij.air.frontend.prompt.composer.selectorFont
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.OnOffButton
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.ActionListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AirPromptPanelToggleView(private val viewModel: AirPromptPanelToggleViewModel) : AirPromptPanelControlView {

  override val component: JComponent = JPanel(GridBagLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty(4, 8)
  }

  private val label = JBLabel().apply {
    font = font.selectorFont()
    foreground = UIUtil.getLabelForeground()
  }
  private val button = OnOffButton().apply {
    isRequestFocusEnabled = false
  }
  /**
   * render() re-reads the state after the switch has flipped itself, so the switch always ends up
   * showing the state's value.
   */
  private val toggleListener = ActionListener {
    viewModel.setSelected(button.isSelected)
    render()
  }
  // Allow the whole row to act as button
  private val rowClickListener = object : MouseAdapter() {
    override fun mouseClicked(event: MouseEvent) {
      if (!SwingUtilities.isLeftMouseButton(event) || !button.isEnabled) return
      // doClick sends row clicks through the switch's own action listener, so toggleListener is
      // the only path that changes the selection.
      button.doClick(0)
    }
  }
  /**
   * The tooltips are tied to this disposable and are torn down only in dispose().
   */
  private val tooltipLifetime = Disposer.newDisposable("Air panel toggle tooltips")
  private val renderingJob: Job

  init {
    button.addActionListener(toggleListener)
    component.addMouseListener(rowClickListener)
    // The tooltip is read lazily, so the current tooltip value is used each time it is shown.
    installAirPromptComponentTooltips(tooltipLifetime, component, HelpTooltip.Alignment.RIGHT, listOf(button)) { viewModel.tooltip.value }
    component.add(label, GridBagConstraints().apply {
      gridx = 0
      weightx = 1.0
      anchor = GridBagConstraints.WEST
      fill = GridBagConstraints.HORIZONTAL
    })
    component.add(button, GridBagConstraints().apply {
      gridx = 1
      anchor = GridBagConstraints.EAST
    })
    // Renders immediately so the first paint does not wait for the collector coroutine to be
    // dispatched.
    render()
    renderingJob = viewModel.renderingScope.launch(Dispatchers.EDT) {
      viewModel.state.collect { render() }
    }
  }

  override fun dispose() {
    button.removeActionListener(toggleListener)
    component.removeMouseListener(rowClickListener)
    renderingJob.cancel()
    Disposer.dispose(tooltipLifetime)
  }

  override fun render() {
    val presentation = viewModel.state.value
    label.text = presentation.text
    button.isSelected = presentation.selected
    button.isEnabled = presentation.enabled
    button.accessibleContext.accessibleName = presentation.text
    button.accessibleContext.accessibleDescription = presentation.description
    component.revalidate()
    component.repaint()
  }

  override fun freezeLayout() {
    // Pins the preferred size to the current size until releaseLayout() clears it.
    component.preferredSize = component.size
  }

  override fun releaseLayout() {
    component.preferredSize = null
  }
}
