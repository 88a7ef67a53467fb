/*
 * Turns a finished run of block states into a capitalized one-line title and a tool type. States
 * map to activity kinds and are grouped per kind. Each kind present yields summary text and a
 * count, in enum declaration order. Past three kinds, the tail folds into a single tools count.
 * When no state maps to a kind, the title falls back to a count of the states that are neither
 * thinking nor elicitation.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.openapi.util.text.StringUtil

private const val MAX_DETAILED_SUMMARY_KINDS = 3
private const val DETAILED_KINDS_BEFORE_REMAINDER = 2

fun completedWorkflowSummary(states: List<GroupableBlockModelState>): CompletedWorkflowSummary {
  val statesByActivityKind = states
    .mapNotNull { state -> state.completedWorkflowActivityKind()?.let { kind -> kind to state } }
    .groupBy({ it.first }, { it.second })
  // Iterating the enum entries rather than the input fixes the segment order, whatever order the
  // states arrive in.
  val summaryParts = WorkflowActivityKind.entries.mapNotNull { kind ->
    statesByActivityKind[kind]?.let { activityStates ->
      val count = kind.summaryCount(activityStates)
      WorkflowSummaryPart(kind.summary(count), count)
    }
  }
  // Example: four kinds with counts 2, 1, 3 and 5 keep the first two texts and add one tools
  // segment for 3 + 5 = 8.
  val summarySegments = if (summaryParts.size <= MAX_DETAILED_SUMMARY_KINDS) {
    summaryParts.map { it.text }
  }
  else {
    val topParts = summaryParts.take(DETAILED_KINDS_BEFORE_REMAINDER).map { it.text }
    val otherToolCount = summaryParts.drop(DETAILED_KINDS_BEFORE_REMAINDER).sumOf { it.toolCount }
    topParts + ThreadGuiInterfaceBundle.message("workflow.summary.tools", otherToolCount)
  }
  val summary = if (summarySegments.isNotEmpty()) {
    summarySegments.joinToString(separator = ", ")
  }
  else {
    // Reached when nothing maps to a kind, such as only thinking blocks, or reads that are missing
    // or have no path.
    ThreadGuiInterfaceBundle.message("workflow.summary.tools", states.count { it.isToolState() })
  }
  return CompletedWorkflowSummary(title = StringUtil.capitalize(summary), toolType = states.mostFrequentToolType())
}

private fun List<GroupableBlockModelState>.mostFrequentToolType(): ThreadGuiToolType? {
  val toolTypes = mapNotNull { it.toolType() }
  val counts = toolTypes.groupingBy { it }.eachCount()
  // When no state has a tool type, the result is null.
  val topCount = counts.values.maxOrNull() ?: return null
  // Ties resolve to the last matching tool type.
  return toolTypes.last { counts.getValue(it) == topCount }
}

private fun GroupableBlockModelState.isToolState(): Boolean =
  when (this) {
    is ThinkingModelState, is ElicitationModelState -> false
    else -> true
  }

private fun GroupableBlockModelState.toolType(): ThreadGuiToolType? =
  when (this) {
    is ToolModelState -> toolType
    is TerminalModelState -> ThreadGuiToolType.Run
    is EditFileModelState -> ThreadGuiToolType.Edit
    is ReadFileModelState -> ThreadGuiToolType.Read
    is McpModelState -> ThreadGuiToolType.Mcp
    is SkillModelState -> ThreadGuiToolType.Skill
    is ThinkingModelState, is ElicitationModelState -> null
  }

private fun GroupableBlockModelState.completedWorkflowActivityKind(): WorkflowActivityKind? =
  when (this) {
    is ToolModelState -> when (toolType) {
      ThreadGuiToolType.Edit -> WorkflowActivityKind.Edit
      ThreadGuiToolType.Read -> WorkflowActivityKind.Read
      ThreadGuiToolType.Run -> WorkflowActivityKind.Command
      ThreadGuiToolType.Mcp -> WorkflowActivityKind.McpCall
      ThreadGuiToolType.Search -> WorkflowActivityKind.Search
      ThreadGuiToolType.Subagent -> WorkflowActivityKind.Subagent
      else -> WorkflowActivityKind.Other
    }
    is TerminalModelState -> WorkflowActivityKind.Command
    is ReadFileModelState -> WorkflowActivityKind.Read.takeIf { !missing && path != null }
    is EditFileModelState -> WorkflowActivityKind.Edit
    is McpModelState -> WorkflowActivityKind.McpCall
    is SkillModelState -> WorkflowActivityKind.Other
    is ThinkingModelState, is ElicitationModelState -> null
  }
