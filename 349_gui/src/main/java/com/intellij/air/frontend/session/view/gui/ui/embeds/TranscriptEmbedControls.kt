package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Graphics2D
import java.awt.geom.Ellipse2D
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

/** Margins and sizes for media controls. */
private const val SLIDER_TRACK = 4
/**
 * The right inset is used for both sides, so leading and trailing controls sit symmetrically.
 */
private const val VIDEO_MORE_TOP = 8
private const val VIDEO_MORE_RIGHT = 10

@ApiStatus.Internal
const val TRANSCRIPT_EMBED_CONTROLS_GAP: Int = 8

/** Slider row height. */
@ApiStatus.Internal
const val TRANSCRIPT_EMBED_SLIDER_HEIGHT: Int = 20

/** Rest-state slider knob. */
@ApiStatus.Internal
const val TRANSCRIPT_EMBED_SLIDER_KNOB: Int = 10

/** Hovered and dragged slider knob. */
@ApiStatus.Internal
const val TRANSCRIPT_EMBED_SLIDER_ACTIVE_KNOB: Int = 14

/** Top row of the video overlay: leading on the left, trailing on the right. */
@ApiStatus.Internal
fun transcriptEmbedVideoTopRow(
  trailing: JComponent?,
  leading: JComponent? = null,
): JPanel = JPanel(BorderLayout()).apply {
  // Transparent so the video shows through the overlay row.
  isOpaque = false
  border = JBUI.Borders.empty(VIDEO_MORE_TOP, VIDEO_MORE_RIGHT, 0, VIDEO_MORE_RIGHT)
  // Either side may be null; BorderLayout then leaves that region empty.
  leading?.let { add(it, BorderLayout.WEST) }
  trailing?.let { add(it, BorderLayout.EAST) }
}

/** Lays out leading, middle and trailing controls with one shared gap. */
@ApiStatus.Internal
fun layOutTranscriptEmbedControls(
  row: JPanel,
  leading: JComponent,
  middle: JComponent,
  trailing: JComponent,
) {
  // The gap is DPI-scaled. The middle control takes whatever width remains.
  row.layout = BorderLayout(JBUI.scale(TRANSCRIPT_EMBED_CONTROLS_GAP), 0)
  row.add(leading, BorderLayout.WEST)
  row.add(middle, BorderLayout.CENTER)
  row.add(trailing, BorderLayout.EAST)
}

/** Geometry shared by rendering and pointer coordinates. */
@ApiStatus.Internal
fun transcriptEmbedSliderTrackLeft(): Float =
  JBUI.scale(TRANSCRIPT_EMBED_SLIDER_ACTIVE_KNOB) / 2f

/** Full usable track width, including fractions 0 and 1. */
@ApiStatus.Internal
fun transcriptEmbedSliderTrackWidth(width: Int): Float =
  (width - 2 * transcriptEmbedSliderTrackLeft()).coerceAtLeast(1f)

/** Map a pointer X position to [0,1]. */
@ApiStatus.Internal
fun transcriptEmbedSliderFractionAt(x: Int, width: Int): Double =
  ((x - transcriptEmbedSliderTrackLeft()) / transcriptEmbedSliderTrackWidth(width)).toDouble().coerceIn(0.0, 1.0)

/** Paints track, fill, and knob; returns knob bounds for hit testing. */
@ApiStatus.Internal
fun paintTranscriptEmbedSlider(
  g2: Graphics2D,
  width: Int,
  height: Int,
  fraction: Double,
  palette: TranscriptEmbedSliderPalette,
  knob: Int,
): Ellipse2D.Float? {
  val track = JBUI.scale(SLIDER_TRACK).toFloat()
  val left = transcriptEmbedSliderTrackLeft()
  val top = (height - track) / 2f
  // The track is inset by half the active knob so the largest knob stays inside the component at
  // fractions 0 and 1. At scale 1 and width 200: inset 7, track 186.
  val end = transcriptEmbedSliderKnobX(width, fraction)
  g2.color = palette.track
  // The track height doubles as the corner arc, so the ends are fully rounded.
  g2.fill(RoundRectangle2D.Float(left, top, transcriptEmbedSliderTrackWidth(width), track, track, track))
  g2.color = palette.filled
  // Fill width is zero at fraction 0 and the full track width at 1.
  g2.fill(RoundRectangle2D.Float(left, top, end - left, track, track, track))
  // A non-positive knob paints only the track and fill and returns no hit area.
  if (knob <= 0) return null
  // The knob is centred on the fill edge and vertically within the component.
  val bounds = Ellipse2D.Float(end - knob / 2f, height / 2f - knob / 2f, knob.toFloat(), knob.toFloat())
  g2.color = palette.knob
  g2.fill(bounds)
  return bounds
}

/** Knob center follows the fill edge, clamped to the track. */
@ApiStatus.Internal
fun transcriptEmbedSliderKnobX(
  width: Int,
  fraction: Double,
): Float = transcriptEmbedSliderTrackLeft() +
          (transcriptEmbedSliderTrackWidth(width).toDouble() * fraction.coerceIn(0.0, 1.0)).toFloat()
