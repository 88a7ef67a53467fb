/*
 * Contributes the file types the JavaScript index lists for indexing, so files of those types
 * qualify as web reference hosts.
 */
package com.intellij.javascript.ideaUltimate

import com.intellij.lang.javascript.index.JavaScriptIndex
import com.intellij.openapi.fileTypes.FileType

class JavaScriptIdeaWebFileReferenceFileTypeProvider : IdeaWebFileReferenceFileTypeProvider {
  override val fileTypes: Collection<FileType>
    get() {
      return JavaScriptIndex.getFileTypesToIndexJS()
    }
}
