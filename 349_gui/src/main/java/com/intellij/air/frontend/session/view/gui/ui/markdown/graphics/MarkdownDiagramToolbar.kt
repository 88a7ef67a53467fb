/*
 * Builds a layered pane in which the SVG diagram fills the whole area and a zoom toolbar floats in
 * the top-right corner, almost invisible until the pointer hovers over the pane.
 * createMarkdownDiagramZoomPane works in three steps: it builds the zoom action group around the
 * panel, turns the group into a horizontal toolbar aimed at the panel's component, then lays the
 * content and toolbar into the pane. The hovered flag is shared only by the opacity lambda and the
 * hover listener that sets it.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.OpacityPanel
import com.intellij.air.frontend.svg.SvgPanel
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.components.JBLayeredPane
import com.intellij.ui.hover.addHoverAndPressStateListener
import com.intellij.util.ui.JBUI
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.SpringLayout
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun createMarkdownDiagramZoomPane(panel: SvgPanel, place: String, accessibleName: String): JComponent {
  val pane = JBLayeredPane()
  val toolbar = createMarkdownDiagramToolbar(
    place = place,
    group = markdownDiagramZoomSection(LoadedDiagramZoomTarget(panel)),
    targetComponent = panel.component,
  )
  installMarkdownDiagramControls(pane = pane, content = panel.component, toolbar = toolbar, accessibleName = accessibleName)
  return pane
}

/**
 * Four zoom actions, each bound through the target to one SvgPanel operation, followed by a
 * trailing separator; ZoomSection also receives the target itself.
 */
internal fun markdownDiagramZoomSection(target: MarkdownDiagramZoomTarget): ActionGroup {
  return ZoomSection(
    target,
    ZoomAction(target, ThreadGuiBundle.message("thread.gui.mermaid.zoom.in.text"), ThreadGuiBundle.message("thread.gui.mermaid.zoom.in.description"), AllIcons.Graph.ZoomIn, SvgPanel::zoomIn),
    ZoomAction(target, ThreadGuiBundle.message("thread.gui.mermaid.zoom.out.text"), ThreadGuiBundle.message("thread.gui.mermaid.zoom.out.description"), AllIcons.Graph.ZoomOut, SvgPanel::zoomOut),
    ZoomAction(target, ThreadGuiBundle.message("thread.gui.mermaid.zoom.fit.text"), ThreadGuiBundle.message("thread.gui.mermaid.zoom.fit.description"), AllIcons.General.FitContent, SvgPanel::resetView),
    ZoomAction(target, ThreadGuiBundle.message("thread.gui.mermaid.zoom.actual.text"), ThreadGuiBundle.message("thread.gui.mermaid.zoom.actual.description"), AllIcons.General.ActualZoom, SvgPanel::showActualSize),
    Separator.getInstance(),
  )
}

internal fun createMarkdownDiagramToolbar(place: String, group: ActionGroup, targetComponent: JComponent): ActionToolbar {
  return ActionManager.getInstance().createActionToolbar(place, group, true).apply {
    // Fast-track suppression and the 2-pixel button borders are applied only when the toolbar is
    // an ActionToolbarImpl; any other implementation skips them.
    if (this is ActionToolbarImpl) {
      ClientProperty.put(this, ActionToolbarImpl.SUPPRESS_FAST_TRACK, true)
      setActionButtonBorder(2, 2)
    }
    // Actions take their data context from the diagram component, not from wherever the toolbar
    // sits.
    this.targetComponent = targetComponent
    minimumButtonSize = ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE
    setReservePlaceAutoPopupIcon(false)
  }
}

internal fun installMarkdownDiagramControls(pane: JLayeredPane, content: JComponent, toolbar: ActionToolbar, accessibleName: String) {
  var hovered = false
  // The lambda yields 1.0 while hovered and 0.05 otherwise; it reads the captured flag, so
  // changing the flag has no visible effect until the panel repaints.
  val panel = OpacityPanel { if (hovered) 1.0f else .05f }
  panel.accessibleContext.accessibleName = accessibleName
  toolbar.component.apply {
    isOpaque = false
    border = JBUI.Borders.empty()
    accessibleContext.accessibleName = accessibleName
  }.also(panel::add)

  val layout = SpringLayout()
  // The content is pinned to all four pane edges so it fills the pane, while the toolbar panel is
  // pinned only to the top and right, so it keeps its own size in the corner.
  layout.putConstraint(SpringLayout.NORTH, content, 0, SpringLayout.NORTH, pane)
  layout.putConstraint(SpringLayout.WEST, content, 0, SpringLayout.WEST, pane)
  layout.putConstraint(SpringLayout.SOUTH, content, 0, SpringLayout.SOUTH, pane)
  layout.putConstraint(SpringLayout.EAST, content, 0, SpringLayout.EAST, pane)
  layout.putConstraint(SpringLayout.NORTH, panel, 0, SpringLayout.NORTH, pane)
  layout.putConstraint(SpringLayout.EAST, panel, 0, SpringLayout.EAST, pane)
  pane.layout = layout
  pane.add(content)
  // PALETTE_LAYER is above the default layer that holds the content, so the toolbar draws over the
  // diagram.
  pane.add(panel, JLayeredPane.PALETTE_LAYER, 0)
  pane.addHoverAndPressStateListener { _, isHovered ->
    hovered = isHovered
    panel.repaint()
  }
}
