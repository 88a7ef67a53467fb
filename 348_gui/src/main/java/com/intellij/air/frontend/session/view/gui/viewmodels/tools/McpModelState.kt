/*
 * Immutable snapshot of one MCP tool block for rendering, which McpViewModel rebuilds after each
 * update and copies with a new status when only the status changes. The display name is marked
 * NlsSafe because it is shown as given, not localized.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.NlsSafe

data class McpModelState(
  override val status: ThreadGuiStepStatus,
  val details: String?,
  val arguments: String?,
  val url: String? = null,
  val approvalActions: InputRequestOptions?,
  val cancelAction: ActionWithIcon?,
  @param:NlsSafe val presentableToolName: String,
) : GroupableBlockModelState
