/*
 * Applies automatic imports for an accepted inline completion in a C++ file by sending the
 * suggestion's offset range to the backend completion model of the file's solution. It first
 * resolves the file's document and frontend document id, and quietly does nothing if either cannot
 * be found.
 */
package com.intellij.ml.inline.completion.rider.cpp

import com.intellij.ml.inline.completion.features.autoimport.ImportFixer
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.AutoImportArgs
import com.jetbrains.rd.ide.model.cppAICompletionCoreModel
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.projectView.solution

class CppImportFixer : ImportFixer {
  override fun runAutoImport(
    file: PsiFile,
    editor: Editor,
    suggestionRange: TextRange,
    context: ImportFixer.ImportContext,
  ) {
    val completionModel = file.project.solution.cppAICompletionCoreModel
    val document = FileDocumentManager.getInstance().getDocument(file.virtualFile) ?: return
    // The import arguments take only a frontend document id, so any other kind of id ends the call
    // without importing.
    val documentId = document.getDocumentId(file.project) as? RdFrontendDocumentId ?: return

    completionModel.applyAutoImports.callWithCancellation(
      AutoImportArgs(documentId, suggestionRange.startOffset, suggestionRange.endOffset),
    )
  }
}
