/*
 * Immutable snapshot of a read-file tool step: the file path and display name, whether the file
 * was missing, detail text and approval options.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.NlsSafe

data class ReadFileModelState(
  override val status: ThreadGuiStepStatus,
  @NlsSafe val path: String?,
  @NlsSafe val name: String?,
  val missing: Boolean,
  val details: String?,
  val approvalActions: InputRequestOptions?,
) : GroupableBlockModelState
