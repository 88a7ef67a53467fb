/*
 * Shows an image preview tooltip while the pointer rests on a markdown link in the pane that
 * resolves to a local file reference or, when the remote media setting is DOWNLOAD, to a cloud
 * file. Mouse events feed pointerMoved, which resolves the link under the pointer and its target.
 * leaveLink clears the hover state and cancels any pending load. load reads the image in the
 * background, then returns to the EDT and shows it only if the same link is still hovered. Links
 * whose preview failed are kept in failedHref, so showsPathTooltip falls back to the path tooltip
 * for them.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.image.ImageSource
import com.intellij.air.frontend.session.view.gui.image.hideImagePreviewTooltip
import com.intellij.air.frontend.session.view.gui.image.showImagePreviewTooltip
import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed
import com.intellij.air.frontend.session.view.gui.ui.settings.AirRemoteMediaOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.launchBackground
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.DataManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JEditorPane
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** Shows a transient preview of the file behind a hovered chat image link. */
internal class MarkdownImageLinkPreview(
  private val pane: JEditorPane,
  private val readImage: suspend (ThreadGuiRef, ThreadGuiFileReferenceRequest) -> ImageSource? = ::readResolvedImage,
  private val readCloudImage: suspend (ThreadGuiRef, String, CloudFileLink) -> ImageSource? = ::readCloudLinkImage,
  private val remoteMediaOpenMode: () -> AirRemoteMediaOpenMode = {
    AirThreadGuiSettings.getInstance().remoteMediaOpenMode
  },
) : MouseAdapter() {
  // Href of the previewable link under the pointer, or null when none; a finished load compares
  // against it to drop stale results.
  private var hoveredHref: String? = null
  // Latest mouse event over hoveredHref; it places the tooltip when the load finishes, and a null
  // value at that point counts as a failure.
  private var lastEvent: MouseEvent? = null
  private var loadJob: Job? = null

  /** The href of a preview that already failed, so repeated hovers of the same failing link
   * show the path tooltip immediately instead of reloading and failing again. */
  private var failedHref: String? = null

  // Both registrations are needed: entered and exited events come through MouseListener, moved
  // events through MouseMotionListener.
  init {
    pane.addMouseListener(this)
    pane.addMouseMotionListener(this)
  }

  /**
   * Whether the path tooltip should show for [href]: true for links that cannot be previewed
   * or whose preview already failed.
   */
  fun showsPathTooltip(href: String): Boolean = previewTarget(href) == null || href == failedHref

  override fun mouseEntered(e: MouseEvent) = pointerMoved(e)

  override fun mouseMoved(e: MouseEvent) = pointerMoved(e)

  override fun mouseExited(e: MouseEvent) = leaveLink()

  private fun pointerMoved(e: MouseEvent) {
    val href = pane.markdownHyperlinkAt(e.point)?.href
    val target = href?.let { previewTarget(it) }
    if (href == null || target == null) {
      leaveLink()
      return
    }
    // Same link as before, so only the event is refreshed and the running load is not restarted.
    if (href == hoveredHref) {
      lastEvent = e
      return
    }

    // Switching to a new link first cancels the previous load and hides its tooltip.
    leaveLink()
    hoveredHref = href
    lastEvent = e

    // A link that already failed is tracked as hovered but not reloaded, so the path tooltip can
    // show instead.
    if (href != failedHref) load(href, target)
  }

  private fun previewTarget(href: String): ImageLinkTarget? {
    // Local file references are checked before cloud embeds.
    imageReference(href)?.let { return ImageLinkTarget.Local(it) }

    val file = TranscriptEmbed.of(href, "")?.cloudFile
    if (file == null) return null
    // ASK and NEVER yield no target, so those cloud links get the path tooltip rather than a
    // preview.
    return when (remoteMediaOpenMode()) {
      AirRemoteMediaOpenMode.ASK, AirRemoteMediaOpenMode.NEVER -> null
      AirRemoteMediaOpenMode.DOWNLOAD -> ImageLinkTarget.Cloud(file)
    }
  }

  private fun leaveLink() {
    hoveredHref = null
    lastEvent = null
    loadJob?.cancel()
    loadJob = null
    hideImagePreviewTooltip(pane)
  }

  private fun load(href: String, target: ImageLinkTarget) {
    val read: suspend () -> ImageSource? = when (target) {
      is ImageLinkTarget.Local -> {
        val request = fileReferenceRequest(pane, target.reference)
        // With no request to send, the link is marked failed at once and no job is launched.
        if (request == null) {
          failedHref = href
          return
        }
        { readImage(request.first, request.second) }
      }
      is ImageLinkTarget.Cloud -> {
        val context = FileReferenceDataKeys.threadGuiRef.getData(DataManager.getInstance().getDataContext(pane))
        if (context == null) {
          failedHref = href
          return
        }
        { readCloudImage(context, href, target.file) }
      }
    }

    // A read error other than a control-flow exception such as cancellation is logged and treated
    // as a missing image.
    loadJob = launchBackground {
      val image = try {
        read()
      }
      catch (cause: Throwable) {
        rethrowControlFlowException(cause)
        LOG.warn("Cannot read the image of a chat file link: ${target.caption}", cause)
        null
      }

      // ModalityState.any() lets this block run and show the tooltip even while a modal dialog is
      // open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        // The pointer has moved to another link or left the pane, so this result is discarded;
        // loadJob now belongs to the newer hover.
        if (hoveredHref != href) return@withContext
        loadJob = null
        val event = lastEvent
        // A null image or a missing event marks the href as failed, so later hovers of it skip
        // loading.
        if (image == null || event == null) {
          failedHref = href
          return@withContext
        }
        showImagePreviewTooltip(
          pane,
          image,
          event,
          ThreadGuiBundle.message("thread.gui.file.link.image.accessible.name", target.name),
          target.caption,
        )
      }
    }
  }
}
