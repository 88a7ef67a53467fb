/*
 * Attaches code notes to frontend diff viewers. install first checks the feature flag and the
 * project, then resolves a diff owner and hands off to a path for the viewer's kind. Each path
 * reads the live input from the RIGHT side, registers one editor with the project's
 * CodeNoteEditorUiService using a single binding, and unregisters it when the passed disposable is
 * disposed. The unified path also builds its own mapper and reprojects the editor whenever the
 * viewer's actual state changes.
 */
package com.intellij.air.codeNotes.ui.frontend.diff

import com.intellij.air.codeNotes.api.CodeNoteDiffOwnerRef
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.ui.frontend.CodeNoteEditorBinding
import com.intellij.air.codeNotes.ui.frontend.CodeNoteEditorMapper
import com.intellij.air.codeNotes.ui.frontend.CodeNoteEditorUiService
import com.intellij.air.codeNotes.ui.frontend.CodeNotesUiFeature
import com.intellij.air.codeNotes.ui.frontend.DirectCodeNoteEditorMapper
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteDiffOwnerProvider
import com.intellij.air.codeNotes.ui.frontend.editorRef
import com.intellij.diff.frontend.FrontendDiffContext
import com.intellij.diff.frontend.FrontendDiffExtension
import com.intellij.diff.frontend.FrontendDiffRequest
import com.intellij.diff.frontend.FrontendDiffViewer
import com.intellij.diff.util.Side
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.atomic.AtomicInteger

private val LOG = Logger.getInstance(CodeNoteDiffExtension::class.java)

/**
 * Shared by all instances, so each install gets a distinct tag within the process, starting at
 * dfx-1.
 */
private val diffTagCounter = AtomicInteger()

internal class CodeNoteDiffExtension : FrontendDiffExtension {

  override fun install(
    context: FrontendDiffContext,
    request: FrontendDiffRequest,
    viewer: FrontendDiffViewer,
    disposable: Disposable,
  ) {
    // Tags every log line of this install so that lines from concurrent diffs can be told apart.
    val diagnosticsTag = "dfx-${diffTagCounter.incrementAndGet()}"
    LOG.debug {
      "$diagnosticsTag install: viewer=${viewer::class.java.simpleName} place=${context.place} " +
        "project=${context.project?.name} contents=${request.contents.describe()}"
    }
    // Returns before any service is touched, so a disabled feature leaves the viewer unchanged.
    if (!CodeNotesUiFeature.isEnabled()) {
      LOG.debug { "$diagnosticsTag skipped: code notes UI is disabled" }
      return
    }
    // The editor service is fetched per project, so a diff without a project cannot be served at
    // all.
    val project = context.project ?: run {
      LOG.debug { "$diagnosticsTag skipped: the diff context has no project" }
      return
    }
    // The owner is resolved once, before dispatch, and each path turns it into the surface through
    // afterSurface.
    val owner = CodeNoteDiffOwnerProvider.findDiffOwner(FrontendCodeNoteDiffInfo(context, request))
    LOG.debug { "$diagnosticsTag owner=$owner" }
    when (viewer) {
      is FrontendDiffViewer.OneSide -> installOneSide(project, viewer, request, owner, disposable, diagnosticsTag)
      is FrontendDiffViewer.TwoSide -> installTwoSide(project, viewer, request, owner, disposable, diagnosticsTag)
      is FrontendDiffViewer.Unified -> installUnified(project, viewer, request, owner, disposable, diagnosticsTag)
    }
  }

  private fun installOneSide(
    project: Project,
    viewer: FrontendDiffViewer.OneSide,
    request: FrontendDiffRequest,
    owner: CodeNoteDiffOwnerRef,
    disposable: Disposable,
    diagnosticsTag: String,
  ) {
    // A one-side viewer that shows LEFT is skipped, because notes are only bound to the RIGHT
    // content.
    if (viewer.side != Side.RIGHT) {
      LOG.debug { "$diagnosticsTag skipped: one-side diff shows ${viewer.side}" }
      return
    }
    // A null input means RIGHT holds no live current content, so nothing is registered.
    val input = request.extractLiveDiffInput(viewer.side) ?: run {
      LOG.debug { "$diagnosticsTag skipped: no live current content on RIGHT ${request.contents.describe()}" }
      return
    }
    val service = project.service<CodeNoteEditorUiService>()
    val surface = afterSurface(owner)
    val editor = viewer.editor
    LOG.debug { "$diagnosticsTag registering editor=${editor.editorRef()} surface=$surface" }
    // The editor gets exactly one binding, with the direct mapper and the after-surface.
    service.registerEditor(editor, listOf(createBinding(input.currentFileId, surface, DirectCodeNoteEditorMapper)))
    // Unregistration is tied to the diff's disposable only after registration has succeeded, so
    // every registered editor is released exactly once.
    Disposer.register(disposable) {
      LOG.debug { "$diagnosticsTag unregistering editor=${editor.editorRef()}" }
      service.unregisterEditor(editor)
    }
  }

