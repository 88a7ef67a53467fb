package com.intellij.air.frontend.session.view.gui.image.copy

import com.intellij.air.frontend.session.view.gui.image.ImageSource
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.util.concurrent.CompletableFuture
import org.jetbrains.annotations.ApiStatus

/**
 * Content for the copy action: text, an image, or both. Its [CopyTransferable] is created once
 * and reused, so the image is decoded at most once.
 */
@ApiStatus.Internal
data class CopyContent(val text: String? = null, val image: CopyImage? = null) {
  init {
    // An empty content is rejected here, so merge returns null rather than constructing one.
    require(text != null || image != null)
  }

  /**
   * Lazy, so prepareTransferable and later clipboard reads share one transferable and its decoded
   * image. Data class equality ignores this property.
   */
  private val transferable by lazy { 
    CopyTransferable(this)
  }

  fun asTransferable(): Transferable = transferable

  /**
   * Decodes the [image] on the decode executor and returns the [Transferable] for it.
   * A text-only content returns a completed future without starting anything.
   */
  fun prepareTransferable(): CompletableFuture<Transferable> {
    if (image == null) {
      return CompletableFuture.completedFuture(transferable)
    }
    // The decode runs on the decode executor instead of the caller's thread. The future yields the
    // same cached transferable.
    return CompletableFuture.supplyAsync({ transferable.prepare(); transferable }, ImageSource.DECODE_EXECUTOR)
  }

  /**
   * Whether the clipboard [transferable] still holds everything this content exports — the text,
   * and, for the same [CopyImage] instance, the image.
   */
  fun matches(transferable: Transferable?): Boolean {
    if (transferable == null) return false
    // transferData gives null for an unsupported or failing string flavor, so such a transferable
    // never matches non-null text.
    val textMatches = text == null || transferable.transferData(DataFlavor.stringFlavor) == text
    // Images are compared by instance, and only through a CopyTransferable. Any other Transferable
    // fails when an image is expected.
    val imageMatches = image == null || (transferable as? CopyTransferable)?.content?.image === image
    return textMatches && imageMatches
  }

  companion object {
    /**
     * One combined content for several [contents]: their [text]s joined by a new line, and the
     * first [image]; null when there is neither.
     */
    fun merge(contents: List<CopyContent>): CopyContent? {
      // Null texts are skipped, and ifEmpty maps no text to null. Example: "a", null, "b" gives
      // "a\nb", but "" and "" gives "\n".
      val text = contents.mapNotNull { it.text }.joinToString("\n").ifEmpty { null }
      val image = contents.firstNotNullOfOrNull { it.image }
      return if (text == null && image == null) null else CopyContent(text, image)
    }
  }
}
