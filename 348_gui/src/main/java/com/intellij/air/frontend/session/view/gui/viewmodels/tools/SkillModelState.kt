/*
 * Immutable snapshot of a skill step for the view; path, approval options and cancel action
 * default to null when absent, and the snapshot can be grouped with other block states.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.NlsSafe

internal data class SkillModelState(
  override val status: ThreadGuiStepStatus,
  @param:NlsSafe val skillName: String,
  @param:NlsSafe val skillPath: String? = null,
  val approvalActions: InputRequestOptions? = null,
  val cancelAction: ActionWithIcon? = null,
) : GroupableBlockModelState
