package com.jetbrains.rdserver.clipboard

import com.intellij.idea.AppMode
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

/** Wraps the clipboard content into the model:
 * - the plain text of the content, or an empty string if there is none
 * - remote files are preferred to local files as upload candidates.
 */
fun wrapClipboardTransferableIntoModel(content: Transferable?, internal: Boolean): ClipboardContent {
    return ClipboardContent(
        extractTransferDataOfType<String>(content, DataFlavor.stringFlavor) ?: "",
        chooseUploadingCandidates(content),
        internal
    )
}

private fun chooseUploadingCandidates(content: Transferable?): List<RemoteFileAddress> {
    val fromRemoteFiles = extractTransferDataOfType<List<RemoteFileAddress>>(content, remoteFileListDataFlavor)
    if (!fromRemoteFiles.isNullOrEmpty()) return fromRemoteFiles
    val fromLocalFiles = extractTransferDataOfType<List<File>>(content, DataFlavor.javaFileListFlavor) ?: emptyList()
    return fromLocalFiles.map { localFilePath -> toRemoteFileAddress(localFilePath.absolutePath) }
}

fun toRemoteFileAddress(localFilePath: String): RemoteFileAddress {
    return RemoteFileAddress(localFilePath, if (AppMode.isRemoteDevHost()) SplitIde.Host else SplitIde.Client)
}

/** Builds a transferable with the text of the model and, if there are any,
 * the remote files of the acceptable origin. */
fun extractClipboardTransferableFromModel(model: ClipboardContent, acceptableOrigin: SplitIde): Transferable {
    val text = StringSelection(model.text)

    val remoteFiles = model.remoteFiles
        .filter { remoteFile -> remoteFile.origin == acceptableOrigin }
        .takeIf { files -> files.isNotEmpty() }
        ?: return text

    val remoteFilesTransferable = RemoteFileListTransferable(remoteFiles)

    return CompoundTransferable(text, remoteFilesTransferable)
}

@RequiresEdt
inline fun <reified T : Any> extractTransferDataOfType(content: Transferable?, flavor: DataFlavor): T? = if (content != null && content.isDataFlavorSupported(flavor)) {
    try {
        content.getTransferData(flavor) as? T
    } catch (e: UnsupportedFlavorException) {
        null
    } catch (e: IOException) {
        null
    }
} else {
    null
}