  private fun installTwoSide(
    project: Project,
    viewer: FrontendDiffViewer.TwoSide,
    request: FrontendDiffRequest,
    owner: CodeNoteDiffOwnerRef,
    disposable: Disposable,
    diagnosticsTag: String,
  ) {
    // Only the RIGHT editor is registered; the left editor of a two-side viewer never receives
    // notes.
    val input = request.extractLiveDiffInput(Side.RIGHT) ?: run {
      LOG.debug { "$diagnosticsTag skipped: no live current content on RIGHT ${request.contents.describe()}" }
      return
    }
    val service = project.service<CodeNoteEditorUiService>()
    val currentFileId = input.currentFileId
    val editor = viewer.rightEditor
    val afterSurface = afterSurface(owner)
    LOG.debug { "$diagnosticsTag registering editor=${editor.editorRef()} surface=$afterSurface" }
    service.registerEditor(editor, listOf(createBinding(currentFileId, afterSurface, DirectCodeNoteEditorMapper)))
    Disposer.register(disposable) {
      LOG.debug { "$diagnosticsTag unregistering editor=${editor.editorRef()}" }
      service.unregisterEditor(editor)
    }
  }

  private fun installUnified(
    project: Project,
    viewer: FrontendDiffViewer.Unified,
    request: FrontendDiffRequest,
    owner: CodeNoteDiffOwnerRef,
    disposable: Disposable,
    diagnosticsTag: String,
  ) {
    val input = request.extractLiveDiffInput(Side.RIGHT) ?: run {
      LOG.debug { "$diagnosticsTag skipped: no live current content on RIGHT ${request.contents.describe()}" }
      return
    }
    // The RIGHT content is looked up again here to read its document.
    val content = request.contents.getOrNull(Side.RIGHT.index)
    // A missing content and a non-current one end the same way, with the same log line.
    if (content == null || !content.isCurrent) {
      LOG.debug { "$diagnosticsTag skipped: no live current content on RIGHT ${request.contents.describe()}" }
      return
    }
    // The document is needed to build the unified mapper below.
    val document = content.document ?: run {
      LOG.debug { "$diagnosticsTag skipped: unified RIGHT content has no document" }
      return
    }
    val service = project.service<CodeNoteEditorUiService>()
    val currentFileId = input.currentFileId
    val editor = viewer.unifiedEditor
    val afterSurface = afterSurface(owner)
    // Unlike the other paths, this mapper is built from the viewer, its editor and the RIGHT
    // document rather than being the direct one.
    val mapper = unifiedCodeNoteEditorMapper(viewer, editor, document)
    val bindings = listOf(createBinding(currentFileId, afterSurface, mapper))
    // The surfaces are checked before the service sees the bindings.
    checkLiveUnifiedCodeNoteSurfaces(bindings.map { it.surface })
    LOG.debug { "$diagnosticsTag registering editor=${editor.editorRef()} surface=$afterSurface" }
    service.registerEditor(editor, bindings)

    // Skips disposed editors, because the listener may still fire after the editor is gone.
    fun refresh() {
      LOG.debug { "$diagnosticsTag unified refresh: isActual=${viewer.isActual}" }
      if (!editor.isDisposed) {
        service.reprojectEditor(editor)
      }
    }

    // The listener is bound to the same disposable, so it stops when the diff is disposed.
    viewer.addActualStateListener(disposable) {
      refresh()
    }
    // An initial refresh projects the current state without waiting for the first state change.
    refresh()
    Disposer.register(disposable) {
      LOG.debug { "$diagnosticsTag unregistering editor=${editor.editorRef()}" }
      service.unregisterEditor(editor)
    }
  }

  // The parameter order here differs from the binding constructor's, which takes the mapper before
  // the surface.
  private fun createBinding(
    virtualFileId: VirtualFileId,
    surface: CodeNoteSurface.Diff,
    mapper: CodeNoteEditorMapper,
  ): CodeNoteEditorBinding = CodeNoteEditorBinding(virtualFileId, mapper, surface)
}
