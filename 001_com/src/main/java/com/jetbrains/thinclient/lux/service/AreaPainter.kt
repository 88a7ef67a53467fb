/*
 * Collects the screen regions covered by two kinds of component and paints them as translucent
 * overlays on drawComponent. Be controls carry the beComponentDataKey client property or are
 * BeControlsAccessibleJPanel, and Lux controls are LuxFrontendPanel. The caller passes each
 * component with its ancestor chain to handleComponent, then calls paint once. The three shape
 * fields build up between those calls, so one instance serves a single pass. Trees, tables and
 * lists are checked through their cell renderers, because renderer components are not children of
 * the view.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Every area and line is kept in drawComponent's coordinate space.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls that sit inside a Be control.
   */
  private val beControlLine = GeneralPath()


  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped, and the nearest remaining Lux or Be component
    // decides how this component nests.
    val luxOrBeParent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isBeControlOnLuxControl = isBeControl(luxOrBeParent)
    val isLuxControlOnLuxControl = isLuxControl(luxOrBeParent)

    // A control nested in another of the same kind is already covered by that ancestor's area.
    if (isBeControl && isBeControlOnLuxControl)
      return
    if (isLuxControl && isLuxControlOnLuxControl)
      return

    if (isBeControl) {
      val visibleBounds = component.visibleBounds(drawComponent)

      beControlShape.add(Area(visibleBounds))
      // Cutting the Be region out of the enclosing Lux area keeps the two colours from
      // overlapping.
      if (isLuxControlOnLuxControl)
        luxControlShape.subtract(Area(visibleBounds))
      return
    }
    if (isLuxControl) {
      val visibleBounds = component.visibleBounds(drawComponent)

      luxControlShape.add(Area(visibleBounds))

      // A Lux control inside a Be control is cut out of the Be area and outlined, so it shows the
      // Lux colour with a Be-coloured border.
      if (isBeControlOnLuxControl) {
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
      return
    }
    // A plain component whose nearest marked ancestor is Lux leaves a hole in both areas.
    if (isLuxControlOnLuxControl) {
      val visibleBounds = component.visibleBounds(drawComponent)

      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }
    // Renderers are scanned only when no Be ancestor already covers the component.
    if (!isBeControlOnLuxControl) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * The Lux area is filled first so the Be area paints on top of it, and the outline is drawn
   * last.
   */
  fun paint() {
    val luxBg = Registry.get(RegistryKeys.luxBgIfNoData)
    val luxAlpha = Registry.get(RegistryKeys.luxAlphaIfNoData)
    val bottomcolor = luxBg.getColor(luxAlpha)
    val beBg = Registry.get(RegistryKeys.beBgIfNoData)
    val beAlpha = Registry.get(RegistryKeys.beAlphaIfNoData)
    val topcolor = beBg.getColor(beAlpha)

    if (!luxControlShape.isEmpty) {
      g.color = bottomcolor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = topcolor
      g.fill(beControlShape)
    }
    // The outline uses the Be colour at full opacity.
    g.color = UIUtil.toAlpha(topcolor, 255)
    g.draw(beControlLine)
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    val preciseHighlighting = Registry.get(RegistryKeys.preciseHighlightingOfCellValueContainingComponentControls).asBoolean()
    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val value = component.getPathForRow(row).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, row, false)
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          // Without precise highlighting, only the first row is rendered, and handleRenderer
          // applies its result to the component's whole visible area.
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (column in 0 until component.columnCount) {
            val value = component.getValueAt(row, column)
            val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)
            rendererComponent.bounds = component.getCellRect(row, column, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        for (i in 0 until component.model.size) {
          val value = component.model.getElementAt(i)
          @Suppress("UNCHECKED_CAST")
          val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, value, i, false, false)
          rendererComponent.bounds = component.getCellBounds(i, i)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val elementsUnderCursor = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter {
      it.isVisible
    }.filter { isLuxControl(it) || isBeControl(it) }
    // The precise path adds one rectangle per matching control in each cell. Otherwise, the whole
    // visible view is marked by the first matching control or by a BeControl value.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // lay out the renderer so that its children get real bounds
      UIUtil.layoutRecursively(rendererComponent)

      // Cells scrolled out of view contribute nothing.
      val rendererBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererBounds.isEmpty) return

      elementsUnderCursor.forEach { elementUnderCursor ->

        val shape = when {
          isBeControl(elementUnderCursor) -> beControlShape
          isLuxControl(elementUnderCursor) -> luxControlShape
          else -> return@forEach
        }

        val controlBoundsRelativeToRenderer = SwingUtilities.convertRectangle(elementUnderCursor, Rectangle(elementUnderCursor.size), rendererComponent)
        val visibleControlBoundsRelativeToRenderer = controlBoundsRelativeToRenderer.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (visibleControlBoundsRelativeToRenderer.isEmpty) return@forEach
        // For example, a control at (4,2) with size 10x10 in a renderer placed at (0,40) with size
        // 100x20 stays (4,2,10,10) after clipping. It becomes (4,42) in view coordinates before
        // the conversion to drawComponent.
        visibleControlBoundsRelativeToRenderer.x += rendererComponent.x
        visibleControlBoundsRelativeToRenderer.y += rendererComponent.y

        val controlBoundsRelativeToComponent = SwingUtilities.convertRectangle(component, visibleControlBoundsRelativeToRenderer, drawComponent)
        shape.add(Area(controlBoundsRelativeToComponent))

      }
    }
    else {
      val visibleBounds = component.visibleBounds(drawComponent)

      // This is null when the renderer holds no marked control. In that case, only a BeControl
      // value adds an area.
      val firstControl = elementsUnderCursor.first()
      when {
        isBeControl(firstControl) || isBeControlData(nodeValue) -> beControlShape.add(Area(visibleBounds))
        isLuxControl(firstControl) -> luxControlShape.add(Area(visibleBounds))
      }


    }
  }

  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(this, visibleRect, drawComponent)
  }

  /**
   * Both checks fail for null, so a missing ancestor counts as neither kind.
   */
  private fun isBeControl(component: Component?): Boolean {
    return (component is JComponent && component.getClientProperty(ClientProperties.beComponentDataKey) != null) || (component is BeControlsAccessibleJPanel)
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  /**
   * The colour falls back to magenta when the registry value does not parse as a colour. The alpha
   * registry value gives the opacity as an integer.
   */
  private fun RegistryValue.getColor(alpha: RegistryValue): Color {
    val asColor = asColor(JBColor.MAGENTA)
    val asIntAlpha = alpha.asInteger()
    return UIUtil.toAlpha(asColor, asIntAlpha)
  }
}
