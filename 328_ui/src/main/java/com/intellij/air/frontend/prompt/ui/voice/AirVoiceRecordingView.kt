/*
 * Shows a voice recording as a panel with a waveform label and an elapsed-time label, and keeps
 * the panel hidden until start is called. start builds a level icon from the recording's
 * audioLevel, draws the current sample and shows the panel. render is then called for each new
 * sample. stop hides the panel and drops the icon, so the next start must build a fresh one.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants

internal class AirVoiceRecordingView {
  private val waveformLabel = JBLabel().apply {
    horizontalAlignment = SwingConstants.LEFT
    verticalAlignment = SwingConstants.CENTER
    // A minimum width of 0 lets BorderLayout shrink the waveform down to nothing while its height
    // stays at 16.
    minimumSize = Dimension(0, JBUI.scale(16))
    preferredSize = JBUI.size(160, 16)
    isFocusable = false
    accessibleContext.accessibleName = AgentPromptBundle.message("voice.input.recording.waveform.accessible.name")
  }
  private val durationLabel = JBLabel().apply {
    border = JBUI.Borders.emptyLeft(8)
    // Equal-width digits stop the label from shifting as the seconds change.
    font = font.withTabularFigures()
    isFocusable = false
  }

  val component: JComponent = JPanel(BorderLayout()).apply {
    isOpaque = false
    isVisible = false
    border = JBUI.Borders.empty(0, 8)
    minimumSize = JBUI.size(0, 24)
    add(waveformLabel, BorderLayout.CENTER)
    add(durationLabel, BorderLayout.EAST)
  }

  fun start(recording: AirVoiceRecording) {
    // Samples are never passed to the icon. It is built from the audioLevel source, and render
    // only calls repaint.
    waveformLabel.icon = AirVoiceLevelIcon(recording.audioLevel)
    render(recording.audioLevel.value)
    component.isVisible = true
  }

  fun render(sample: AirVoiceLevelSample) {
    val duration = sample.elapsed.formatVoiceRecordingDuration()
    // Several samples in the same second format to the same text, such as "1:05", so the text and
    // accessible name are set only once per second.
    if (durationLabel.text != duration) {
      durationLabel.text = duration
      durationLabel.accessibleContext.accessibleName = AgentPromptBundle.message("voice.input.recording.duration.accessible.name", duration)
    }
    waveformLabel.repaint()
  }

  fun stop() {
    component.isVisible = false
    // Clearing the icon drops its reference to the recording's audioLevel.
    waveformLabel.icon = null
  }
}
