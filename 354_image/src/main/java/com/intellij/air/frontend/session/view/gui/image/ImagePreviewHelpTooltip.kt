package com.intellij.air.frontend.session.view.gui.image

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.ui.components.panels.Wrapper
import com.intellij.ui.scale.ScaleContext
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.JBImageIcon
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Image
import java.awt.event.MouseEvent
import java.util.concurrent.Future
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities

private class ImagePreviewHelpTooltip(
  private val owner: JComponent,
  private val source: ImageSource,
  private val previewMaximumSize: Dimension,
  private val accessibleName: String,
  private val caption: String?,
) : HelpTooltip() {
  private var image: Image? = null
  private var imageLabel: JLabel? = null
  private var decodeTask: Future<*>? = null
  /**
   * Identity of the pending decode; a finished decode is applied only while this still holds its
   * token.
   */
  private var decodeToken: Any? = null

  /**
   * Dismisses the card as soon as the current AWT event has finished firing.
   */
  fun hideAfterCurrentEvent() = SwingUtilities.invokeLater { hidePopup(true) }

  /**
   * Replays the given `mouseEntered` event to the tooltip's own mouse listener.
   */
  fun pointerEntered(event: MouseEvent) {
    // Lets a caller start the tooltip's hover handling as if the pointer had entered directly.
    myMouseListener.mouseEntered(event)
  }

  public override fun createTipPanel(): JPanel {
    // Starts decoding as soon as the panel is requested.
    startDecode()
    // Reserve the thumbnail's own size up front to avoid a reflow when it finishes decoding. If the decode
    // fails, this label keeps its empty icon.
    val size = ImageSource.thumbnailLogicalSize(source.width, source.height, previewMaximumSize, ScaleContext.create(owner))
    // A thumbnail decoded earlier is shown at once.
    val icon = image?.let(::JBImageIcon) ?: EmptyIcon.create(size.width, size.height)
    val label = JLabel(icon)
    imageLabel = label
    return Wrapper(buildImagePreviewTooltipContent(label, accessibleName, caption)).apply {
      isOpaque = true
      background = UIUtil.getToolTipBackground()
    }
  }

  override fun hidePopup(force: Boolean) {
    super.hidePopup(force)
    // A non-forced hide keeps the decoded image, so the next display skips decoding.
    if (!force) return

    // Once the card is forcibly hidden, cancel any still-in-flight decode and drop the thumbnail.
    decodeTask?.cancel(true)
    decodeTask = null
    decodeToken = null
    image = null
    imageLabel = null
  }

  fun startDecode() {
    // At most one decode at a time, and none once an image is cached.
    if (image != null || decodeToken != null) return

    val token = Object()
    decodeToken = token
    val scaleContext = ScaleContext.create(owner)
    // Copied so later changes to the shared size object do not reach the background decode.
    val maximumSize = Dimension(previewMaximumSize)
    decodeTask = ImageSource.submitDecode {
      val decoded = try {
        source.decodeToFit(maximumSize, scaleContext)
      } catch (error: Throwable) {
        // Control-flow exceptions such as cancellation propagate; other failures leave the empty
        // icon.
        rethrowControlFlowException(error)
        LOG.warn("Cannot decode the hover preview of a transcript image", error)
        null
      }
      val application = ApplicationManager.getApplication()
      // A failed decode leaves decodeToken set, so no retry happens until a forced hide clears it.
      if (decoded != null && !application.isDisposed) {
        // Runs even under modal dialogs; skipped when a forced hide or a newer decode replaced the
        // token, so stale results are dropped.
        application.invokeLater({
          decodeTask = null
          decodeToken = null
          image = decoded
          imageLabel?.let { label ->
            label.icon = JBImageIcon(decoded)
            label.repaint()
          }
        }, ModalityState.any()) { decodeToken !== token }
      }
    }
  }
}
