/*
 * Converts clipboard contents between AWT Transferable objects and the ClipboardContent model in
 * both directions. Outbound, text is read through the string flavor and file references come from
 * the remote-file-list flavor, falling back to local java file lists tagged with the current side.
 * Inbound, only files whose origin matches the accepted side are kept, and text is combined with
 * them when any remain. Every read goes through extractTransferDataOfType, which turns absent
 * content, unsupported flavors and read failures into null.
 */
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

/**
 * Stores content of clipboard in [ClipboardContent] model entity
 */
fun wrapClipboardTransferableIntoModel(content: Transferable?, internal: Boolean): ClipboardContent =
  ClipboardContent(
    text = extractTransferDataOfType<String>(content, DataFlavor.stringFlavor) ?: "",
    remoteFiles = chooseUploadingCandidates(content),
    internal
  )

private fun chooseUploadingCandidates(content: Transferable?): List<RemoteFileAddress> {
  @Suppress("UNCHECKED_CAST") val lst: List<RemoteFileAddress>? = extractTransferDataOfType<List<RemoteFileAddress>>(content, remoteFileListDataFlavor)
  // A non-empty remote list wins; a null or empty one falls through to plain local files.
  if (!lst.isNullOrEmpty()) {
    return lst
  }
  
  @Suppress("UNCHECKED_CAST") val files: List<File> = extractTransferDataOfType<List<File>>(content, DataFlavor.javaFileListFlavor).orEmpty()
  // Each local file is tagged Host when running as a remote development host, otherwise Client.
  return files.map { toRemoteFileAddress(it.absolutePath) }
}

fun toRemoteFileAddress(localFilePath: String): RemoteFileAddress =
  RemoteFileAddress(localFilePath, if (AppMode.isRemoteDevHost()) SplitIde.Host else SplitIde.Client)

/**
 * Transforms model representation of the clipboard into a Transferable
 */
fun extractClipboardTransferableFromModel(model: ClipboardContent, acceptableOrigin: SplitIde): Transferable {
  val text = StringSelection(model.text)
  // With acceptableOrigin Client, an address whose origin is Host is dropped here.
  val files = model.remoteFiles.filter { it.origin == acceptableOrigin }
  
  if (files.isEmpty()) {
    return text
  }
  
  return CompoundTransferable(text, RemoteFileListTransferable(files))
}

/**
 * Obtains some data from [Transferable]; returns null when the flavor is unsupported or the data can't be read
 */
@RequiresEdt
inline fun <reified T : Any> extractTransferDataOfType(content: Transferable?, flavor: DataFlavor): T? {
  if (content == null || !content.isDataFlavorSupported(flavor))
    return null
  
  return try {
    // A value of another class gives null rather than throwing.
    content.getTransferData(flavor) as? T
  }
  catch (e: UnsupportedFlavorException) {
    null
  }
  catch (e: IOException) {
    null
  }
}
