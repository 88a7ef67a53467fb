/*
 * Shows image attachments as thumbnails in a right-aligned wrapping layout and loads each image
 * off the UI thread. setAttachments stores the list, and rebuild disposes the old views and
 * creates one McpImageView for each attachment that has a location. Each view gets its own
 * background load, which hands the image back through invokeLater and then calls
 * onContentSizeChanged. removeNotify disposes the views but keeps the attachment list, so
 * addNotify can rebuild them when the panel is shown again.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.prompt.ui.AgentPromptContextCards
import com.intellij.air.frontend.prompt.ui.openAgentPromptContextEntry
import com.intellij.air.frontend.prompt.ui.ContextEntry
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image.McpImageView
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink.LocalImageResourceLoader
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.toContextEntry
import com.intellij.air.frontend.session.view.gui.model.AttachmentContextEntryOpener
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Rectangle
import org.jetbrains.annotations.TestOnly

private const val IMAGE_GAP = 8
private const val IMAGE_BOTTOM_GAP = 8
/**
 * Compact thumbnail bounds; the MAX_PREVIEW values are the expanded size, and both are in unscaled
 * pixels passed through JBUI.scale.
 */
private const val MAX_THUMBNAIL_WIDTH = 160
private const val MAX_THUMBNAIL_HEIGHT = 47
private const val MAX_PREVIEW_WIDTH = 240
private const val MAX_PREVIEW_HEIGHT = 180

internal class ImageAttachmentsPanel(
  initialAttachments: List<Attachment>,
  private val onContentSizeChanged: () -> Unit = {},
  private val attachmentOpener: AttachmentOpener = AttachmentOpener.ContextRenderer,
) : OpaquePanel(RightAlignedImageWrapLayout(JBUI.scale(IMAGE_GAP), JBUI.scale(IMAGE_GAP))) {
  // Starts empty so that a non-empty initial list passes the equality check in setAttachments and
  // gets built.
  private var currentAttachments: List<Attachment> = emptyList()
  // Holds views only for attachments with a location, so it can be shorter than
  // currentAttachments.
  private val imageViews = mutableListOf<McpImageView>()

  init {
    isOpaque = false
    border = JBUI.Borders.emptyBottom(IMAGE_BOTTOM_GAP)
    setAttachments(initialAttachments)
  }

  fun setAttachments(attachments: List<Attachment>) {
    // List equality means an equal list keeps the existing views and their loaded images.
    if (attachments == currentAttachments) return
    currentAttachments = attachments
    rebuild()
  }

  fun setMaximumLineWidth(width: Int) {
    // The cast relies on the layout passed to the constructor not being replaced.
    val imageLayout = layout as RightAlignedImageWrapLayout
    if (imageLayout.maximumLineWidth == width) return

    imageLayout.maximumLineWidth = width
    revalidate()
  }

  override fun addNotify() {
    super.addNotify()
    // Views are missing here after a removeNotify, which clears them but keeps currentAttachments.
    if (imageViews.isEmpty() && currentAttachments.isNotEmpty()) rebuild()
  }

  override fun removeNotify() {
    clearViews()
    super.removeNotify()
  }

  override fun doLayout() {
    super.doLayout()
    // Image views are laid out again after this panel's layout so their content follows the new
    // bounds.
    imageViews.forEach(McpImageView::doLayout)
  }

  override fun setBounds(bounds: Rectangle) {
    // Measured before super.setBounds changes width and height, so a move alone does not trigger a
    // layout.
    val sizeChanged = width != bounds.width || height != bounds.height
    super.setBounds(bounds)
    if (sizeChanged) doLayout()
  }

  @TestOnly
  fun attachmentNames(): List<String> = currentAttachments.map { it.name }

  private fun rebuild() {
    clearViews()
    // Entries are built for every attachment, including those without a location, so
    // entries[index] lines up and the fallback opener sees the full list.
    val entries = currentAttachments.map { it.toContextEntry() }
    currentAttachments.forEachIndexed { index, attachment ->
      val location = attachment.location ?: return@forEachIndexed
      val entry: ContextEntry = entries[index]
      val cards = AgentPromptContextCards()
      // Each card's opener knows only its own entry and attachment pair.
      cards.render(listOf(entry), AttachmentContextEntryOpener(listOf(entry to attachment), attachmentOpener))
      val imageView = McpImageView(
        model = cards.component,
        accessibleName = ThreadGuiInterfaceBundle.message("attachment.image.accessible.name", attachment.name),
        compactSize = Dimension(JBUI.scale(MAX_THUMBNAIL_WIDTH), JBUI.scale(MAX_THUMBNAIL_HEIGHT)),
        expandedSize = Dimension(JBUI.scale(MAX_PREVIEW_WIDTH), JBUI.scale(MAX_PREVIEW_HEIGHT)),
        fileName = attachment.name,
        openExternalFileOverride = { owner ->
          if (!attachmentOpener.open(attachment)) openAgentPromptContextEntry(owner, entry, entries)
        },
      )
      imageViews.add(imageView)
      add(imageView)
      loadImage(location, imageView)
    }
    revalidate()
    repaint()
  }

  private fun loadImage(location: String, imageView: McpImageView) {
    // Captured on the calling thread before submit, so the UI update runs under the same modality.
    val modality = ModalityState.defaultModalityState()
    val task = AppExecutorUtil.getAppExecutorService().submit {
      // An image that fails to load leaves the view without an image and posts nothing.
      val image = LocalImageResourceLoader.load(location, workspaceRoot = null) ?: return@submit
      val application = ApplicationManager.getApplication()
      // Avoids scheduling UI work on an application that is already disposed.
      if (application.isDisposed) return@submit
      application.invokeLater({
                                imageView.showImage(image)
                                revalidate()
                                doLayout()
                                onContentSizeChanged()
                              }, modality)
    }
    // Registers the pending future with the view it will fill.
    imageView.setLoadingTask(task)
  }

  private fun clearViews() {
    // Views are disposed before removeAll detaches them from the panel.
    imageViews.forEach(McpImageView::dispose)
    imageViews.clear()
    removeAll()
  }

  companion object {
    fun isImageAttachment(attachment: Attachment): Boolean {
      // Returns true only when the location is non-null and the loader supports it with no
      // workspace root, which matches how loadImage loads it.
      val location = attachment.location ?: return false
      return LocalImageResourceLoader.supports(location = location, workspaceRoot = null)
    }
  }
}
