/*
 * Maps agent suggestion quick fixes and patch edits to their DTO forms, field for field.
 */
package com.intellij.air.sdd.wysiwyg.suggestions

/**
 * The when has no else branch, so adding a quick-fix kind breaks compilation until it is mapped
 * here.
 */
internal fun AgentSuggestionQuickFixKind.toDto(): SpecAgentSuggestionQuickFixKindDto = when (this) {
  AgentSuggestionQuickFixKind.REPLACE -> SpecAgentSuggestionQuickFixKindDto.REPLACE
  AgentSuggestionQuickFixKind.ADD_NOTE -> SpecAgentSuggestionQuickFixKindDto.ADD_NOTE
  AgentSuggestionQuickFixKind.PATCH -> SpecAgentSuggestionQuickFixKindDto.PATCH
}

internal fun AgentSuggestionQuickFix.toDto(): SpecAgentSuggestionQuickFixDto =
  SpecAgentSuggestionQuickFixDto(
    id = id,
    kind = kind.toDto(),
    text = text,
    summary = summary,
  )

/**
 * Offsets come from the current start and end, so the DTO shows where the edit sits now.
 */
internal fun AgentSuggestionPatchEdit.toDto(): SpecAgentSuggestionPatchEditDto =
  SpecAgentSuggestionPatchEditDto(
    id = id,
    parentSuggestionId = parentSuggestionId,
    parentQuickFixId = parentQuickFixId,
    replacementText = replacementText,
    textEditedByUser = textEditedByUser,
    startOffset = currentStartOffset,
    endOffset = currentEndOffset,
    patchApplyOrder = patchApplyOrder,
  )
