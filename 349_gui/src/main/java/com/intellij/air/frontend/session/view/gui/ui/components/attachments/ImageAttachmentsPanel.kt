/*
 * Shows image attachments as thumbnails that wrap and align right, one per attachment that has a
 * location, with a read-only chip as each thumbnail's fallback. setAttachments clears old views
 * and builds new ones. Each view either shows a PreparedImage recorded for its location or loads
 * one through LocalImageResourceLoader, and all views share one TranscriptLazyContent. When a view
 * reports an image or a size change, the panel revalidates, lays out at once and calls
 * onContentSizeChanged. The panel is registered with the owner Disposable, and its views are
 * disposed on every rebuild and on dispose, which asserts the EDT.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.attachments

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.ui.openAgentPromptContextEntry
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.BoundedThumbnailSizing
import com.intellij.air.frontend.session.view.gui.image.ImageThumbnailView
import com.intellij.air.frontend.session.view.gui.image.PreparedImage
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink.LocalImageResourceLoader
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.model.toContextEntry
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.scroll.TranscriptLazyContent
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Rectangle
import org.jetbrains.annotations.TestOnly

/**
 * Image attachment thumbnails.
 *
 * An attachment is an image when its location is supported by [LocalImageResourceLoader].
 */
class ImageAttachmentsPanel(
    owner: Disposable,
    initialAttachments: List<Attachment>,
    private val onContentSizeChanged: () -> Unit = {},
    private val attachmentOpener: AttachmentOpener = AttachmentOpener.ContextRenderer,
    readiness: TranscriptReadiness = TranscriptReadiness.REVEALED,
) : OpaquePanel(RightAlignedImageWrapLayout(JBUI.scale(IMAGE_GAP), JBUI.scale(IMAGE_GAP))), Disposable {
  // Starts empty, so an empty initial list hits the equality check in setAttachments and builds
  // nothing.
  private var currentAttachments: List<Attachment> = emptyList()
  private val imageViews = ArrayList<ImageThumbnailView>()
  // Keyed by attachment location. onImageShown fills it and rebuild reads it.
  private val preparedImages = HashMap<String, PreparedImage>()
  private val lazyContent = TranscriptLazyContent(readiness)

  init {
    isOpaque = false
    border = JBUI.Borders.emptyBottom(IMAGE_BOTTOM_GAP)
    setAttachments(initialAttachments)
    owner.registerOrDispose(this)
  }

  fun setAttachments(attachments: List<Attachment>) {
    // Uses structural list equality, so an equal new list keeps the current views and the cache.
    if (attachments == currentAttachments) return
    currentAttachments = attachments
    preparedImages.clear()
    rebuild()
  }

  fun setMaximumLineWidth(width: Int) {
    // The cast relies on the constructor's layout and throws if the layout is ever replaced.
    val imageLayout = layout as RightAlignedImageWrapLayout
    val normalizedWidth = width
    // Invalidates only when the width really changes.
    if (imageLayout.maximumLineWidth == normalizedWidth) return
    imageLayout.maximumLineWidth = normalizedWidth
    invalidate()
  }

  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    clearViews()
  }

  override fun doLayout() {
    super.doLayout()
    // Thumbnails lay out right after the panel has placed them.
    imageViews.forEach(ImageThumbnailView::doLayout)
  }

  override fun setBounds(bounds: Rectangle) {
    // Compared before super.setBounds updates width and height. A move without a resize skips the
    // extra layout.
    val sizeChanged = width != bounds.width || height != bounds.height
    super.setBounds(bounds)
    if (sizeChanged) {
      doLayout()
    }
  }

  @TestOnly
  fun attachmentNames(): List<String> = currentAttachments.map(Attachment::name)

  private fun rebuild() {
    clearViews()
    val entries = currentAttachments.map { it.toContextEntry() }
    // Attachments without a location get no thumbnail. The index still lines up with entries,
    // which was built from the whole list.
    currentAttachments.forEachIndexed { index, attachment ->
      val location = attachment.location ?: return@forEachIndexed
      val entry = entries[index]
      val fallback = readOnlyAttachmentChip(entry, attachment, attachmentOpener)
      val imageView = ImageThumbnailView(
        fallback = fallback,
        accessibleName = ThreadGuiBundle.message("attachment.image.accessible.name", attachment.name),
        sizing = BoundedThumbnailSizing(
          Dimension(
            JBUI.scale(MAX_THUMBNAIL_WIDTH),
            JBUI.scale(MAX_THUMBNAIL_HEIGHT),
          ),
        ),
        title = attachment.name,
        onClick = { owner, _ ->
          val gesture = AirOpenGesture.capture(null, owner)
          if (!attachmentOpener.open(attachment, gesture)) {
            // Runs only when the opener returns false. It opens this entry with all sibling
            // entries as context.
            openAgentPromptContextEntry(owner, entry, entries, gesture)
          }
        },
        onImageShown = { prepared -> onImageShown(location, prepared) },
        sizeCallback = this::contentSizeChanged,
        lazyContent = lazyContent,
      )
      imageViews += imageView
      add(imageView)

      // If a PreparedImage is recorded for this location, it is shown at once. Otherwise it is
      // read from the location.
      val prepared = preparedImages[location]
      if (prepared != null) {
        imageView.showImage(prepared)
      }
      else {
        imageView.load {
          LocalImageResourceLoader.read(location, null)
        }
      }
    }
    revalidate()
    repaint()
  }

  private fun onImageShown(location: String, prepared: PreparedImage) {
    // Recorded before the size notification, so later lookups by this location find it.
    preparedImages[location] = prepared
    contentSizeChanged()
  }

  // Relayouts this panel and notifies the owner that the content size changed.
  private fun contentSizeChanged() {
    revalidate()
    // Lays out at once rather than waiting for the revalidate pass, so thumbnails are placed
    // before the owner is told.
    doLayout()
    onContentSizeChanged()
  }

  private fun clearViews() {
    // Views are disposed before being removed from the panel.
    imageViews.forEach(Disposer::dispose)
    imageViews.clear()
    removeAll()
  }

  companion object {
    fun isImageAttachment(attachment: Attachment): Boolean {
      // A null location never counts as an image.
      val location = attachment.location ?: return false
      return LocalImageResourceLoader.supports(location, null)
    }

    const val IMAGE_GAP: Int = 8
    const val IMAGE_BOTTOM_GAP: Int = 8
    /**
     * Unscaled values. rebuild passes them through JBUI.scale.
     */
    private const val MAX_THUMBNAIL_WIDTH = 160
    const val MAX_THUMBNAIL_HEIGHT = 47
  }
}
