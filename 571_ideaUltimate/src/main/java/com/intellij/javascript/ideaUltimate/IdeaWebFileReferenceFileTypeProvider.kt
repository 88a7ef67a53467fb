/*
 * Declares the extension point through which plugins contribute the file types that count as web
 * reference hosts.
 */
package com.intellij.javascript.ideaUltimate

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileTypes.FileType

interface IdeaWebFileReferenceFileTypeProvider {
  val fileTypes: Collection<FileType>

  companion object {
    val EP_NAME: ExtensionPointName<IdeaWebFileReferenceFileTypeProvider>
      = ExtensionPointName("com.intellij.javascript.webFileReferenceFileTypeProvider")
  }
}
