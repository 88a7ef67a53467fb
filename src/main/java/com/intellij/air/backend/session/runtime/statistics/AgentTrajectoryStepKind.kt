/*
 * Enumerates the kinds of trajectory steps: messages, tool calls, commands, diffs, plans,
 * approvals, elicitations, MCP calls, compaction, file views and turns.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentTrajectoryStepKind {
  /**
   * Declaration order fixes each constant's ordinal, so reordering entries changes their ordinal
   * values.
   */
  MessageDelta,
  MessageCompleted,
  ToolCallStarted,
  ToolCallOutput,
  ToolCallFinished,
  CommandStarted,
  CommandOutput,
  CommandFinished,
  DiffReady,
  FileChangeApplied,
  PlanUpdated,
  ApprovalRequested,
  ApprovalResolved,
  ElicitationRequested,
  ElicitationResolved,
  ElicitationUnsupported,
  McpCall,
  ContextCompacted,
  FilesViewed,
  TurnStarted,
  TurnFinished,
}
