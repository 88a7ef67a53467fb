/*
 * Builds read-only IntelliJ editors for embedding, either as a bare EditorEx or wrapped in an
 * EditorTextField, from text whose line separators are first normalized. Each editor gets a
 * highlighter chosen by file name, a font size and background taken from the enclosing surface
 * that EmbeddedEditorSurface finds, and, when a project is given, semantic highlighting run as a
 * coroutine in the editor's scope. Listeners and the highlighting job are tied to the editor, so
 * disposing the editor ends them. Separate helpers pin every layer of an editor to one size and
 * measure its preferred size with soft wraps turned off for the duration.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.air.frontend.core.EmbeddedViewerUtil
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.EditorTextField
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import javax.swing.JComponent
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Shared lifecycle helpers for embedded IntelliJ editors.
 */
@ApiStatus.Internal
internal object EmbeddedEditorFactory {
  fun createViewer(
    text: String,
    fileName: String,
    kind: EditorKind,
    showGutter: Boolean = true,
    useSoftWraps: Boolean = false,
    project: Project? = null,
    fontSize: Int? = null,
    onFontSizeChanged: () -> Unit = {},
  ): EditorEx {
    val editorFactory = EditorFactory.getInstance()
    // IntelliJ documents accept only "\n" separators, so text with "\r\n" or "\r" must be
    // converted before the document is created.
    val document = editorFactory.createDocument(documentText(text))
    val editor = editorFactory.createViewer(document, project, kind) as EditorEx
    // If any setup step throws, the half-built editor is released before rethrowing, so the caller
    // never receives or leaks an unreleased viewer.
    try {
      configureHighlighter(editor, project, fileName)
      EmbeddedViewerUtil.configure(
        editor = editor,
        showGutter = showGutter,
        useSoftWraps = useSoftWraps,
      )
      // An explicit size is applied once here; later sizes arrive from the surface through
      // bindFontSizeToSurface.
      fontSize?.let {
        applyFontSize(editor, it)
      }
      val component = editor.component
      bindFontSizeToSurface(component, editor, onFontSizeChanged)
      installSurfaceBackground(component, editor)
      // The viewport gets its own listener because it may be reparented separately from the outer
      // component; each one looks up the surface from its own ancestors.
      installSurfaceBackground(editor.scrollPane.viewport, editor)
      project?.let { highlightSemantically(editor, it, fileName) }
      return editor
    }
    catch (e: Throwable) {
      editorFactory.releaseEditor(editor)
      throw e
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
    val document = EditorFactory.getInstance().createDocument(documentText(text))
    // The two booleans make the field a viewer and multi-line.
    return EditorTextField(document, project, fileType, true, false).apply {
      setFontInheritedFromLAF(false)
      // The provider runs whenever the field creates its editor, so every editor instance gets the
      // same setup, and useSoftWraps is read at that moment rather than when the field is built.
      addSettingsProvider { editor ->
        configureHighlighter(editor, project, fileName)
        EmbeddedViewerUtil.configure(editor, showGutter, useSoftWraps())
        bindFontSizeToSurface(this@apply, editor)
        installSurfaceBackground(this@apply, editor, this@apply)
        project?.let { highlightSemantically(editor, it, fileName) }
      }
      ensureWillComputePreferredSize()
      isOpaque = false
      border = JBUI.Borders.empty()
    }
  }

  fun documentText(text: String): String =
    StringUtil.convertLineSeparators(text)

  private fun highlightSemantically(editor: EditorEx, project: Project, fileName: String) {
    val document = editor.document
    val highlighter = EmbeddedEditorSemanticHighlighter(
      project = project,
      document = document,
      fileName = fileName,
      service = EmbeddedEditorHighlightingService.getInstance(project),
    )
    editor.coroutineScope.launch {
      highlighter.run()
    }
  }

  private fun installSurfaceBackground(root: JComponent, editor: EditorEx, field: EditorTextField? = null) {
    val fallback = editor.backgroundColor
    // The lazy color looks up the surface each time it is painted, falling back to the editor's
    // color captured at install time.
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
    val listener = HierarchyListener {
      // Only parent or displayability changes can move the root under a different surface, so
      // other hierarchy events are ignored.
      if (it.changeFlags and (HierarchyEvent.PARENT_CHANGED or HierarchyEvent.DISPLAYABILITY_CHANGED).toLong() != 0L) {
        updateBackground()
      }
    }
    root.addHierarchyListener(listener)
    EditorUtil.disposeWithEditor(editor) { root.removeHierarchyListener(listener) }
    // The initial call covers a root that is already attached when the listener is installed.
    updateBackground()
  }

  private fun configureHighlighter(editor: EditorEx, project: Project?, fileName: String) {
    editor.highlighter = EditorHighlighterFactory.getInstance().createEditorHighlighter(project, fileName)
  }

  fun fixEditorSize(editor: EditorEx, size: Dimension) {
    // All four layers, from the content up to the outer component, get the same fixed size so no
    // layout manager can grow or shrink one of them; each setter gets its own Dimension copy.
    for (component in listOf(editor.contentComponent, editor.scrollPane.viewport, editor.scrollPane, editor.component)) {
      component.preferredSize = Dimension(size)
      component.minimumSize = Dimension(size)
      component.maximumSize = Dimension(size)
      component.size = Dimension(size)
    }
  }

  fun fixEditorSizeAndLayOut(editor: EditorEx, size: Dimension) {
    fixEditorSize(editor, size)
    // Layout runs on the scroll pane and then the component so that the new sizes take effect at
    // once instead of waiting for the next validation.
    editor.scrollPane.doLayout()
    editor.component.doLayout()
  }

  fun measureWithoutSoftWraps(editor: EditorEx, component: JComponent): Dimension {
    val previousSoftWraps = editor.settings.isUseSoftWraps
    // Soft wraps are turned off so the width reflects the longest unwrapped line; the previous
    // setting is restored after the size is copied.
    EmbeddedViewerUtil.configureSoftWraps(editor, false, true)
    editor.reinitSettings()
    return Dimension(component.preferredSize).also {
      EmbeddedViewerUtil.configureSoftWraps(editor, previousSoftWraps, true)
      editor.reinitSettings()
    }
  }

  fun bindFontSizeToSurface(
    root: JComponent,
    editor: EditorEx,
    onFontSizeChanged: () -> Unit = {},
  ) {
    EmbeddedEditorSurface.bindFontSize(root) { fontSize ->
      if (applyFontSize(editor, fontSize)) {
        onFontSizeChanged()
      }
    }
  }

  private fun applyFontSize(editor: EditorEx, fontSize: Int): Boolean {
    if (editor.isDisposed) {
      return false
    }
    val scheme = editor.colorsScheme
    val previousFontSize = scheme.editorFontSize
    // For example, with the scheme at 13, a request for 13 returns false and no callback runs,
    // while a request for 15 sets the size.
    if (previousFontSize == fontSize) {
      return false
    }
    scheme.editorFontSize = fontSize
    // The value is read back, so this returns false when the scheme did not keep the requested
    // size.
    return scheme.editorFontSize != previousFontSize
  }
}
