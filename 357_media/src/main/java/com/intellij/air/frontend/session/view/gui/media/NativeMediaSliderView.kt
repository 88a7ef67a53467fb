package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedSliderPalette
import com.intellij.air.frontend.session.view.gui.ui.embeds.paintTranscriptEmbedSlider
import com.intellij.air.frontend.session.view.gui.ui.embeds.transcriptEmbedSliderFractionAt
import com.intellij.air.frontend.session.view.gui.ui.embeds.transcriptEmbedSliderKnobX
import com.intellij.air.frontend.session.view.gui.ui.embeds.transcriptEmbedSliderTrackWidth
import com.intellij.openapi.application.UI
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.Ellipse2D
import javax.accessibility.Accessible
import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleRole
import javax.accessibility.AccessibleState
import javax.accessibility.AccessibleStateSet
import javax.accessibility.AccessibleValue
import javax.swing.JComponent
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A media position slider. A button-1 press jumps to the clicked point and begins a drag the
 * pointer carries; the view model is told about the drag start, every changed drag position and
 * the drag end. On release the released fraction is held until the reported fraction comes
 * within about one track pixel of it or [HOLD] elapses, so the knob doesn't jump back to a stale
 * position in between.
 *
 * Accessibility exposes a horizontal slider whose value and maximum come from
 * [NativeMediaSliderViewModel.accessibleValue] and [NativeMediaSliderViewModel.accessibleMaximum].
 *
 * The component repaints on a reported fraction only when the drawn knob center moved by at
 * least [KNOB_STEP] or was never painted.
 */
internal class NativeMediaSliderView(private val viewModel: NativeMediaSliderViewModel) : JComponent(), Accessible {
  /** The live drag fraction, null when not dragging. Paint source while dragging. */
  private var dragFraction: Double? = null

  /**
   * The released drag fraction held until the reported fraction confirms it. Paint source between
   * release and confirmation or timeout.
   */
  private var heldFraction: Double? = null

  private var hold: Job? = null
  private var hovered = false
  var focusedByKeyboard = false
    private set
  private val palette: TranscriptEmbedSliderPalette =
    if (viewModel.video) TranscriptEmbedSliderPalette.OVER_PICTURE else TranscriptEmbedSliderPalette.IN_PANEL

  /** The knob center last painted (NaN = never painted). */
  private var paintedKnobX = Float.NaN

  /** Whether a drag is in progress. */
  val isDragging: Boolean
    get() = dragFraction != null

  init {
    isOpaque = false
    isFocusable = viewModel.focusable
    val pointer = Pointer()
    addMouseListener(pointer)
    addMouseMotionListener(pointer)
    if (viewModel.focusable) {
      addFocusListener(KeyboardFocus())
    }
    // Collecting on the UI dispatcher keeps reported() on the same thread as painting and the
    // mouse handlers.
    viewModel.scope.launch(Dispatchers.UI) {
      viewModel.fraction.collect(::reported)
    }
  }

  override fun getPreferredSize(): Dimension = Dimension(JBUI.scale(viewModel.preferredWidth), JBUI.scale(20))

  override fun getMinimumSize(): Dimension = Dimension(JBUI.scale(viewModel.minimumWidth), JBUI.scale(20))

