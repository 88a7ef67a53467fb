/*
 * Exposes an McpCopyContent to AWT data transfer, offering the string flavor only when text is set
 * and the image flavor only when an image is set.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

internal class McpCopyTransferable(private val content: McpCopyContent) : Transferable {
  override fun getTransferDataFlavors(): Array<DataFlavor> = buildList {
    if (content.text != null) add(DataFlavor.stringFlavor)
    if (content.image != null) add(DataFlavor.imageFlavor)
  }.toTypedArray()

  override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = when {
    flavor == DataFlavor.stringFlavor -> content.text != null
    flavor == DataFlavor.imageFlavor -> content.image != null
    else -> false
  }

  /**
   * Any other flavor, or a flavor whose value is null, throws UnsupportedFlavorException.
   */
  override fun getTransferData(flavor: DataFlavor): Any = when {
    flavor == DataFlavor.stringFlavor && content.text != null -> content.text
    flavor == DataFlavor.imageFlavor && content.image != null -> content.image
    else -> throw UnsupportedFlavorException(flavor)
  }
}
