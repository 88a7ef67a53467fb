package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.diff.frontend.FrontendDiffContext
import com.intellij.diff.frontend.FrontendDiffContent
import com.intellij.diff.frontend.FrontendDiffExtension
import com.intellij.diff.frontend.FrontendDiffRequest
import com.intellij.diff.frontend.FrontendDiffViewer
import com.intellij.diff.util.Side
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer

/**
 * Installs code-note rendering for frontend diff editors.
 *
 * One-side and two-side diffs register the current side editor directly. Unified diff editors do not map regular
 * coordinates to the side document, so they need a mode-specific binding that routes unified document lines back to
 * the matching side document.
 *
 * Only current, document-backed side contents participate. Disposal of the diff removes per-editor state from
 * [TodoCodeNotesHighlighterService].
 */
class TodoCodeNotesDiffExtension : FrontendDiffExtension {
  override fun install(
    context: FrontendDiffContext,
    request: FrontendDiffRequest,
    viewer: FrontendDiffViewer,
    disposable: Disposable,
  ) {
    // Nothing is installed unless the WIP flag is on, and a diff without a project gets no notes.
    if (!SddFeatureFlags.isWipEnabled) return
    val project = context.project ?: return
    when (viewer) {
      is FrontendDiffViewer.OneSide -> installOneSide(project, viewer, request, disposable)
      is FrontendDiffViewer.TwoSide -> installTwoSide(project, viewer, request, disposable)
      is FrontendDiffViewer.Unified -> installUnified(project, viewer, request, disposable)
    }
  }

  private fun installOneSide(
    project: Project,
    viewer: FrontendDiffViewer.OneSide,
    request: FrontendDiffRequest,
    disposable: Disposable,
  ) {
    val content = request.currentContent(project, viewer.side) ?: return
    installDirect(project, viewer.editor, disposable, content)
  }

  private fun installTwoSide(
    project: Project,
    viewer: FrontendDiffViewer.TwoSide,
    request: FrontendDiffRequest,
    disposable: Disposable,
  ) {
    // Suppression happens before the right-content check below. Both editors therefore stay
    // suppressed until disposal, even when the right side has no current content and gets no
    // notes.
    val highlighter = project.service<TodoCodeNotesHighlighterService>()
    // Suppress the regular binding on both side editors until the diff is disposed;
    // only the right/current side gets notes, through the direct registration below.
    val editors = listOf(viewer.leftEditor, viewer.rightEditor)
    for (editor in editors) {
      highlighter.suppressRegularBinding(editor)
    }
    Disposer.register(disposable) {
      for (editor in editors) {
        highlighter.restoreRegularBinding(editor)
      }
    }
    val rightContent = request.currentContent(project, Side.RIGHT) ?: return
    installDirect(project, viewer.rightEditor, disposable, rightContent)
  }

  private fun installUnified(
    project: Project,
    viewer: FrontendDiffViewer.Unified,
    request: FrontendDiffRequest,
    disposable: Disposable,
  ) {
    // The unified binding needs exactly one current content. If both sides or neither side is
    // current, singleOrNull yields null and nothing is registered.
    val content = request.currentContents(project).singleOrNull() ?: return
    val document = content.content.document ?: return
    val editor = viewer.unifiedEditor
    val highlighter = project.service<TodoCodeNotesHighlighterService>()
    // Lines without a counterpart on the other document map to UNMAPPED_LINE (-1) instead of null.
    highlighter.registerEditor(
      editor = editor,
      path = content.path,
      editorMapper = UnifiedTodoCodeNoteEditorMapper(
        unifiedEditor = editor,
        sideDocument = document,
        toUnifiedLine = { viewer.transferLineToUnifiedStrict(content.side, it) ?: UNMAPPED_LINE },
        fromUnifiedLine = { viewer.transferLineFromUnifiedStrict(content.side, it) ?: UNMAPPED_LINE },
      ),
    )
    // Refresh whenever the viewer reports an actual state.
    viewer.addActualStateListener(disposable) {
      refreshUnified(editor, highlighter, content)
    }
    // The initial refresh shows notes before the viewer reports its first actual state.
    refreshUnified(editor, highlighter, content)
    Disposer.register(disposable) {
      unregisterDiffEditor(highlighter, editor)
    }
  }

  private fun installDirect(
    project: Project,
    editor: Editor,
    disposable: Disposable,
    content: CurrentDiffContent,
  ) {
    val highlighter = project.service<TodoCodeNotesHighlighterService>()
    highlighter.registerEditor(editor, content.path)
    highlighter.refreshEditorsForPath(listOf(editor), content.path)
    Disposer.register(disposable) {
      unregisterDiffEditor(highlighter, editor)
    }
  }

  private fun refreshUnified(
    editor: Editor,
    highlighter: TodoCodeNotesHighlighterService,
    content: CurrentDiffContent,
  ) {
    // The state listener may fire after the editor is disposed, so the refresh is skipped in that
    // case.
    if (!editor.isDisposed) {
      highlighter.refreshEditorsForPath(listOf(editor), content.path)
    }
  }
}

/** Line number used when a line has no counterpart between the side and unified documents. */
private const val UNMAPPED_LINE = -1

/**
 * Detaches the editor's view-changed binding and removes the per-editor state, clearing whatever this
 * editor already rendered.
 */
private fun unregisterDiffEditor(service: TodoCodeNotesHighlighterService, editor: Editor) {
  service.unregisterEditor(editor)
  service.clearForEditors(listOf(editor))
}

private fun FrontendDiffRequest.currentContent(project: Project, side: Side): CurrentDiffContent? {
  // If the side index is out of range, this falls back to the only content. For example, a
  // one-content request asked for Side.RIGHT (index 1) uses that single content.
  val content = contents.getOrNull(side.index) ?: contents.singleOrNull() ?: return null
  return content.toCurrentDiffContent(project, side)
}

private fun FrontendDiffRequest.currentContents(project: Project): List<CurrentDiffContent> {
  return listOf(Side.LEFT, Side.RIGHT).mapNotNull { side ->
    contents.getOrNull(side.index)?.toCurrentDiffContent(project, side)
  }
}

private fun FrontendDiffContent.toCurrentDiffContent(project: Project, side: Side): CurrentDiffContent? {
  // Only current, document-backed contents with a resolvable path take part; any other content
  // yields null.
  if (!isCurrent || document == null) return null
  val path = project.todoCodeNotePathOrNull(file) ?: return null
  return CurrentDiffContent(side, this, path)
}
