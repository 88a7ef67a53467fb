package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JComponent

/**
 * A preview item backed by an image source already held in memory.
 *
 * The file opened in the editor is created lazily, on first use.
 */
internal class ThumbnailPreviewItem(
  private val source: ImageSource,
  override val name: String?,
  /** Opens the preview with the source instead of the editor; null opens an in-memory file in the editor. */
  private val onOpen: ((owner: JComponent, image: ImageSource) -> Unit)?,
) : ImagePreviewItem {
  override suspend fun readSource(): ImageSource? = source

  /**
   * The clipboard gets the same in-memory source as the preview.
   */
  override suspend fun readClipboardImage(): ImageSource? = source

  override suspend fun readMedia(source: ImageSource): PreviewMedia? = decodePreviewMedia(source)

  override val diagram: PreviewDiagram? get() = null

  override val loadFailureText: String? get() = null

  /**
   * Lazy, so the in-memory file is created only when the editor path is taken, and reused on later
   * opens.
   */
  private val file: VirtualFile by lazy { ImageEditorNavigation.inMemoryFile(source.bytes, source.mimeType, name) }

  override fun openInEditor(owner: JComponent) {
    val handler = onOpen
    // A given handler replaces the editor entirely; the file is then never created.
    if (handler != null) handler(owner, source) else EditorNavigation.open(owner, file)
  }
}
