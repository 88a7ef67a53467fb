package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.composer.actions.model.AIR_WARNING_FOREGROUND
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.ui.ColorUtil
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import com.jetbrains.JBR
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import javax.swing.JPanel
import javax.swing.SwingConstants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Shows the waveform and the timer of an ongoing voice recording.
 */
class AirVoiceRecordingView : JPanel(BorderLayout()) {
  private val waveformLabel = JBLabel().apply {
    horizontalAlignment = SwingConstants.LEFT
    verticalAlignment = SwingConstants.CENTER
    // May shrink horizontally, but keeps its height
    minimumSize = Dimension(0, JBUI.scale(16))
    preferredSize = JBUI.size(WAVEFORM_WIDTH, 16)
    isFocusable = false
    accessibleContext.accessibleName = AgentPromptBundle.message("voice.input.recording.waveform.accessible.name")
  }

  private val durationLabel = JBLabel().apply {
    border = JBUI.Borders.emptyLeft(8)
    font = font.withTabularFigures()
    isFocusable = false
  }

  // The recording duration limit, used to render the countdown
  private var maxDuration: Duration = Duration.INFINITE

  private val recording: MutableStateFlow<AirVoiceRecording?> = MutableStateFlow(null)

  init {
    isOpaque = false
    isVisible = false
    border = JBUI.Borders.empty(0, 8)
    // Keep the bar's full height
    minimumSize = JBUI.size(0, 24)
    add(waveformLabel, BorderLayout.CENTER)
    add(durationLabel, BorderLayout.EAST)

    launchOnShow("AirVoiceRecordingView") {
      // collectLatest cancels the previous recording's level collection when another recording or
      // null arrives.
      recording.collectLatest { rec ->
        rec ?: return@collectLatest

        rec.audioLevel.collect(::render)
      }
    }
  }

  fun show(recording: AirVoiceRecording?) {
    // Repeating the same recording keeps the existing icon and timer.
    if (this.recording.value == recording) {
      return
    }

    this.recording.value = recording
    isVisible = recording != null
    if (recording == null) {
      waveformLabel.icon = null

      return
    }

    // Must be set before the render below, which reads it.
    maxDuration = recording.maxDuration
    waveformLabel.icon = AirVoiceLevelIcon(
      samples = recording.audioLevel,
      maxDuration = recording.maxDuration,
    )
    // Fills the timer right away instead of waiting for the shown-state collector.
    render(recording.audioLevel.value)
  }

  private fun render(sample: AirVoiceLevelSample) {
    val text = voiceRecordingTimerText(sample.elapsed, maxDuration)
    if (durationLabel.text != text) {
      durationLabel.text = text
      // Keep the accessible name in sync with the timer text
      durationLabel.accessibleContext.accessibleName =
        AgentPromptBundle.message("voice.input.recording.duration.accessible.name", text)
    }
    val baseColor = JBUI.CurrentTheme.Label.foreground()
    durationLabel.foreground = voiceRecordingLimitTint(baseColor, voiceRecordingLimitWarning(sample.elapsed, maxDuration))
    // The icon reads the samples itself, so it only needs a repaint.
    waveformLabel.repaint()
  }
}

/** Remaining time at which the timer switches to a countdown and starts to tint. */
private val LIMIT_WARNING_LEAD = 30.seconds

/** Fully warning tint by the last ten seconds. */
private val LIMIT_WARNING_FULL = 10.seconds

/** Tint strength at [LIMIT_WARNING_LEAD]. */
private const val LIMIT_WARNING_START = 0.5f

private const val WAVEFORM_WIDTH = 78

/** Plain `m:ss` recording duration. */
fun formatVoiceRecordingDuration(duration: Duration): String {
  // Minutes are not wrapped: 3600 s gives "60:00".
  val total = duration.inWholeSeconds.coerceAtLeast(0)
  val minutes = total / 60
  val seconds = total % 60
  return "$minutes:${seconds.toString().padStart(2, '0')}"
}

/**
 * What the timer shows: the elapsed `m:ss` while recording is far from its limit, and the
 * countdown of the remaining time once it's close.
 */
fun voiceRecordingTimerText(elapsed: Duration, maxDuration: Duration): String {
  // With an infinite limit, remaining stays infinite, so the elapsed time is always shown.
  val remaining = maxDuration - elapsed
  if (remaining >= LIMIT_WARNING_LEAD) {
    return formatVoiceRecordingDuration(elapsed)
  }
  // Rounds the remaining time up to whole seconds, so 29.001 s shows as 0:30 and 0.4 s as 0:01.
  // Time past the limit is clamped to 0:00.
  val remainingSeconds = (remaining.inWholeMilliseconds.coerceAtLeast(0) + 999) / 1000
  return AgentPromptBundle.message("voice.input.recording.remaining", formatVoiceRecordingDuration(remainingSeconds.seconds))
}

/**
 * The warning ramp for the timer tint: 0 (no change) until [LIMIT_WARNING_LEAD] remains, then
 * linearly from [LIMIT_WARNING_START] up to 1 (fully [AIR_WARNING_FOREGROUND]) at [LIMIT_WARNING_FULL].
 */
fun voiceRecordingLimitWarning(elapsed: Duration, maxDuration: Duration): Float {
  val remaining = maxDuration - elapsed
  if (remaining >= LIMIT_WARNING_LEAD) {
    return 0f
  }
  // At 20 s remaining this is (30 − 20) / (30 − 10) = 0.5, giving 0.5 + 0.5 × 0.5 = 0.75. At 10 s
  // or less it is 1. The tint jumps from 0 to 0.5 just below 30 s.
  val ramp = ((LIMIT_WARNING_LEAD - remaining) / (LIMIT_WARNING_LEAD - LIMIT_WARNING_FULL))
    .toFloat()
    .coerceIn(0f, 1f)
  return LIMIT_WARNING_START + (1f - LIMIT_WARNING_START) * ramp
}

/** Blends the timer's [base] foreground toward the shared warning color by [warning]. */
fun voiceRecordingLimitTint(base: Color, warning: Float): Color = ColorUtil.mix(base, AIR_WARNING_FOREGROUND, warning)

/** Tabular figures so the ticking `m:ss` column never drifts. */
private fun Font.withTabularFigures(): Font =
  if (JBR.isFontExtensionsSupported()) {
    JBR.getFontExtensions().deriveFontWithFeatures(this, arrayOf("tnum"))
  }
  else {
    // The Font constructor takes an int size, so deriveFont restores the fractional size.
    Font(Font.MONOSPACED, style, size).deriveFont(size2D)
  }
