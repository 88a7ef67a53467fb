/*
 * Decides whether two groupable block states would look the same when grouped. It compares their
 * active approval actions first, then the fields each state type displays.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

internal fun GroupableBlockModelState.hasSameGroupingPresentation(other: GroupableBlockModelState): Boolean {
  // A difference in active approval actions rules out a match for every state kind, before any
  // type check.
  if (activeApprovalActions(this) != activeApprovalActions(other)) {
    return false
  }

  // The when is exhaustive without an else, so each new subtype needs its own branch here. States
  // of different subtypes never match. Status is compared in every branch. Edit and Read compare
  // name but not path.
  return when (this) {
    is ThinkingModelState -> other is ThinkingModelState
      && status == other.status
      && text == other.text
    is TerminalModelState -> other is TerminalModelState
      && status == other.status
      && presentableTitle == other.presentableTitle
    is SkillModelState -> other is SkillModelState
      && status == other.status
      && skillName == other.skillName
    is McpModelState -> other is McpModelState
      && status == other.status
      && presentableToolName == other.presentableToolName
    is ToolModelState -> other is ToolModelState
      && status == other.status
      && text == other.text
      && toolType == other.toolType
    is EditFileModelState -> other is EditFileModelState
      && status == other.status
      && name == other.name
    is ReadFileModelState -> other is ReadFileModelState
      && status == other.status
      && name == other.name
    is ElicitationModelState -> other is ElicitationModelState
      && status == other.status
      && answered == other.answered
      && answerSummary == other.answerSummary
      && answers == other.answers
      && resolutionStatus == other.resolutionStatus
  }
}
