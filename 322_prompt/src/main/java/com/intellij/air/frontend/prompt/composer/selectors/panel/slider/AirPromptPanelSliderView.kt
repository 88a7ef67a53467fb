/*
 * A Swing slider that draws evenly spaced item markers on a rounded track, fills the track up to
 * the selected item with animated tone effects, and turns left-button presses, drags and releases
 * into drag and preview calls on the view model. All state is read from viewModel.state, and a
 * coroutine on the EDT calls render when it changes. render syncs enabled state, cursor and
 * accessible name, passes the tone to the effects helper, then repaints. Every paint and hit test
 * recomputes item x positions from the current width. The effects and hover animators are stopped
 * when the component stops showing, is removed, or the view is disposed.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.air.frontend.prompt.composer.actions.tooltip.installAirPromptComponentTooltips
import com.intellij.air.frontend.prompt.composer.selectors.panel.AirPromptPanelControlView
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptSliderTrackAppearance
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.RenderingHints
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.Ellipse2D
import java.awt.geom.Path2D
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AirPromptPanelSliderView(
  private val viewModel: AirPromptPanelSliderViewModel,
) : AirPromptPanelControlView {
  /**
   * Parent disposable for the installed tooltips; dispose releases it last.
   */
  private val tooltipLifetime = Disposer.newDisposable("Air panel slider tooltips")
  private val renderingJob: Job
  private val mouseListener = SliderMouseListener()
  /**
   * Reacts only to showing-state changes where the component is now hidden; becoming visible again
   * restarts nothing here.
   */
  private val hierarchyListener = HierarchyListener { event ->
    if ((event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L && !component.isShowing) {
      stopMotion()
    }
  }
  /**
   * component must be initialised before hover, which receives it, and before any effects callback
   * runs repaintFill against it.
   */
  override val component: JComponent = SliderComponent()
  private val effects = AirPromptSliderToneEffects(::repaintFill)
  private val hover = AirPromptSliderHoverAnimator(component)

  /**
   * Runs after the field initialisers, so the component, effects and hover animator already exist
   * when the first state is applied.
   */
  init {
    component.preferredSize = fixedSize()
    component.minimumSize = component.preferredSize
    updateComponent()
    effects.update(presentation().appearance.tone)
    component.addHierarchyListener(hierarchyListener)
    installDragInput()
    installTooltips()
    // The job is kept so dispose can cancel collection; render therefore always runs on the EDT.
    renderingJob = viewModel.renderingScope.launch(Dispatchers.EDT) {
      viewModel.state.collect { render() }
    }
  }

  private fun installDragInput() {
    component.addMouseListener(mouseListener)
    component.addMouseMotionListener(mouseListener)
  }

  private fun installTooltips() {
    // Returns the nearest item's tooltip only while no drag is active and the pointer is within 12
    // scaled px of that item both horizontally and vertically from the centre line. For example,
    // with items at x 19.5 and 111.5 and the pointer at (120, 20) in a 39 px tall component, item
    // 1 is 8.5 px away, so its tooltip shows. With no items the result is null.
    installAirPromptComponentTooltips(tooltipLifetime, component, tooltip = { point ->
      val state = presentation()
      val positions = positions(state.items.size)
      val item = state.items.indices.minByOrNull { abs(positions[it] - point.x) }
      if (state.isDragging || item == null || abs(positions[item] - point.x) > JBUI.scale(12)
        || abs(component.height / 2f - point.y) > JBUI.scale(12)) null
      else state.items[item].tooltip
    })
  }

  override fun dispose() {
    component.removeMouseListener(mouseListener)
    component.removeMouseMotionListener(mouseListener)
    component.removeHierarchyListener(hierarchyListener)
    stopMotion()
    renderingJob.cancel()
    Disposer.dispose(tooltipLifetime)
  }

  override fun render() {
    updateComponent()
    effects.update(presentation().appearance.tone)
    component.repaint()
  }

  /**
   * Pins the preferred size to the current size until releaseLayout restores the fixed 223 x 39
   * scaled size.
   */
  override fun freezeLayout() {
    component.preferredSize = component.size
  }

  override fun releaseLayout() {
    component.preferredSize = fixedSize()
  }

  private fun fixedSize(): Dimension {
    return Dimension(JBUI.scale(223), JBUI.scale(39))
  }

  /**
   * Throws IllegalArgumentException for an unknown id; the float position is truncated to Int.
   */
  private fun itemX(itemId: String): Int {
    val items = presentation().items
    val index = items.indexOfFirst { it.id == itemId }
    require(index >= 0) { "The panel slider '${presentation().groupId}' has no item '$itemId'" }
    return positions(items.size)[index].toInt()
  }

  /**
   * Draws on a copy so the antialiasing hint and the 45% alpha used when disabled do not leak into
   * the caller's Graphics. With no selected item no fill or effects are drawn, and every dot uses
   * the plain dot colour.
   */
  private fun paintSlider(graphics: Graphics) {
    val state = presentation()
    val g = graphics.create() as Graphics2D
    try {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      if (!state.enabled) g.composite = AlphaComposite.SrcOver.derive(0.45f)
      val positions = positions(state.items.size)
      val selected = state.items.indexOfFirst { it.id == state.selectedItemId }
      val geometry = if (selected >= 0) waveGeometry(selected, state.items.size) else null
      paintTrack(g, state.appearance, geometry)
      paintItems(g, state, positions, selected)
    } finally {
      g.dispose()
    }
  }

  /**
   * The geometry is computed in unscaled units, so callers multiply fillWidth by userScale before
   * painting.
   */
  private fun waveGeometry(selected: Int, itemCount: Int): AirPromptSliderWaveGeometry {
    return AirPromptSliderWaveGeometry.forLevel(trackWidth() / userScale(), selected, itemCount)
  }

  /**
   * Paint order is fill, then border, then effects and the fill ring, so the last two sit above
   * the border.
   */
  private fun paintTrack(
    g: Graphics2D,
    appearance: AirPromptSliderTrackAppearance,
    geometry: AirPromptSliderWaveGeometry?,
  ) {
    val rect = trackBounds()
    val arc = JBUI.scale(12).toFloat()
    if (geometry != null) {
      g.color = effects.baseColor()
      g.fill(RoundRectangle2D.Float(rect.x, rect.y, geometry.fillWidth.toFloat() * userScale(), rect.height, arc, arc))
    }
    val strokeWidth = JBUI.scale(1).toFloat()
    g.stroke = BasicStroke(strokeWidth)
    g.color = appearance.trackBorderColor
    // Inset by half the stroke so the 1 px border stays inside the track rectangle.
    g.draw(RoundRectangle2D.Float(
      rect.x + strokeWidth / 2,
      rect.y + strokeWidth / 2,
      rect.width - strokeWidth,
      rect.height - strokeWidth,
      arc,
      arc,
    ))
    if (geometry != null) {
      paintEffects(g, rect, geometry)
      paintFillOutline(g, rect, geometry)
    }
  }

  private fun paintEffects(
    g: Graphics2D,
    rect: Rectangle2D.Float,
    geometry: AirPromptSliderWaveGeometry,
  ) {
    // Effects paint in unscaled coordinates with the origin at the track's top-left corner.
    val trackSpace = g.create() as Graphics2D
    try {
      trackSpace.translate(rect.x.toDouble(), rect.y.toDouble())
      trackSpace.scale(userScale().toDouble(), userScale().toDouble())
      effects.paint(trackSpace, geometry)
    } finally {
      trackSpace.dispose()
    }
  }

  private fun paintFillOutline(g: Graphics2D, rect: Rectangle2D.Float, geometry: AirPromptSliderWaveGeometry) {
    val strokeWidth = JBUI.scale(1).toFloat()
    val arc = JBUI.scale(12).toFloat()
    // The outer shape matches the fill exactly; the inner one is inset by one stroke on every
    // side, with its arc reduced to match, giving a 1 px ring.
    val fillWidth = geometry.fillWidth.toFloat() * userScale()
    // Even-odd filling of the outer and inset shapes leaves a thin ring around the fill
    val ring = Path2D.Float(Path2D.WIND_EVEN_ODD)
    ring.append(RoundRectangle2D.Float(rect.x, rect.y, fillWidth, rect.height, arc, arc), false)
    ring.append(
      RoundRectangle2D.Float(
        rect.x + strokeWidth,
        rect.y + strokeWidth,
        fillWidth - 2 * strokeWidth,
        rect.height - 2 * strokeWidth,
        arc - 2 * strokeWidth,
        arc - 2 * strokeWidth,
      ),
      false,
    )
    g.color = FILL_OUTLINE
    g.fill(ring)
  }

  /**
   * Repaint callback for the effects: redraws only the filled part of the track, with one extra
   * pixel on each axis to cover rounding. It does nothing while no item is selected.
   */
  private fun repaintFill() {
    val state = presentation()
    val selected = state.items.indexOfFirst { it.id == state.selectedItemId }
    if (selected < 0) return
    val rect = trackBounds()
    val width = waveGeometry(selected, state.items.size).fillWidth * userScale()
    component.repaint(
      rect.x.toInt(),
      rect.y.toInt(),
      ceil(width).toInt() + 1,
      ceil(rect.height.toDouble()).toInt() + 1,
    )
  }

  /**
   * Keeps an 8 px margin on each side and a 23 px height centred vertically. At scale 1 and 223 x
   * 39 this gives x 8, y 8, width 207, height 23.
   */
  private fun trackBounds(): Rectangle2D.Float {
    val height = JBUI.scale(23).toFloat()
    return Rectangle2D.Float(
      JBUI.scale(8).toFloat(),
      component.height / 2f - height / 2,
      trackWidth(),
      height,
    )
  }

  private fun trackWidth(): Float {
    return component.width - JBUI.scale(8) * 2f
  }

  private fun userScale(): Float {
    return JBUI.scale(1f)
  }

  private fun paintItems(
    g: Graphics2D,
    state: AirPromptPanelSliderPresentation,
    positions: FloatArray,
    selected: Int,
  ) {
    val y = component.height / 2f
    state.items.forEachIndexed { index, item ->
      val x = positions[index]
      if (item.id == state.selectedItemId) paintThumb(g, x, y)
      else paintDot(g, state, index, selected, x, y)
    }
  }

  private fun paintThumb(g: Graphics2D, x: Float, y: Float) {
    // Thumb size and corner arc come from the hover animator in unscaled units.
    val size = hover.thumbSize.toFloat() * userScale()
    val arc = hover.thumbArc.toFloat() * userScale()
    g.color = Color.WHITE
    g.fill(RoundRectangle2D.Float(x - size / 2, y - size / 2, size, size, arc, arc))
  }

  private fun paintDot(
    g: Graphics2D,
    state: AirPromptPanelSliderPresentation,
    index: Int,
    selected: Int,
    x: Float,
    y: Float,
  ) {
    val dotSize = hover.dotDiameter(index).toFloat() * userScale()
    // Dots before the selected index use the active colour to show the filled range.
    g.color = if (index < selected) state.appearance.activeDotColor else state.appearance.dotColor
    g.fill(Ellipse2D.Float(x - dotSize / 2, y - dotSize / 2, dotSize, dotSize))
  }

  /**
   * Hit area is a 17 scaled px square around each position, and nothing is hit while disabled.
   * Hitting the selected index reports thumb hover; any other hit dot is reported as the hovered
   * dot.
   */
  private fun updateHover(point: Point) {
    val state = presentation()
    val dotSize = 17f * userScale()
    val dot = positions(state.items.size).indices.firstOrNull { index ->
      state.enabled &&
      abs(positions(state.items.size)[index] - point.x) <= dotSize / 2 &&
      abs(component.height / 2f - point.y) <= dotSize / 2
    }
    val selected = state.items.indexOfFirst { it.id == state.selectedItemId }
    hover.hover(dot != null && dot == selected, dot.takeIf { it != null && it != selected })
  }

  private fun stopMotion() {
    effects.stop()
    hover.clear()
    hover.stop()
  }

  /**
   * Only a change to a different item triggers a preview, and render runs immediately rather than
   * waiting for the state collector.
   */
  private fun previewAt(x: Int) {
    val item = itemAt(x)
    if (item != null && item.id != presentation().selectedItemId) {
      viewModel.previewItem(item.id)
      render()
    }
  }

  /**
   * Picks the position closest to x, with ties going to the lower index. Returns null only when
   * there are no items.
   */
  private fun itemAt(x: Int): AirPromptPanelSliderItemPresentation? {
    val items = presentation().items
    val positions = positions(items.size)
    return items.indices.minByOrNull { abs(positions[it] - x) }?.let(items::get)
  }

  private fun updateComponent() {
    val state = presentation()
    component.isEnabled = state.enabled
    component.cursor = Cursor.getPredefinedCursor(
      if (state.enabled) Cursor.HAND_CURSOR else Cursor.DEFAULT_CURSOR
    )
    component.accessibleContext.accessibleName = state.title
  }

  private fun presentation(): AirPromptPanelSliderPresentation =
    viewModel.state.value

  /**
   * Zero or one item gives a single centred position. Otherwise positions are evenly spread from
   * 19.5 scaled px (11 plus half of 17) to width minus that. For width 223 with 3 items this gives
   * 19.5, 111.5 and 203.5.
   */
  private fun positions(count: Int): FloatArray {
    if (count <= 1) return floatArrayOf(component.width / 2f)
    val left = JBUI.scale(11).toFloat() + JBUI.scale(17).toFloat() / 2
    val right = component.width - left
    return FloatArray(count) { index -> left + (right - left) * index / (count - 1) }
  }

  /**
   * Also exposes item ids and positions through the test semantics interface.
   */
  private inner class SliderComponent : JComponent(), AirPromptPanelSliderTestSemantics {
    init {
      accessibleContext = SliderAccessibleContext()
    }

    override fun getItemIdsForTest(): List<String> = presentation().items.map { it.id }

    override fun itemXForTest(itemId: String): Int = itemX(itemId)

    override fun paintComponent(graphics: Graphics) {
      super.paintComponent(graphics)
      paintSlider(graphics)
    }

    /**
     * Stops animations before Swing detaches the component.
     */
    override fun removeNotify() {
      stopMotion()
      super.removeNotify()
    }

    private inner class SliderAccessibleContext : AccessibleJComponent()
  }

  private inner class SliderMouseListener : MouseAdapter() {
      /**
       * Starts a drag from the current selection, or from the nearest item if nothing is selected,
       * then immediately previews the item under the cursor. Non-left buttons, a disabled slider
       * and an empty item list are ignored.
       */
      override fun mousePressed(event: MouseEvent) {
        val state = presentation()
        if (!state.enabled || event.button != MouseEvent.BUTTON1) return
        val item = state.selectedItemId ?: itemAt(event.x)?.id ?: return
        hover.pressed = true
        viewModel.startDrag(item)
        render()
        previewAt(event.x)
        updateHover(event.point)
      }

      /**
       * Previews only while the view model reports an active drag; hover is updated either way.
       */
      override fun mouseDragged(event: MouseEvent) {
        if (presentation().isDragging) previewAt(event.x)
        updateHover(event.point)
      }

      override fun mouseMoved(event: MouseEvent) {
        updateHover(event.point)
      }

      override fun mouseExited(event: MouseEvent) {
        hover.hover(false, null)
      }

      /**
       * Completes the drag with the nearest item's id, which is null when there are no items.
       */
      override fun mouseReleased(event: MouseEvent) {
        if (event.button != MouseEvent.BUTTON1) return
        hover.pressed = false
        if (presentation().isDragging) {
          viewModel.finishDrag(itemAt(event.x)?.id)
          render()
        }
        updateHover(event.point)
      }
    }

  private companion object {
    const val PANEL_WIDTH = 239
    /**
     * Translucent white used for the ring drawn around the fill.
     */
    val FILL_OUTLINE = Color(255, 255, 255, 33)
  }
}
