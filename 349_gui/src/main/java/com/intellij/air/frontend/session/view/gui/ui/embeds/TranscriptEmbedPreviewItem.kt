package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.EditorNavigation
import com.intellij.air.frontend.session.view.gui.image.ImageEditorNavigation
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewItem
import com.intellij.air.frontend.session.view.gui.image.ImageSource
import com.intellij.air.frontend.session.view.gui.image.PreviewDiagram
import com.intellij.air.frontend.session.view.gui.image.PreviewMedia
import com.intellij.air.frontend.session.view.gui.image.decodePreviewMedia
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTextLinkListener
import com.intellij.openapi.vfs.VirtualFile

import javax.swing.JComponent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

// Exposes a transcript embed to the shared image preview. The source is read from the embed's image once it has
// loaded; a downloaded image opens in a synthetic in-memory editor file, every other state falls back to the
// embed's reference link.
class TranscriptEmbedPreviewItem(
  private val image: TranscriptEmbedViewModel,
) : ImagePreviewItem {
  /**
   * The latest source read for the current embed image, cached so the source stream and the clipboard action
   * share one read (see [readSource]).
   */
  private class EmbedSourceRead(val image: TranscriptEmbedImage, val source: ImageSource?)

  /**
   * Volatile because readSource writes it from a coroutine while openInEditor reads it from the
   * caller's thread.
   */
  @Volatile
  private var lastRead: EmbedSourceRead? = null

  /** Lazily created synthetic file backing [openInEditor] for a downloaded image. */
  private var downloadedFile: VirtualFile? = null

  /** The downloaded image that [downloadedFile] was created from. */
  private var downloadedFileImage: TranscriptEmbedImage? = null

  override val name: String get() = image.embed.name
  override val diagram: PreviewDiagram? get() = null
  override val loadFailureText: String? get() = null

  override suspend fun readSource(): ImageSource? {
    // Suspends until the state leaves Loading, so a read started early waits for the outcome
    // instead of returning null.
    val current = image.state.first { it != TranscriptEmbedState.Loading }
    val embedImage = current.image ?: return null
    val read = lastRead
    // Compared by identity: a new image object forces a fresh read even if its bytes match the
    // cached one.
    if (read != null && read.image === embedImage) return read.source
    // Reading runs on Dispatchers.Default so the decode never occupies the caller's dispatcher.
    val source = withContext(Dispatchers.Default) { embedImage.read() }
    // Cache by image identity so a later read of the same image reuses this one.
    lastRead = EmbedSourceRead(embedImage, source)
    return source
  }

  /**
   * Shares readSource's cache, so copying right after previewing costs no second read.
   */
  override suspend fun readClipboardImage(): ImageSource? = readSource()

  override suspend fun readMedia(source: ImageSource): PreviewMedia? = decodePreviewMedia(source)

  override fun openInEditor(owner: JComponent) {
    when (val state = image.state.value) {
      is TranscriptEmbedState.Downloaded -> openDownloaded(owner, state.image)
      // Every other state keeps the embed's original reference navigation.
      TranscriptEmbedState.Loading, TranscriptEmbedState.Unresolved, TranscriptEmbedState.Missing,
      TranscriptEmbedState.Remote, TranscriptEmbedState.Offered, TranscriptEmbedState.Withheld, TranscriptEmbedState.Unavailable,
        is TranscriptEmbedState.Found -> ChatTextLinkListener(owner).activate(image.embed.href)
    }
  }

  /**
   * Opens a downloaded image in a synthetic [ImageEditorNavigation.inMemoryFile] editor file, taking the MIME type
   * from the cached [lastRead] when it belongs to the same image.
   */
  private fun openDownloaded(owner: JComponent, downloaded: TranscriptEmbedImage) {
    val read = lastRead
    // Without a cached read for this same image, the MIME type is passed as null.
    val mimeType = if (read != null && read.image === downloaded) read.source?.mimeType else null
    // Created on the first open of each image and reused for later opens of that same image.
    val file = downloadedFile?.takeIf { downloadedFileImage === downloaded }
      ?: ImageEditorNavigation.inMemoryFile(downloaded.bytes, mimeType, image.embed.name).also {
        downloadedFile = it
        downloadedFileImage = downloaded
      }
    EditorNavigation.open(owner, file)
  }
}
