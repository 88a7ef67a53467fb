/*
 * Decides whether a groupable block is shown in the transcript or the prompt, and which states may
 * join workflow groups. Terminal blocks keep their own placement, plan tool blocks go to the
 * transcript, in-progress blocks with approval actions go to the prompt, and the rest keep their
 * declared placement.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

/**
 * Branch order matters: a terminal block with pending approvals still keeps its own placement,
 * because the first matching branch wins.
 */
internal fun GroupableBlockModelState.effectiveWorkflowPlacement(): BlockWorkflowPlacement = when {
  this is TerminalModelState -> workflowPlacement
  this is ToolModelState && presentationKind.isPlanTranscript() -> BlockWorkflowPlacement.Transcript
  activeApprovalActions() != null -> BlockWorkflowPlacement.Prompt
  else -> workflowPlacement
}

/**
 * Plan and plan-decision tool states yield null, leaving them out of grouping, while every other
 * state returns itself.
 */
internal fun GroupableBlockModelState.workflowGroupState(): GroupableBlockModelState? = when (this) {
  is ToolModelState -> takeUnless { presentationKind.isPlanTranscript() }
  else -> this
}

private fun ToolPresentationKind.isPlanTranscript(): Boolean = this == ToolPresentationKind.Plan || this == ToolPresentationKind.PlanDecision

/**
 * Elicitation and thinking states never carry approval actions.
 */
private fun GroupableBlockModelState.approvalActions(): InputRequestOptions? = when (this) {
  is ToolModelState -> approvalActions
  is TerminalModelState -> approvalActions
  is SkillModelState -> approvalActions
  is McpModelState -> approvalActions
  is ReadFileModelState -> approvalActions
  is EditFileModelState -> approvalActions
  is ElicitationModelState -> null
  is ThinkingModelState -> null
}

/**
 * Approvals count only while the step is IN_PROGRESS, so a finished block returns to its normal
 * placement.
 */
internal fun GroupableBlockModelState.activeApprovalActions(): InputRequestOptions? =
  approvalActions()?.takeIf { status == ThreadGuiStepStatus.IN_PROGRESS }
