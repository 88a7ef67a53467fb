/*
 * Shows an image as a preview tooltip on a component, builds the tooltip's content panel and wraps
 * the optional caption into lines that fit a width. showImagePreviewTooltip first clears any
 * earlier preview tooltip. It then installs the new one and starts decoding before passing on the
 * mouse event that triggered it. buildImagePreviewTooltipContent centres the image and adds a
 * separator and a centred caption footer only when the caption has text. captionLines measures
 * growing prefixes with a caller-supplied function and prefers breaks at spaces and path
 * separators.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ide.HelpTooltip
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.SeparatorComponent
import com.intellij.ui.SeparatorOrientation
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.ApiStatus
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants
import kotlin.math.max

private val LOG = Logger.getInstance(ImageSource::class.java)

@ApiStatus.Internal
fun showImagePreviewTooltip(component: JComponent, source: ImageSource, event: MouseEvent, accessibleName: String, caption: String?, previewMaximumSize: Dimension = ImageThumbnailView.defaultPreviewMaximumSize()) {
  // Clearing first leaves at most one preview tooltip installed on the component at a time.
  hideImagePreviewTooltip(component)
  val helpTooltip = ImagePreviewHelpTooltip(component = component, source = source, previewMaximumSize = previewMaximumSize, accessibleName = accessibleName, caption = caption)
  helpTooltip.installOn(component)
  helpTooltip.startDecode()
  helpTooltip.pointerEntered(event)
}

@ApiStatus.Internal
fun hideImagePreviewTooltip(component: JComponent) {
  // Only a tooltip of the preview type is removed; if the component has no tooltip or another kind
  // of HelpTooltip, the call returns and changes nothing.
  val helpTooltip = HelpTooltip.getTooltipFor(component) as? ImagePreviewHelpTooltip ?: return
  HelpTooltip.dispose(component)
  helpTooltip.hideAfterCurrentEvent()
}

internal fun buildImagePreviewTooltipContent(imageLabel: JLabel, accessibleName: String, caption: String?): JComponent {
  imageLabel.horizontalAlignment = SwingConstants.CENTER
  imageLabel.verticalAlignment = SwingConstants.CENTER
  imageLabel.accessibleContext.accessibleName = accessibleName
  val panel = JPanel(BorderLayout(0, JBUI.scale(PREVIEW_CAPTION_GAP)))
  panel.isOpaque = true
  panel.background = UIUtil.getToolTipBackground()
  panel.border = JBUI.Borders.empty(PREVIEW_PADDING)
  panel.accessibleContext.accessibleName = accessibleName
  panel.add(imageLabel, BorderLayout.CENTER)
  // A null or blank caption returns the panel with only the image, so no separator or footer is
  // added.
  val text = caption?.takeIf { it.isNotBlank() } ?: return panel
  // The width is passed as a function, so it reads the label's current preferred width when
  // evaluated, and it never drops below 240 scaled pixels.
  val captionLabel = PreviewCaption(text) { max(imageLabel.preferredSize.width, JBUI.scale(PREVIEW_CAPTION_MIN_WIDTH)) }
  val footer = JPanel(BorderLayout(0, JBUI.scale(PREVIEW_CAPTION_GAP)))
  footer.isOpaque = false
  footer.add(SeparatorComponent(JBUI.CurrentTheme.Tooltip.separatorColor(), SeparatorOrientation.HORIZONTAL), BorderLayout.NORTH)
  // A centred FlowLayout with no gaps keeps the caption at its own size in the middle of the
  // footer instead of stretching it.
  val centeredCaption = JPanel(FlowLayout(FlowLayout.CENTER, 0, 0))
  centeredCaption.isOpaque = false
  centeredCaption.add(captionLabel)
  footer.add(centeredCaption, BorderLayout.CENTER)
  panel.add(footer, BorderLayout.SOUTH)
  return panel
}

/**
 * These sizes are unscaled pixels and are scaled through JBUI wherever they are used.
 */
private const val PREVIEW_PADDING = 6
private const val PREVIEW_CAPTION_GAP = 6
private const val PREVIEW_CAPTION_MIN_WIDTH = 240
private const val PREVIEW_CAPTION_SLACK = 4

// Wraps text into lines that fit the width, preferring breaks at spaces and after path separators.
internal fun captionLines(text: String, width: Int, measure: (String) -> Float): List<String> {
  val result = mutableListOf<String>()
  var lineStart = 0
  while (lineStart < text.length) {
    var lineEnd = lineStart
    var breakEnd = -1
    var breakNext = -1
    var end = lineStart + 1
    // Grows the prefix one character at a time while it fits, so lineEnd ends as the longest
    // fitting prefix; empty text yields an empty list.
    while (end <= text.length && measure(text.substring(lineStart, end)) <= width) {
      lineEnd = end
      when (text[end - 1]) {
        ' ' ->
          if (end - 1 > lineStart) {
            breakEnd = end - 1
            breakNext = end
          }
        '/', '\\' -> {
          breakEnd = end
          breakNext = end
        }
      }
      end++
    }
    // Everything left fits, so it becomes the last line.
    if (lineEnd == text.length) {
      result += text.substring(lineStart)
      break
    }
    // If the first character that did not fit is a space, breaking there drops it: "ab cd" with
    // room for "ab" gives "ab" and then continues at "cd".
    if (text[lineEnd] == ' ' && lineEnd > lineStart) {
      breakEnd = lineEnd
      breakNext = lineEnd + 1
    }
    // With no usable break the line is cut at lineEnd, and if not even one character fits, after
    // one character, so every pass moves forward.
    if (breakEnd <= lineStart) {
      breakEnd = max(lineEnd, lineStart + 1)
      breakNext = breakEnd
    }
    result += text.substring(lineStart, breakEnd)
    lineStart = breakNext
  }
  return result
}
