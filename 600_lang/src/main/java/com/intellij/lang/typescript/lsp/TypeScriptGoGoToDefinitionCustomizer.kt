/*
 * Filters go-to-definition results before the IDE shows them. filterDefinitions checks that the
 * server returned exactly one location, in the same file as the caret. It turns that location's
 * range into document offsets with Position.toOffset, then compares the PSI leaf at its start with
 * the leaf under the caret. Any lookup that fails leaves the list unchanged.
 */
package com.intellij.lang.typescript.lsp

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.customization.LspGoToDefinitionSupport
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.endOffset

import org.eclipse.lsp4j.LocationLink
import org.eclipse.lsp4j.Position
import java.net.URI

internal class TypeScriptGoGoToDefinitionCustomizer(private val project: Project) : LspGoToDefinitionSupport() {
  /**
   * Drops a single definition that points back at the very element under the caret.
   */
  override fun filterDefinitions(file: VirtualFile, offset: Int, definitions: List<LocationLink>): List<LocationLink> {
    if (definitions.size != 1) return definitions

    val psiFile = PsiManager.getInstance(project).findFile(file) ?: return definitions
    val srcElement = psiFile.findElementAt(offset) ?: return definitions
    // A malformed URI or URL gives null instead of an exception, and null never equals file, so
    // the list is returned as is.
    val targetFile = runCatching { VfsUtil.findFileByURL(URI(definitions.first().targetUri).toURL()) }.getOrNull()
    if (targetFile != file) return definitions

    val targetStartOffset = definitions.first().targetSelectionRange.start.toOffset(psiFile) ?: return definitions
    val targetEndOffset = definitions.first().targetSelectionRange.end.toOffset(psiFile) ?: return definitions

    val targetElement = psiFile.findElementAt(targetStartOffset) ?: return definitions
    // Both ends must match. With the caret in an identifier spanning 10..13 and a target range of
    // 10..13, the result is empty. A target of 10..20 is kept.
    if (targetElement == srcElement && targetElement.endOffset == targetEndOffset) {
      return emptyList()
    }

    return definitions
  }

  private fun Position.toOffset(psiFile: PsiFile): Int? {
    if (this.line >= psiFile.fileDocument.lineCount) return null
    return psiFile.fileDocument.getLineStartOffset(this.line) + this.character
  }
}
