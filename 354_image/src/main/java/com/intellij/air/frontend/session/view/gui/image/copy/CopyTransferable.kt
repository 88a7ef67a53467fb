package com.intellij.air.frontend.session.view.gui.image.copy

import java.awt.Image
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.IOException

/**
 * A [Transferable] over a [CopyContent], decoding its [CopyImage] at most once. It keeps the
 * content so that [CopyContent.matches] can recognize the image it exports.
 */
class CopyTransferable(val content: CopyContent) : Transferable {
  /**
   * The lazy value caches null too, so a failed decode is never retried.
   */
  private val image: Image? by lazy { content.image?.decode() }

  /**
   * Decodes the image now, ahead of the first read.
   */
  fun prepare() {
    // Reading the property forces the lazy decode.
    image
  }

  /**
   * The order is text first, then image, and only flavors with content are listed.
   */
  override fun getTransferDataFlavors(): Array<DataFlavor> {
    return buildList<DataFlavor> {
      if (content.text != null) add(DataFlavor.stringFlavor)
      if (content.image != null) add(DataFlavor.imageFlavor)
    }.toTypedArray()
  }

  override fun isDataFlavorSupported(flavor: DataFlavor): Boolean {
    return when (flavor) {
      // Any flavor other than these two is unsupported, even if its data is present.
      DataFlavor.stringFlavor -> content.text != null
      DataFlavor.imageFlavor -> content.image != null
      else -> false
    }
  }

  override fun getTransferData(flavor: DataFlavor): Any {
    val text = content.text
    return when {
      flavor == DataFlavor.stringFlavor && text != null -> text
      // A failed decode is reported as IOException, which getTransferData declares, instead of
      // returning null.
      flavor == DataFlavor.imageFlavor && content.image != null -> image ?: throw IOException("The copied image does not decode")
      else -> throw UnsupportedFlavorException(flavor)
    }
  }
}
