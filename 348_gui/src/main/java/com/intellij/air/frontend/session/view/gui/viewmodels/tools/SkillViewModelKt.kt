/*
 * Builds the header text for a skill step from an action phrase out of the resource bundle,
 * followed by the skill name.
 */
@file:JvmName("SkillViewModelKt")

package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal fun SkillModelState.headerText(): String = "${headerActionText()} $skillName"

internal fun SkillModelState.headerActionText(): String {
  // Only IN_PROGRESS gets the in-progress phrase; every other status, including failed, rejected
  // and cancelled, reads as done.
  return when (status) {
    ThreadGuiStepStatus.IN_PROGRESS -> ThreadGuiInterfaceBundle.message("aia.agents.skill.in.progress")
    ThreadGuiStepStatus.COMPLETED,
    ThreadGuiStepStatus.ASYNC,
    ThreadGuiStepStatus.REJECTED,
    ThreadGuiStepStatus.CANCELED,
    ThreadGuiStepStatus.FAILED,
      -> ThreadGuiInterfaceBundle.message("aia.agents.skill.done")
  }
}
