/*
 * Captures where a diff editor is and derives its tab title, for a backend that serves diff views.
 * Request chains are pulled out of the several kinds of diff virtual file. Navigation state is a
 * change index plus a caret state: it is read from the synced chain model for a remote editor, or
 * from the active viewer for a local one. Both routes end in the same navigatable type.
 */
package com.intellij.platform.vcs.backend.split.diff

import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.chains.SimpleDiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.DiffEditorViewerFileEditor
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.diff.editor.DiffVirtualFileWithProducers
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.diff.tools.util.side.OnesideTextDiffViewer
import com.intellij.diff.tools.util.side.TwosideTextDiffViewer
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.ChangeViewDiffRequestProcessor
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.diffViewer.OneSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideState
import com.jetbrains.rd.ide.model.diffViewer.TwoSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState
import com.jetbrains.rd.util.string.IPrintable

/**
 * Each supported file kind gives a chain: a lone request is wrapped in a one-element chain, and a
 * chain file returns its own chain. A producer file builds one from its producers, or gives null
 * when collecting them returns null. A preview file gives one only when its provider is
 * chain-backed, and any other file gives null.
 */
internal fun extractRequestChain(file: VirtualFile): DiffRequestChain? {
  if (file is SimpleDiffVirtualFile) {
    return SimpleDiffRequestChain(file.request)
  }
  if (file is ChainDiffVirtualFile) {
    return file.chain
  }
  if (file is DiffVirtualFileWithProducers) {
    val producers = file.collectDiffProducers(false) ?: return null
    return SimpleDiffRequestChain.fromProducers(producers)
  }
  if (file is PreviewDiffVirtualFile) {
    return (file.provider as? ChainBackedDiffPreviewProvider)?.createDiffRequestChain()
  }
  return null
}

/**
 * Answers by file type alone without building a chain, so a preview file counts even if its
 * provider is not chain-backed.
 */
internal fun canExtractRequestChain(file: VirtualFile): Boolean {
  if (file is SimpleDiffVirtualFile) return true
  if (file is ChainDiffVirtualFile) return true
  if (file is PreviewDiffVirtualFile) return true
  return false
}

fun createDiffNavigatable(project: Project, file: DiffViewerVirtualFile, editor: FileEditor): FileEditorNavigatable? {
  if (editor is DiffRequestRemoteEditor) {
    // Any unset value in the remote chain model, whether handler, index or viewer, means no
    // navigatable is produced.
    val chainModel = editor.handler?.chainModel ?: return null

    val changeIndex = (chainModel.index.valueOrNull ?: return null).toInt()

    val viewerModel = (chainModel.viewer.valueOrNull ?: return null)
    val viewerState: IPrintable? = when (viewerModel) {
      is OneSideDiffViewerModel -> viewerModel.state.valueOrNull
      is TwoSideDiffViewerModel -> viewerModel.state.valueOrNull
      else -> null
    }

    return BackendDiffFileEditorNavigatable(project, file, changeIndex, viewerState)
  }
  else if (editor is DiffEditorViewerFileEditor) {
    val diffEditorViewer = editor.editorViewer as? ChangeViewDiffRequestProcessor ?: return null
    // indexOf yields -1 when the current change is not among the iterated changes.
    val changeIndex = diffEditorViewer.iterateAllChanges().indexOf(diffEditorViewer.currentChange)
    val viewer = diffEditorViewer.activeViewer ?: return null
    // Only text viewers give state: the caret offset, plus the active side's index for two-sided
    // viewers. Other viewers pass null.
    val viewerState: IPrintable? = when (viewer) {
      is OnesideTextDiffViewer -> OneSideState(viewer.editor.caretModel.offset)
      is TwosideTextDiffViewer -> TwoSideState(viewer.currentSide.index, viewer.currentEditor.caretModel.offset)
      else -> null
    }
    return BackendDiffFileEditorNavigatable(project, file, changeIndex, viewerState)
  }
  else {
    return null
  }
}

// Long names are cut at the first space, or shortened with an ellipsis when there is no suitable space
fun getDiffEditorTabName(tabName: String): String {
  // Example: a 40-character name whose first space is at index 3 is cut to its first 3 characters.
  // A 29-character name is returned unchanged.
  val maximumLength: Int = 30

  val length = tabName.length
  if (length < maximumLength) return tabName
  val whiteSpaceIndex = tabName.indexOf(' ')
  // The range excludes index 0, so a leading space or a space at index 30 or later falls through
  // to ellipsis shortening at 30 characters.
  return if (whiteSpaceIndex in 1..<maximumLength) {
    tabName.substring(0, whiteSpaceIndex)
  }
  else {
    StringUtil.shortenTextWithEllipsis(tabName, maximumLength, 0)
  }
}
