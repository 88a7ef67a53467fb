/*
 * Immutable snapshot of a thinking block: its status, its text and its duration in seconds.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

data class ThinkingModelState(
  override val status: ThreadGuiStepStatus,
  val text: String,
  val durationSeconds: Long,
) : GroupableBlockModelState