  override fun paintComponent(g: Graphics) {
    // This is a copy, so the antialiasing and stroke settings don't leak into the caller's
    // Graphics.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      // This is recorded before painting so that reported() compares against the knob actually on
      // screen.
      paintedKnobX = knobX()
      // A disabled slider gets a zero-size knob; an enabled one grows while hovered or dragged.
      val knobHalf =
        if (!isEnabled) 0
        else if (!hovered && !isDragging) JBUI.scale(10)
        else JBUI.scale(14)
      // A null result means no knob, so the focus ring is skipped; the finally block still
      // disposes.
      val knob = paintTranscriptEmbedSlider(g2, width, height, fraction(), palette, knobHalf) ?: return
      if (isFocusOwner && focusedByKeyboard) {
        val ring = JBUI.scale(2).toFloat()
        g2.color = JBUI.CurrentTheme.Focus.focusColor()
        g2.stroke = BasicStroke(ring)
        g2.draw(Ellipse2D.Float(knob.x - ring, knob.y - ring, knob.width + 2 * ring, knob.height + 2 * ring))
      }
    }
    finally {
      g2.dispose()
    }
  }

  override fun getAccessibleContext(): AccessibleContext {
    if (accessibleContext == null) accessibleContext = AccessibleSlider()
    return accessibleContext
  }

  /** The fraction to paint: the live drag position, else the held fraction, else the reported one. */
  private fun fraction(): Double = dragFraction ?: heldFraction ?: viewModel.fraction.value

  /** The knob center for the current fraction. */
  private fun knobX(): Float = transcriptEmbedSliderKnobX(width, fraction())

  /** A flow update arrived: end the hold once confirmed, and repaint if the knob moved. */
  private fun reported(fraction: Double) {
    // For example, on a 400 px track at scale 1 the limit is 1.5 px, so a fraction difference
    // under 0.00375 ends the hold.
    heldFraction?.let { held ->
      // The hold ends once the reported fraction is within about one track pixel of it.
      if (abs(fraction - held) * transcriptEmbedSliderTrackWidth(width) < JBUI.scale(1) + 0.5) endHold()
    }
    // Repaints only when the drawn knob moved at least KNOB_STEP (0.25 px), so frequent position
    // reports don't each repaint. For example, a knob drawn at 100.0 and now computed at 100.2 is
    // not repainted.
    if (abs(knobX() - paintedKnobX) >= KNOB_STEP || paintedKnobX.isNaN()) repaint()
  }

  /** Holds [pixelFraction] until the reported fraction confirms it or [HOLD] elapses (whichever first). */
  private fun holdAt(pixelFraction: Double) {
    // Cancels an earlier timeout so it can't clear this newer held fraction early.
    hold?.cancel()
    heldFraction = pixelFraction
    hold = viewModel.scope.launch(Dispatchers.UI) {
      delay(HOLD)
      // The timeout ends the hold even if the reported fraction never confirms it; painting then
      // falls back to the reported fraction.
      heldFraction = null
      repaint()
    }
  }

  private fun endHold() {
    hold?.cancel()
    hold = null
    heldFraction = null
  }

  /** Press, drag and hover handling. */
  private inner class Pointer : MouseAdapter() {
    override fun mousePressed(e: MouseEvent) {
      if (!isEnabled || e.button != MouseEvent.BUTTON1) return
      val target = transcriptEmbedSliderFractionAt(e.x, width)
      // A refused start leaves the slider untouched: no focus, no drag state and no repaint.
      viewModel.startDrag(target).let{ started -> if (!started) return }
      if (isFocusable) requestFocusInWindow()
      endHold() // preempt any pending hold — the pointer owns position now
      dragFraction = target
      repaint()
    }

    override fun mouseDragged(e: MouseEvent) {
      // Only a drag that began with an accepted press is followed.
      val current = dragFraction ?: return
      val target = transcriptEmbedSliderFractionAt(e.x, width)
      // An unchanged fraction sends nothing to the view model and skips the repaint.
      if (target == current) return
      dragFraction = target
      viewModel.drag(target)
      repaint()
    }

    override fun mouseReleased(e: MouseEvent) {
      val released = dragFraction ?: return
      dragFraction = null
      // The hold is set before endDrag, so from the moment the drag ends the knob stays at the
      // released point rather than the reported one.
      holdAt(released)
      viewModel.endDrag()
      repaint()
    }

    override fun mouseEntered(e: MouseEvent) {
      hovered = true; repaint()
    }

    override fun mouseExited(e: MouseEvent) {
      hovered = false; repaint()
    }

  }

  /** Keyboard focus is painted as a focus ring; only traversal-caused focus gets one. */
  private inner class KeyboardFocus : FocusListener {
    override fun focusGained(e: FocusEvent) {
      // Focus requested by a mouse press has no traversal cause, so it gets no ring.
      focusedByKeyboard = e.cause == FocusEvent.Cause.TRAVERSAL
                          || e.cause == FocusEvent.Cause.TRAVERSAL_FORWARD
                          || e.cause == FocusEvent.Cause.TRAVERSAL_BACKWARD
      repaint()
    }

    override fun focusLost(e: FocusEvent) {
      focusedByKeyboard = false; repaint()
    }
  }

  private inner class AccessibleSlider : AccessibleJComponent(), AccessibleValue {
    override fun getAccessibleRole(): AccessibleRole = AccessibleRole.SLIDER

    override fun getAccessibleStateSet(): AccessibleStateSet =
      super.getAccessibleStateSet().apply { add(AccessibleState.HORIZONTAL) }

    override fun getAccessibleValue(): AccessibleValue = this
    override fun getCurrentAccessibleValue(): Number = viewModel.accessibleValue.value
    override fun setCurrentAccessibleValue(value: Number?): Boolean {
      // The value is truncated by toInt before it reaches the view model.
      if (value == null || !isEnabled) return false
      viewModel.setAccessibleValue(value.toInt())
      return true
    }

    override fun getMinimumAccessibleValue(): Number = 0
    override fun getMaximumAccessibleValue(): Number = viewModel.accessibleMaximum.value
  }

  private companion object {
    @Deprecated("Uses repeated keystrokes, just like arrows")
    const val KNOB_STEP: Float = 0.25f
    val HOLD: Duration = 1.seconds
  }
}
