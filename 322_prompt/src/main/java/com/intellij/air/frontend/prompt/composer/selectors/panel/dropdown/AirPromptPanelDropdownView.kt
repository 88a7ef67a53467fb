/*
 * Wraps a header view in a transparent panel and turns left-button releases on the header's
 * clickable area into a request to open the view model's dropdown. Title width, rendering and
 * layout freezing are delegated to the header, and the outer panel only pins or clears its own
 * preferred size. The tooltip text is read from the view model each time the lambda runs. The
 * listener and tooltip disposable are attached at construction and removed in dispose.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.dropdown

import com.intellij.air.frontend.prompt.composer.actions.tooltip.installAirPromptComponentTooltips
import com.intellij.air.frontend.prompt.composer.selectors.panel.AirPromptPanelControlView
import com.intellij.air.frontend.prompt.composer.selectors.panel.header.AirPromptPanelHeaderView
import com.intellij.openapi.util.Disposer
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Single selector panel row that opens a dropdown when its header is clicked.
 */
class AirPromptPanelDropdownView(
  private val viewModel: AirPromptPanelDropdownViewModel,
) : AirPromptPanelControlView {
  override val component: JComponent = JPanel(BorderLayout()).apply {
    isOpaque = false
  }
  private val headerView = AirPromptPanelHeaderView(viewModel.header)
  private val tooltipLifetime = Disposer.newDisposable("Air panel dropdown tooltips")
  private val mouseListener = DropdownMouseListener(viewModel)

  override val interactiveComponent: JPanel
    get() = headerView.interactiveComponent
  override val preferredTitleWidth: Int
    get() = headerView.preferredTitleWidth

  /**
   * interactiveComponent reads through headerView, so headerView must be initialized before this
   * block; its declaration above guarantees that order.
   */
  init {
    interactiveComponent.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    component.add(headerView.component, BorderLayout.CENTER)
    interactiveComponent.addMouseListener(mouseListener)
    installAirPromptComponentTooltips(
      tooltipLifetime,
      interactiveComponent,
      tooltip = { viewModel.tooltip.value },
    )
  }

  override fun alignTitleColumn(width: Int) {
    headerView.alignTitleColumn(width)
  }

  override fun dispose() {
    interactiveComponent.removeMouseListener(mouseListener)
    Disposer.dispose(tooltipLifetime)
    headerView.dispose()
  }

  override fun render() {
    headerView.render()
    component.revalidate()
    component.repaint()
  }

  override fun freezeLayout() {
    headerView.freezeLayout()
    // Pins the row's current on-screen size as its preferred size, so layout passes keep it fixed
    // until releaseLayout resets it to null.
    component.preferredSize = component.size
  }

  override fun releaseLayout() {
    headerView.releaseLayout()
    component.preferredSize = null
  }

  private class DropdownMouseListener(
    private val viewModel: AirPromptPanelDropdownViewModel,
  ) : MouseAdapter() {
    override fun mouseReleased(event: MouseEvent) {
      // Right and middle button releases are ignored.
      if (event.button != MouseEvent.BUTTON1) {
        return
      }
      viewModel.openDropdown()
    }
  }
}
