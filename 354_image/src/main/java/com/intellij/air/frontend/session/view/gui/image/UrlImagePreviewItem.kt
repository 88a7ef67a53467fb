package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.io.HttpRequests
import java.net.URI
import java.util.Locale
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.ApiStatus

/**
 * The [ImagePreviewItem] of an image -- a data: URL or a web URL.
 *
 * [readSource] caches the first successfully read [ImageSource]; later calls share it.
 */
@ApiStatus.Internal
internal class UrlImagePreviewItem(private val url: String) : ImagePreviewItem {
  /** Serializes the read, so simultaneous users take a single fetch. */
  private val readLock = Mutex()

  /**
   * Written under readLock but read without it in openInEditor, so writes must be visible across
   * threads.
   */
  @Volatile
  private var source: ImageSource? = null

  override val name: String? get() = if (isDataUrl(url)) null else runCatching { URI(url).path }.getOrNull()?.substringAfterLast('/')?.takeIf { it.isNotBlank() }

  override val diagram: PreviewDiagram? get() = null

  override val loadFailureText: String? get() = null

  override suspend fun readSource(): ImageSource? = readLock.withLock {
    // Only a non-null result is cached, so a failed read is retried on the next call.
    source ?: withContext(Dispatchers.IO) { readImage() }?.also { source = it }
  }

  override suspend fun readClipboardImage(): ImageSource? = readSource()

  override suspend fun readMedia(source: ImageSource): PreviewMedia = decodePreviewMedia(source)

  override fun openInEditor(owner: JComponent) {
    // The already-read image as an in-memory file; otherwise the data: URL on its own.
    val file = source?.let { ImageEditorNavigation.inMemoryFile(it.bytes, it.mimeType, name) }
               ?: if (isDataUrl(url)) dataFile() else null
    // Null for a web URL not yet read, or for a data: URL that cannot be parsed.
    if (file == null) {
      LOG.warn("The image of $url is not read, so Open in Editor Tab opens nothing")
    }
    else {
      EditorNavigation.open(owner, file)
    }
  }

  /** Reads the bytes and decodes the reference into an [ImageSource]. */
  private fun readImage(): ImageSource? {
    if (isDataUrl(url)) {
      val data = dataUrl(url) ?: return null
      return ImageSource.read(data.first, isSvg = data.second == "image/svg+xml")
    }
    // A blocking network read. Its exceptions propagate out of readSource and nothing is cached.
    val bytes = HttpRequests.request(url).productNameAsUserAgent().readBytes(null)
    // SVG is detected only by a ".svg" name, so a web URL without a name is read with isSvg false.
    return ImageSource.read(bytes, isSvg = name?.endsWith(".svg", ignoreCase = true) == true)
  }

  /** The data: URL image as an in-memory file. */
  private fun dataFile(): VirtualFile? {
    val data = dataUrl(url) ?: return null
    return ImageEditorNavigation.inMemoryFile(data.first, data.second, null)
  }

  @ApiStatus.Internal
  companion object {
    /** True for a data: URL or a URL whose scheme is one of [WEB_SCHEMES]. */
    fun isUrlImage(src: String): Boolean =
      isDataUrl(src) || runCatching { URI(src).scheme?.lowercase(Locale.ROOT) }.getOrNull() in WEB_SCHEMES
  }
}
