/*
 * Holds an immutable snapshot of everything needed to draw one tool step: its status, text,
 * command, rendered output, output size and truncation flags, and any approval or cancel actions.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderModel
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

/**
 * The presentation kind defaults to the result of presentationKind(toolType), so callers that pass
 * only a tool type get a matching kind; outputBytes is zero and the three output flags are false
 * when no output information is given.
 */
data class ToolModelState(
  override val status: ThreadGuiStepStatus,
  val text: String,
  val details: String?,
  val command: String? = null,
  val renderContent: StructuredContentRenderModel?,
  val outputBytes: Long = 0,
  val outputTruncated: Boolean = false,
  val outputUnavailable: Boolean = false,
  val approvalActions: InputRequestOptions?,
  val cancelAction: ActionWithIcon?,
  val isProcessingBlock: Boolean,
  val toolType: ThreadGuiToolType?,
  val presentationKind: ToolPresentationKind = presentationKind(toolType),
  val url: String? = null,
) : GroupableBlockModelState
