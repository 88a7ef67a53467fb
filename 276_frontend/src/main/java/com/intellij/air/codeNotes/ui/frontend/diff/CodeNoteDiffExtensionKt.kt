/*
 * Helpers for showing code notes in a unified diff viewer. They describe diff contents for
 * logging, build an AFTER-side diff surface for an owner, and build an editor mapper that
 * translates lines between the unified editor and the right-side document through the viewer's
 * strict transfers. They also check that live unified bindings draw a single AFTER diff surface.
 */
package com.intellij.air.codeNotes.ui.frontend.diff

import com.intellij.air.codeNotes.api.CodeNoteDiffOwnerRef
import com.intellij.air.codeNotes.api.CodeNoteDiffSide
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.ui.frontend.CodeNoteEditorMapper
import com.intellij.air.codeNotes.ui.frontend.UnifiedCodeNoteEditorMapper
import com.intellij.diff.frontend.FrontendDiffContent
import com.intellij.diff.frontend.FrontendDiffViewer
import com.intellij.diff.util.Side
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import java.util.concurrent.atomic.AtomicInteger

private val LOG = Logger.getInstance(CodeNoteDiffExtension::class.java)
private val diffTagCounter = AtomicInteger()

internal fun List<FrontendDiffContent>.describe(): String =
  joinToString(prefix = "[", postfix = "]") { c ->
    "file=${c.file?.name} doc=${c.document != null} current=${c.isCurrent}"
  }

internal fun afterSurface(owner: CodeNoteDiffOwnerRef): CodeNoteSurface.Diff =
  CodeNoteSurface.Diff(side = CodeNoteDiffSide.AFTER, owner = owner)

// A line without a strict mapping is reported as -1.
internal fun readyUnifiedMappingLine(line: Int?): Int = line ?: -1

/**
 * Both directions use Side.RIGHT, and a line with no strict counterpart becomes -1. The mapper
 * counts as ready only while viewer.isActual holds.
 */
internal fun unifiedCodeNoteEditorMapper(
  viewer: FrontendDiffViewer.Unified,
  unifiedEditor: Editor,
  sideDocument: Document,
): CodeNoteEditorMapper = UnifiedCodeNoteEditorMapper(
  unifiedEditor = unifiedEditor,
  sideDocument = sideDocument,
  toUnified = { line -> readyUnifiedMappingLine(viewer.transferLineToUnifiedStrict(Side.RIGHT, line)) },
  toSide = { line -> readyUnifiedMappingLine(viewer.transferLineFromUnifiedStrict(Side.RIGHT, line)) },
  isReady = viewer::isActual,
)

/**
 * An empty list fails the owner check, because zero distinct owners is not one. Two AFTER surfaces
 * with the same owner pass the owner check but fail the side check, since [AFTER, AFTER] is not
 * [AFTER].
 */
internal fun checkLiveUnifiedCodeNoteSurfaces(surfaces: List<CodeNoteSurface>) {
  val diffSurfaces = surfaces.map {
    it as? CodeNoteSurface.Diff
      ?: throw IllegalStateException("Live unified code note bindings must draw diff surfaces")
  }
  if (diffSurfaces.map { it.owner }.distinct().size != 1) {
    throw IllegalStateException("Live unified code note bindings must share the same diff owner")
  }
  if (diffSurfaces.map { it.side } != listOf(CodeNoteDiffSide.AFTER)) {
    throw IllegalStateException("Live unified code note bindings must contain exactly one AFTER side")
  }
}
