/*
 * Builds read-only IntelliJ editors for embedding in a rendered surface, either as a bare EditorEx
 * viewer or wrapped in an EditorTextField. When a project is given, the text goes into an
 * in-memory PSI-backed document so that semantic highlighting and daemon analysis can run. Without
 * a project, a plain document gets a lexer highlighter picked from the file name. Both paths then
 * apply the same renderer-mode settings and take their font size and background from
 * EmbeddedEditorSurface, looked up from the root component.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.editor.impl.ContextMenuPopupHandler
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.ui.EditorTextField
import com.intellij.ui.JBColor
import com.intellij.ui.LanguageTextField
import com.intellij.util.ui.JBUI
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object EmbeddedEditorFactory {
  fun createViewer(
    text: String,
    fileName: String,
    kind: EditorKind,
    showGutter: Boolean = true,
    useSoftWraps: Boolean = false,
    project: Project? = null,
  ): EditorEx {
    val editorFactory = EditorFactory.getInstance()
    // A code file is made only when a project exists, so a non-null codeFile always implies a
    // non-null project.
    val codeFile = project?.let { createCodeFile(it, text, fileName) }
    val document = codeFile?.document ?: editorFactory.createDocument(documentText(text))
    val editor = editorFactory.createViewer(document, project, kind) as EditorEx

    // If any setup step throws, the editor is released before rethrowing, because the caller never
    // receives it and could not release it.
    try {
      if (codeFile == null) {
        configureHighlighter(editor, fileName)
      }
      else {
        configureCodeHighlighter(editor, requireNotNull(project), codeFile.psiFile)
      }
      configureEmbeddedViewer(editor, showGutter, useSoftWraps)
      bindFontSizeToSurface(editor.component, editor)
      installSurfaceBackground(editor.component, editor)
      // The viewport gets its own listener, so it is recomputed when its own hierarchy changes.
      installSurfaceBackground(editor.scrollPane.viewport, editor)
      return editor
    }
    catch (error: Throwable) {
      editorFactory.releaseEditor(editor)
      throw error
    }
  }

  fun createViewerField(
    text: String,
    fileName: String,
    showGutter: Boolean = false,
    useSoftWraps: () -> Boolean = { true },
    project: Project? = null,
  ): EditorTextField {
    val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
    return createViewerField(text, fileName, fileType, showGutter, useSoftWraps, project)
  }

  fun createViewerField(
    text: String,
    fileName: String,
    fileType: FileType,
    showGutter: Boolean = false,
    useSoftWraps: () -> Boolean = { true },
    project: Project? = null,
  ): EditorTextField {
    val editorFactory = EditorFactory.getInstance()
    val codeFile = project?.let { createCodeFile(it, text, fileName, fileType) }
    // The plain branch passes no project, builds a viewer (true) and leaves one-line mode off
    // (false).
    val field = if (codeFile == null) {
      EditorTextField(
        editorFactory.createDocument(documentText(text)),
        null,
        fileType,
        true,
        false
      )
    }
    else {
      val semanticProject = requireNotNull(project)
      // The code highlighter needs the editor itself, so it is set up once the editor is created.
      object : EditorTextField(codeFile.document, semanticProject, codeFile.psiFile.fileType, true, false) {
        override fun createEditor(): EditorEx {
          val editor = super.createEditor()
          configureCodeHighlighter(editor, semanticProject, codeFile.psiFile)
          return editor
        }
      }
    }
    field.setFontInheritedFromLAF(false)
    field.addSettingsProvider { editor ->
      if (codeFile == null) {
        configureHighlighter(editor, fileName)
      }
      configureEmbeddedViewer(editor, showGutter, useSoftWraps())
      bindFontSizeToSurface(field, editor)
      // Passing the field also recolors the field itself, not just the editor parts.
      installSurfaceBackground(field, editor, field)
    }
    field.ensureWillComputePreferredSize()
    field.isOpaque = false
    field.border = JBUI.Borders.empty()
    return field
  }

  /**
   * IntelliJ documents accept only \n separators, so, for example, "a\r\nb" becomes "a\nb" before
   * any document is created.
   */
  fun documentText(text: String): String {
    return StringUtil.convertLineSeparators(text)
  }

  private fun createCodeFile(
    project: Project,
    text: String,
    fileName: String,
    fileType: FileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName),
  ): CodeFile {
    val documentText = documentText(text)
    // File types without a language, such as binary or unknown types, fall back to plain text, so
    // a PSI file can still be made.
    val language = (fileType as? LanguageFileType)?.language ?: FileTypes.PLAIN_TEXT.language
    val document = LanguageTextField.createDocument(
      documentText,
      language,
      project,
      LanguageTextField.SimpleDocumentCreator()
    )
    // Fails before any editor exists, so nothing needs releasing.
    val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document)
      ?: error("Cannot create an in-memory PSI file for $fileName")
    // Marks the non-physical document so the daemon analyzer highlights it for this project.
    document.putUserData(DaemonCodeAnalyzer.INTERACTIVE_NON_PHYSICAL_DOCUMENT, project)
    return CodeFile(psiFile, document)
  }

  private fun configureCodeHighlighter(editor: EditorEx, project: Project, psiFile: PsiFile) {
    // Attaching the virtual file lets the highlighter and the daemon treat the editor as showing
    // that PSI file.
    editor.setFile(psiFile.virtualFile)
    editor.setHighlighter(EditorHighlighterFactory.getInstance().createEditorHighlighter(project, psiFile.virtualFile))
    DaemonCodeAnalyzer.getInstance(project).setHighlightingEnabled(psiFile, true)
  }

  private fun installSurfaceBackground(
    root: JComponent,
    editor: EditorEx,
    field: EditorTextField? = null,
  ) {
    // Captured once, before any change, so the fallback is the editor's own original color and not
    // a surface color set later.
    val fallback = editor.backgroundColor
    // The lazy color repeats the lookup each time it is painted, so it tracks the current surface.
    val background = JBColor.lazy { EmbeddedEditorSurface.findBackground(root) ?: fallback }
    val updateBackground = {
      if (EmbeddedEditorSurface.findBackground(root) != null) {
        field?.background = background
        editor.backgroundColor = background
        editor.contentComponent.background = background
        editor.scrollPane.background = background
        editor.scrollPane.viewport.background = background
      }
    }
    // The surface ancestor can change when the component is re-parented or becomes displayable, so
    // the background is recomputed on those events.
    // A listener whose editor has been released removes itself from the root.
    root.addHierarchyListener(object : HierarchyListener {
      override fun hierarchyChanged(event: HierarchyEvent) {
        if (editor.isDisposed) {
          root.removeHierarchyListener(this)
          return
        }
        // An event carrying only PARENT_CHANGED gives a nonzero mask and triggers an update; one
        // carrying only SHOWING_CHANGED gives 0 and is ignored.
        val relevantChanges = HierarchyEvent.PARENT_CHANGED.toLong() or
          HierarchyEvent.DISPLAYABILITY_CHANGED.toLong()
        if (event.changeFlags and relevantChanges != 0L) {
          updateBackground()
        }
      }
    })
    // Covers a root that already sits under a surface before any hierarchy event fires.
    updateBackground()
  }

  private fun configureHighlighter(editor: EditorEx, fileName: String) {
    // With no project, the highlighter is chosen from the file name alone, so only lexer coloring
    // applies.
    editor.setHighlighter(
      EditorHighlighterFactory.getInstance().createEditorHighlighter(null as Project?, fileName)
    )
  }

  private fun configureEmbeddedViewer(
    editor: EditorEx,
    showGutter: Boolean,
    useSoftWraps: Boolean,
  ) {
    // Renderer mode, a hidden caret and a hidden vertical scrollbar make the editor act as static
    // output, not as an input field.
    editor.setRendererMode(true)
    editor.setVerticalScrollbarVisible(false)
    editor.setCaretEnabled(false)
    editor.setEmbeddedIntoDialogWrapper(true)
    // A transparent content component lets the surface background show through.
    editor.contentComponent.isOpaque = false
    editor.scrollPane.border = JBUI.Borders.empty()
    editor.border = JBUI.Borders.empty()

    editor.gutterComponentEx.isVisible = showGutter
    editor.gutterComponentEx.setPaintBackground(false)
    editor.settings.apply {
      isShowIntentionBulb = false
      isCaretRowShown = false
      additionalLinesCount = 0
      additionalColumnsCount = 0
      isRightMarginShown = false
      isLineMarkerAreaShown = showGutter
      isLineNumbersShown = showGutter
      // The margin is both hidden and set to -1, so no wrap or guide position is taken from it.
      setRightMargin(-1)
      isFoldingOutlineShown = false
      isIndentGuidesShown = false
      isVirtualSpace = false
      isWheelFontChangeEnabled = false
      isAdditionalPageAtBottom = false
      lineCursorWidth = 1
    }
    configureContextMenu(editor)
    configureSoftWraps(editor, useSoftWraps)
  }

  private fun configureContextMenu(editor: EditorEx) {
    // The group id is read before it is cleared. Clearing it stops the default handler, and the
    // custom handler below shows the saved group instead; a null id means no menu.
    val defaultGroupId = editor.contextMenuGroupId
    editor.contextMenuGroupId = null
    // Shows the editor's original context menu group through a custom popup handler.
    editor.installPopupHandler(object : ContextMenuPopupHandler() {
      override fun getActionGroup(event: EditorMouseEvent): ActionGroup? {
        val groupId = defaultGroupId ?: return null
        return ActionManager.getInstance().getAction(groupId) as? ActionGroup
      }
    })
  }

  fun configureSoftWraps(editor: Editor, useSoftWraps: Boolean) {
    (editor as? EditorEx)?.setHorizontalScrollbarVisible(!useSoftWraps)
    editor.settings.apply {
      isUseSoftWraps = useSoftWraps
      // Wrapping still happens, but the wrap marker signs are not painted.
      isPaintSoftWraps = false
    }
  }

  fun bindFontSizeToSurface(root: JComponent, editor: EditorEx) {
    // The callback is invoked with the font size taken from the surface found from root.
    EmbeddedEditorSurface.bindFontSize(root) { fontSize ->
      applyEditorFontSize(editor, fontSize)
    }
  }

  private fun applyEditorFontSize(editor: EditorEx, fontSize: Int) {
    // Disposed editors are skipped, and equal sizes are not reapplied, so repeated notifications
    // with the same size do nothing.
    if (!editor.isDisposed && editor.colorsScheme.editorFontSize != fontSize) {
      editor.colorsScheme.setEditorFontSize(fontSize)
    }
  }

  /**
   * Pairs the in-memory PSI file with the document it was created from, so both paths can use the
   * same content.
   */
  private data class CodeFile(
    val psiFile: PsiFile,
    val document: Document,
  )

}
