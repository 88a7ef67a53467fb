/*
 * Supplies the rename dialog used when renaming PHP files. The rest of the file-rename handling is
 * inherited from RenamePsiFileProcessor.
 */
package com.jetbrains.php.refactoring.rename

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.refactoring.rename.RenameDialog
import com.intellij.refactoring.rename.RenamePsiFileProcessor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpFileRenameProcessor : RenamePsiFileProcessor() {
  override fun createRenameDialog(
    project: Project,
    element: PsiElement,
    nameSuggestionContext: PsiElement?,
    editor: Editor?,
  ): RenameDialog {
    // The anonymous subclass adds no members, so the dialog acts as a plain RenameDialog built
    // from the same four arguments.
    return object : RenameDialog(project, element, nameSuggestionContext, editor) {}
  }
}
