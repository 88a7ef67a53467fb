/*
 * Prepares an editor field to show SQL fence text: it resolves the dialect and its highlighter
 * under a read action, switches the light file to that dialect on the EDT, fetches the PSI file,
 * then reformats and highlights on the EDT.
 */
package com.intellij.air.database.codeFence

import com.intellij.codeInsight.actions.ReformatCodeProcessor
import com.intellij.database.air.facade.DatabaseFacade
import com.intellij.ide.highlighter.HighlighterFactory
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiManager
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.EditorTextField
import com.intellij.util.FileContentUtilCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val SQL_FILE_NAME = "query.sql"

private const val EDITOR_VERTICAL_PADDING = 8

private const val EDITOR_HORIZONTAL_PADDING = 12

internal suspend fun EditorTextField.prepareSqlCodeFenceEditor(
  project: Project,
  text: String,
  virtualFile: LightVirtualFile,
  databaseService: DatabaseFacade,
) {
  // Both values come from one read action, so the highlighter always matches the dialect applied
  // below.
  val (sqlDialect, syntaxHighlighter) = readAction {
    val dialect = databaseService.resolveDialect(project, text, virtualFile)
    val factory = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, project, virtualFile)
    dialect to factory
  }
  withContext(Dispatchers.EDT) {
    // Reparsing happens only when the language changes, so the PSI file fetched below reflects the
    // new dialect.
    if (virtualFile.language != sqlDialect) {
      virtualFile.language = sqlDialect
      FileContentUtilCore.reparseFiles(virtualFile)
    }
  }
  val psiFile = readAction {
    // Throws if no PSI file exists for the light file.
    requireNotNull(PsiManager.getInstance(project).findFile(virtualFile))
  }
  withContext(Dispatchers.EDT) {
    ReformatCodeProcessor(psiFile, false).runWithoutProgress()
    // If no editor has been created yet, the reformat still applies but no highlighter is
    // installed.
    val editor = getEditor(false) ?: return@withContext
    val highlighter = HighlighterFactory.createHighlighter(syntaxHighlighter, editor.colorsScheme)
    editor.highlighter = highlighter
  }
}
