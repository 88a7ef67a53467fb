package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField

/**
 * Elicitation request consumed by [ElicitationFormModel].
 */
internal data class ElicitationFormRequest(
  val requestId: String,
  val title: String,
  val message: String?,
  val fields: List<ThreadGuiElicitationField>,
  val subagentName: String? = null,
)
