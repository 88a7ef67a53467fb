/*
 * Builds a read-only SQL editor field with no chrome for showing a code fence. The text is wrapped
 * in an in-memory query.sql file so the SQL file type and highlighter apply. The editor settings
 * hide the gutter, caret, scrollbars and margins. Further setup through prepareSqlCodeFenceEditor
 * is deferred until the field is first shown.
 */
package com.intellij.air.database.codeFence

import com.intellij.database.air.facade.DatabaseFacade
import com.intellij.ide.highlighter.HighlighterFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.initOnShow

internal object SqlCodeFenceEditorFactory {
  fun create(project: Project, text: String, databaseService: DatabaseFacade): EditorTextField {
    // Resolving by file name picks whatever file type is registered for the .sql extension.
    val fileType = FileTypeManager.getInstance().getFileTypeByFileName("query.sql")
    val file = LightVirtualFile("query.sql", fileType, text)
    // requireNotNull fails at once if the platform gives no document for the in-memory file.
    val document = requireNotNull(FileDocumentManager.getInstance().getDocument(file))

    // The true and false arguments make the field a viewer that allows multiple lines.
    return EditorTextField(document, project, fileType, true, false).apply {
      setFontInheritedFromLAF(false)
      // Runs when the underlying editor is created and applies SQL highlighting and display-only
      // settings.
      addSettingsProvider { editor ->
        editor.highlighter = HighlighterFactory.createHighlighter(file, editor.colorsScheme, project)
        editor.setRendererMode(true)
        editor.setVerticalScrollbarVisible(false)
        editor.setHorizontalScrollbarVisible(false)
        editor.setCaretEnabled(false)
        editor.setEmbeddedIntoDialogWrapper(true)
        editor.contentComponent.isOpaque = false
        editor.scrollPane.border = JBUI.Borders.empty()
        editor.border = JBUI.Borders.empty(8, 12)
        editor.gutterComponentEx.isVisible = false
        editor.settings.apply {
          isLineMarkerAreaShown = false
          isLineNumbersShown = false
          setRightMargin(-1)
          isFoldingOutlineShown = false
          isIndentGuidesShown = false
          isVirtualSpace = false
          isWheelFontChangeEnabled = false
          isAdditionalPageAtBottom = false
          lineCursorWidth = 1
          // Long lines wrap to the field's width instead of scrolling, and no wrap markers are
          // drawn.
          isUseSoftWraps = true
          isPaintSoftWraps = false
        }
      }
      ensureWillComputePreferredSize()
      isOpaque = false
      border = JBUI.Borders.empty()
      // Runs when the field first becomes visible and passes it the original text, the file and
      // the database facade.
      initOnShow("Prepare SQL code fence") {
        this@apply.prepareSqlCodeFenceEditor(project, text, file, databaseService)
      }
    }
  }
}
