/*
 * Holds a context-compaction block's status, plus an optional trigger, error text and legacy
 * title, each defaulting to null.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.NlsSafe

data class ContextCompactionModelState(
  override val status: ThreadGuiStepStatus,
  val trigger: String? = null,
  @NlsSafe
  val error: String? = null,
  @NlsSafe
  val legacyTitle: String? = null,
) : BlockModelState
