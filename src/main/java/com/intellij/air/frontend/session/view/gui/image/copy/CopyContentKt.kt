package com.intellij.air.frontend.session.view.gui.image.copy

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable

/**
 * Reads [flavor]'s data as [Transferable.getTransferData] would, but treats an unsupported flavor
 * or a failed retrieval as absent data rather than an error.
 */
internal fun Transferable.transferData(flavor: DataFlavor): Any? {
  // The support check avoids UnsupportedFlavorException. runCatching also turns an IOException,
  // such as an image that fails to decode, into null.
  if (!isDataFlavorSupported(flavor)) return null
  return runCatching { getTransferData(flavor) }.getOrNull()
}
