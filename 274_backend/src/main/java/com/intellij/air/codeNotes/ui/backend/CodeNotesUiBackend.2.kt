/*
 * Converts backend Code Notes results into the DTOs sent to the UI, and holds the logger and the
 * empty file snapshot that the RPC layer shares. Anchors are sent with their encoded location only
 * when they are text-located. Parent selections keep their items in order, separators included.
 * Write results collapse to Applied or Rejected. An Applied result is checked against how many
 * findings the caller expected to create, and any other outcome is logged and rejected.
 */
package com.intellij.air.codeNotes.ui.backend

import com.intellij.air.codeNotes.api.CodeNoteAnchorWire
import com.intellij.air.codeNotes.api.CodeNoteDiffSide
import com.intellij.air.codeNotes.api.CodeNotePushResult
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.TextLocatedAnchor
import com.intellij.air.codeNotes.api.getPresentableText
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelection
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionItem
import com.intellij.air.codeNotes.ui.shared.CodeNoteAnchorDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteFileSnapshotDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentInfoDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentOptionPresentationDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionItemDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.CreateCodeNoteOriginDto
import com.intellij.ide.ui.icons.rpcIdOrNull
import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(CodeNotesUiBackend::class.java)

/**
 * Has no notes and no findings; sent when a file cannot be resolved, so the UI gets an explicit
 * empty state.
 */
internal val EMPTY_FILE_SNAPSHOT = CodeNoteFileSnapshotDto(
  notes = emptyList(),
  findingsById = emptyMap(),
)

/**
 * True only on the BEFORE side of a diff surface; editor surfaces and the AFTER side give false.
 */
internal fun CodeNoteSurface.isBeforeSide(): Boolean = this is CodeNoteSurface.Diff && side == CodeNoteDiffSide.BEFORE

/**
 * Exhaustive over origins, so a new origin subtype must be classified here; only a live diff's
 * BEFORE side is unsupported.
 */
internal fun CreateCodeNoteOriginDto.isUnsupported(): Boolean = when (this) {
  CreateCodeNoteOriginDto.CurrentEditor -> false
  is CreateCodeNoteOriginDto.LiveDiff -> side == CodeNoteDiffSide.BEFORE
}

private fun Anchor.toDto(): CodeNoteAnchorDto {
  // Only text-located anchors carry a wire-encoded position; every other anchor becomes
  // NotProjectable with no location.
  return if (this is TextLocatedAnchor) CodeNoteAnchorDto.TextLocated(type, CodeNoteAnchorWire.encode(this))
  else CodeNoteAnchorDto.NotProjectable
}

private fun CodeNoteParentPresentation.toDto(): CodeNoteParentInfoDto =
  CodeNoteParentInfoDto(
    title = title,
    icon = icon?.rpcIdOrNull(),
    parentTypeShortName = parentTypeShortName,
  )

/**
 * Items are mapped one to one in their original order, so separators stay between the same
 * options; activeParent passes through unchanged.
 */
internal fun CodeNoteParentSelection.toDto(): CodeNoteParentSelectionDto =
  CodeNoteParentSelectionDto(
    items = items.map { item ->
      when (item) {
        is CodeNoteParentSelectionItem.Option -> CodeNoteParentSelectionItemDto.Option(
          option = item.option,
          parent = item.parent,
          presentation = CodeNoteParentOptionPresentationDto(
            title = item.presentation.title,
            icon = item.presentation.icon?.rpcIdOrNull(),
            parentTypeShortName = item.presentation.parentTypeShortName,
          ),
        )
        CodeNoteParentSelectionItem.Separator -> CodeNoteParentSelectionItemDto.Separator
      }
    },
    activeParent = activeParent,
  )

internal fun CodeNotePushResult.toDto(expectedCreatedFinding: Boolean): CodeNoteWriteResultDto = when (this) {
  is CodeNotePushResult.Applied -> {
    // The caller states whether this write should create a finding: true expects exactly 1 id,
    // false expects 0.
    val expected = if (expectedCreatedFinding) 1 else 0
    if (createdFindingIds.size != expected) {
      LOG.error("Code note UI write expected $expected created findings, got ${createdFindingIds.size}")
    }
    // singleOrNull gives an id only for exactly one created finding. For example, [a] yields
    // Applied(a), while [] or [a, b] yield Applied(null) after the count error.
    CodeNoteWriteResultDto.Applied(createdFindingIds.singleOrNull())
  }
  is CodeNotePushResult.PartiallyApplied -> {
    LOG.error("An authored Code Notes UI write cannot be partially applied")
    // A partial result is reported to the UI as a plain rejection with no message.
    CodeNoteWriteResultDto.Rejected()
  }
  is CodeNotePushResult.Failed -> {
    val presentable = problem.getPresentableText()
    // A problem with no presentable text is only logged, and the UI receives Rejected with a null
    // message.
    if (presentable == null) LOG.warn("Code note UI write refused with a diagnostic only: ${problem.reason}")
    CodeNoteWriteResultDto.Rejected(presentable)
  }
}
