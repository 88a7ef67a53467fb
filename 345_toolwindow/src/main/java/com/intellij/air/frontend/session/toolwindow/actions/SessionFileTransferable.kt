/*
 * Carries one file in a drag-and-drop or clipboard transfer and answers only the flavors in
 * SESSION_FILE_TRANSFER_FLAVORS. It gives the file's bare name as text, a one-element file list, a
 * URI list, or a UTF-8 byte stream for the GNOME file-list flavor.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.ide.dnd.LinuxDragAndDropSupport
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.ByteArrayInputStream
import java.io.File

private class SessionFileTransferable(
  private val file: File,
) : Transferable {
  /**
   * A clone is returned so a caller that changes the array cannot change the shared flavor list.
   */
  override fun getTransferDataFlavors(): Array<DataFlavor> = SESSION_FILE_TRANSFER_FLAVORS.clone()

  override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor in SESSION_FILE_TRANSFER_FLAVORS

  override fun getTransferData(flavor: DataFlavor): Any {
    if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
    return when (flavor) {
      DataFlavor.stringFlavor -> file.name
      DataFlavor.javaFileListFlavor -> listOf(file)
      LinuxDragAndDropSupport.uriListFlavor -> LinuxDragAndDropSupport.toUriList(listOf(file))
      LinuxDragAndDropSupport.gnomeFileListFlavor -> {
        // The GNOME format puts the action word on its own line before the URIs.
        val fileList = "copy\n${LinuxDragAndDropSupport.toUriList(listOf(file))}"
        ByteArrayInputStream(fileList.toByteArray(Charsets.UTF_8))
      }
      else -> throw UnsupportedFlavorException(flavor)
    }
  }
}
