/*
 * Copies an image or a code string to the clipboard, and saves image bytes to a file the user
 * picks, as an application-level service. Each action touches the clipboard only on the UI
 * dispatcher and shows the save dialog only on the EDT, while the file write runs on the IO
 * dispatcher.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.image.copy.CopyImage
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.fs.EelFiles
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
internal class ImageActionsServiceImpl : ImageActionsService {
  override suspend fun copyImage(image: CopyImage) {
    // The transferable is prepared and awaited before switching to the UI dispatcher, so building
    // it does not occupy the UI thread.
    val transferable = CopyContent(image = image).prepareTransferable().await()
    withContext(Dispatchers.UI) {
      CopyPasteManager.getInstance().setContents(transferable)
    }
  }

  override suspend fun copyCode(code: String) {
    withContext(Dispatchers.UI) {
      CopyPasteManager.getInstance().setContents(StringSelection(code))
    }
  }

  override suspend fun downloadImage(project: Project?, source: ImageSource, suggestedName: String?) {
    val fileName = ImageEditorNavigation.fileName(source.mimeType, suggestedName)
    // Cancelling the dialog makes the call chain yield null, so the elvis returns without writing
    // any file.
    val targetPath = withContext(Dispatchers.EDT) {
      val descriptor = FileSaverDescriptor(ThreadGuiImageBundle.message("image.download"), "")
      FileChooserFactory.getInstance()
        .createSaveFileDialog(descriptor, project)
        .save(null, fileName)
        ?.file
        ?.toPath()
    } ?: return
    withContext(Dispatchers.IO) {
      EelFiles.write(targetPath, source.bytes)
    }
  }
}
