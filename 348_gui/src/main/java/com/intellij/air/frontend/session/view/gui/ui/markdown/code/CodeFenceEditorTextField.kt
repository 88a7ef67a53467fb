/*
 * Editor text field that ties its editor to the in-memory PSI file, so syntax colouring and daemon
 * analysis run on that file. createEditor sets the file, a file-based highlighter and a
 * highlighting predicate, enables and restarts the daemon, and turns off hover popups.
 * getPreferredSize adds the horizontal scrollbar's height while the bar is visible, and a listener
 * on the bar revalidates whenever its visibility flips so the parent layout picks up the new
 * height.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.editor.impl.EditorHighlightingPredicate
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.impl.EditorMouseHoverPopupControl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile
import com.intellij.ui.EditorTextField

import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

internal class CodeFenceEditorTextField(
  document: Document,
  project: Project,
  private val psiFile: PsiFile,
) : EditorTextField(document, project, psiFile.fileType, true, false) {

  override fun createEditor(): EditorEx {
    val editor = super.createEditor()
    // The cast throws ClassCastException if the base class returns another EditorEx
    // implementation.
    editor as EditorImpl
    editor.file = psiFile.virtualFile
    editor.highlighter = EditorHighlighterFactory.getInstance().createEditorHighlighter(project, psiFile.virtualFile)
    editor.addHighlightingPredicate(HIGHLIGHTING_PREDICATE_KEY, CodeFenceHighlightingPredicate)

    val analyzer = DaemonCodeAnalyzer.getInstance(project)
    analyzer.setHighlightingEnabled(psiFile, true)
    analyzer.restart(psiFile, "Air code fence editor created")
    EditorMouseHoverPopupControl.disablePopups(editor)

    // The preferred height depends on the horizontal scrollbar's visibility
    editor.scrollPane.horizontalScrollBar?.addComponentListener(object : ComponentAdapter() {
      override fun componentShown(event: ComponentEvent) {
        revalidate()
      }

      override fun componentHidden(event: ComponentEvent) {
        revalidate()
      }
    })
    return editor
  }

  /**
   * Copies the base size so that the Dimension returned by super is never changed in place.
   */
  override fun getPreferredSize(): Dimension = Dimension(super.getPreferredSize()).also { dimension ->
    dimension.height += horizontalScrollBarHeight()
  }

  /**
   * Returns 0 while no EditorEx exists yet or while the bar is hidden.
   */
  private fun horizontalScrollBarHeight(): Int {
    val scrollBar = (editor as? EditorEx)?.scrollPane?.horizontalScrollBar
    return scrollBar?.takeIf { it.isVisible }?.preferredSize?.height ?: 0
  }

  private companion object {
    val HIGHLIGHTING_PREDICATE_KEY: Key<EditorHighlightingPredicate> = Key.create("air.code.fence.highlighting")
  }
}
