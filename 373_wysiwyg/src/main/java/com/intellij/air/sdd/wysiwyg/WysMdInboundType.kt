/*
 * Lists the message kinds the host accepts from the embedded WYSIWYG web editor. Each entry
 * carries the same string twice: once in @SerialName, used when kotlinx serialization decodes the
 * enum, and once as wireName, used by fromWireName to look up raw strings. The blank lines only
 * group related entries. They have no effect on decoding.
 */
package com.intellij.air.sdd.wysiwyg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Inbound WYSIWYG bridge message types.
 */
@Serializable
internal enum class WysMdInboundType(val wireName: String) {
  @SerialName("ready") READY("ready"),
  @SerialName("applyMarkdown") APPLY_MARKDOWN("applyMarkdown"),
  @SerialName("runPreparedHostOperation") RUN_PREPARED_HOST_OPERATION("runPreparedHostOperation"),
  @SerialName("createNote") CREATE_NOTE("createNote"),
  @SerialName("updateNote") UPDATE_NOTE("updateNote"),
  @SerialName("deleteNote") DELETE_NOTE("deleteNote"),
  @SerialName("requestSymbols") REQUEST_SYMBOLS("requestSymbols"),
  @SerialName("requestSymbolIcons") REQUEST_SYMBOL_ICONS("requestSymbolIcons"),
  @SerialName("openLink") OPEN_LINK("openLink"),
  @SerialName("openProjectImage") OPEN_PROJECT_IMAGE("openProjectImage"),
  @SerialName("runSpecScope") RUN_SPEC_SCOPE("runSpecScope"),
  @SerialName("getMarkdown") GET_MARKDOWN("getMarkdown"),

  @SerialName("openProblemsToolWindow") OPEN_PROBLEMS_TOOL_WINDOW("openProblemsToolWindow"),
  @SerialName("showInspectionHint") SHOW_INSPECTION_HINT("showInspectionHint"),
  @SerialName("hideInspectionHint") HIDE_INSPECTION_HINT("hideInspectionHint"),
  @SerialName("showInspectionNavigationTooltip") SHOW_INSPECTION_NAVIGATION_TOOLTIP("showInspectionNavigationTooltip"),
  @SerialName("hideInspectionNavigationTooltip") HIDE_INSPECTION_NAVIGATION_TOOLTIP("hideInspectionNavigationTooltip"),
  @SerialName("navigateToNextInspection") NAVIGATE_TO_NEXT_INSPECTION("navigateToNextInspection"),
  @SerialName("navigateToPreviousInspection") NAVIGATE_TO_PREVIOUS_INSPECTION("navigateToPreviousInspection"),
  @SerialName("hideHighlightHint") HIDE_HIGHLIGHT_HINT("hideHighlightHint"),
  @SerialName("showHighlightHint") SHOW_HIGHLIGHT_HINT("showHighlightHint"),
  @SerialName("showIntentionActions") SHOW_INTENTION_ACTIONS("showIntentionActions"),
  @SerialName("applyHighlightQuickFix") APPLY_HIGHLIGHT_QUICK_FIX("applyHighlightQuickFix"),
  @SerialName("openPlanInstructionPicker") OPEN_PLAN_INSTRUCTION_PICKER("openPlanInstructionPicker"),
  @SerialName("openReferenceCardSymbolTarget") OPEN_REFERENCE_CARD_SYMBOL_TARGET("openReferenceCardSymbolTarget"),
  @SerialName("openPlanInstruction") OPEN_PLAN_INSTRUCTION("openPlanInstruction"),
  @SerialName("clearPlanInstruction") CLEAR_PLAN_INSTRUCTION("clearPlanInstruction"),

  @SerialName("openAcInstructionPicker") OPEN_AC_INSTRUCTION_PICKER("openAcInstructionPicker"),
  @SerialName("openAcInstruction") OPEN_AC_INSTRUCTION("openAcInstruction"),

  @SerialName("clearAcInstruction") CLEAR_AC_INSTRUCTION("clearAcInstruction"),
  @SerialName("selectionCaptured") SELECTION_CAPTURED("selectionCaptured"),
  @SerialName("findCaretMoved") FIND_CARET_MOVED("findCaretMoved"),
  @SerialName("findMatchesFiltered") FIND_MATCHES_FILTERED("findMatchesFiltered"),

  @SerialName("resolveSuggestion") RESOLVE_SUGGESTION("resolveSuggestion"),

  @SerialName("roundTripSnapshotCaptured") ROUND_TRIP_SNAPSHOT_CAPTURED("roundTripSnapshotCaptured"),
  ;

  companion object {
    /**
     * Scans entries in declaration order and compares the whole string exactly, so case matters.
     * For example, "getMarkdown" gives GET_MARKDOWN, while "GetMarkdown" or an unknown name gives
     * null instead of throwing. Callers must handle that null.
     */
    fun fromWireName(value: String): WysMdInboundType? = entries.firstOrNull { it.wireName == value }
  }
}
