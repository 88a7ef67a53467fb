/*
 * Builds an in-memory binary file from image bytes and picks its name so that the extension
 * matches an image format. A usable suggested name is kept if it already ends in a known image
 * extension. Otherwise its stem gets an extension derived from the MIME type.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.BinaryLightVirtualFile
import org.jetbrains.annotations.ApiStatus
import java.util.Locale

@ApiStatus.Internal
object ImageEditorNavigation {
  fun inMemoryFile(bytes: ByteArray, mimeType: String?, suggestedName: String?): VirtualFile {
    val name = fileName(mimeType, suggestedName)
    // The file type is looked up from the chosen name, so the extension decides the type.
    val fileType = FileTypeRegistry.getInstance().getFileTypeByFileName(name)
    return BinaryLightVirtualFile(name, fileType, bytes)
  }

  fun fileName(mimeType: String?, suggestedName: String?): String {
    val normalizedName = suggestedName
                           ?.substringBefore('?')
                           ?.substringBefore('#')
                           ?.substringAfterLast('/')
                           ?.substringAfterLast('\\')
                           ?.takeIf(String::isNotBlank)
    val extension = normalizedName?.substringAfterLast('.', "")?.lowercase(Locale.ROOT)
    if (normalizedName != null && extension in IMAGE_EXTENSIONS) return normalizedName
    val stem = normalizedName?.substringBeforeLast('.', normalizedName).orEmpty().ifBlank { "mcp-image" }
    return "$stem.${imageExtension(mimeType)}"
  }

  private fun imageExtension(mimeType: String?): String = when (mimeType?.lowercase(Locale.ROOT)) {
    "image/jpeg" -> "jpg"
    "image/webp" -> "webp"
    "image/bmp" -> "bmp"
    "image/gif" -> "gif"
    "image/svg+xml" -> "svg"
    else -> "png"
  }

  private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "bmp", "svg", "webp")
}
