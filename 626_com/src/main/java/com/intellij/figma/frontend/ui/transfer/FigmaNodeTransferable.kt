package com.intellij.figma.frontend.ui.transfer

import com.intellij.figma.shared.url.FigmaUrlDetector

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

/**
 * Drag and clipboard [Transferable] carrying a plain string: the node ids separated by spaces,
 * or the nodes' Figma URLs when a file key is known and a URL can be built.
 */
class FigmaNodeTransferable(
    private val nodeIds: List<String>,
    private val fileKey: String?,
) : Transferable {

    override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(DataFlavor.stringFlavor)

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == DataFlavor.stringFlavor

    override fun getTransferData(flavor: DataFlavor): Any {
        if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
        // For ids ["1:2", "3:4"] with no file key, the text is "1:2 3:4". With a key, each id is
        // replaced by its URL, but an id whose URL cannot be built stays raw, so the output may
        // mix URLs and ids.
        return nodeIds.joinToString(" ") { id -> fileKey?.let { FigmaUrlDetector.buildUrl(it, id) } ?: id }
    }
}
