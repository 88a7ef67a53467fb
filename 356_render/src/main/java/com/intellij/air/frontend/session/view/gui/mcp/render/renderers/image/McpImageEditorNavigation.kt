/*
 * Builds in-memory image files and opens them in an editor. inMemoryFile derives a file name from
 * a suggested name or URI and a MIME type, then wraps the bytes in a binary light virtual file
 * whose type is looked up from that name. open finds the project through the component's data
 * context and navigates to the file.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.BinaryLightVirtualFile
import javax.swing.JComponent

internal object McpImageEditorNavigation {
  private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "bmp", "svg", "webp")

  fun inMemoryFile(
    bytes: ByteArray,
    mimeType: String?,
    suggestedName: String?,
  ): VirtualFile {
    // Drops query, fragment and directory parts: "dir/cat.PNG?x=1#top" becomes "cat.PNG"; a blank
    // result counts as no name.
    val candidateName = suggestedName
      ?.substringBefore('?')
      ?.substringBefore('#')
      ?.substringAfterLast('/')
      ?.substringAfterLast('\\')
      ?.takeIf { it.isNotBlank() }
    // The extension is lowercased, so "cat.PNG" is kept as is; a name with no dot yields "".
    val candidateExtension = candidateName?.substringAfterLast('.', "")?.lowercase()
    // Keep the suggested name only when it already ends with a known image extension.
    val fileName = if (candidateExtension == null || candidateExtension !in IMAGE_EXTENSIONS) {
      // Otherwise the last extension is replaced: "report.bin" with image/jpeg gives "report.jpg",
      // "shot" with no MIME type gives "shot.png", and no name gives "mcp-image.png".
      val stem = candidateName
        ?.substringBeforeLast('.', missingDelimiterValue = candidateName)
        ?.takeIf { it.isNotBlank() }
        ?: "mcp-image"
      "$stem.${imageExtension(mimeType)}"
    } else {
      candidateName
    }

    val fileType = FileTypeRegistry.getInstance().getFileTypeByFileName(fileName)
    return BinaryLightVirtualFile(fileName, fileType, bytes)
  }

  fun open(
    component: JComponent,
    file: VirtualFile,
  ) {
    val context = DataManager.getInstance().getDataContext(component)
    val project = CommonDataKeys.PROJECT.getData(context)
    // With no project in the data context, or a disposed one, the call does nothing.
    if (project != null && !project.isDisposed) {
      OpenFileDescriptor(project, file).navigate(true)
    }
  }

  /**
   * Missing or unlisted MIME types, image/png included, map to "png".
   */
  private fun imageExtension(mimeType: String?): String {
    return when (mimeType?.lowercase()) {
      "image/jpeg" -> "jpg"
      "image/gif" -> "gif"
      "image/bmp" -> "bmp"
      "image/svg+xml" -> "svg"
      "image/webp" -> "webp"
      else -> "png"
    }
  }
}
