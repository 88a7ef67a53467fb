/*
 * Maps agent mode kinds to chip icon choices and resolves those choices to concrete icons.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.icons.AllIcons
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

/** Resolves an [AirPromptChipIcon] to its icon; [modelMark] supplies the icon for [AirPromptChipIcon.MODEL_MARK]. */
@ApiStatus.Internal
fun AirPromptChipIcon.resolve(modelMark: () -> Icon?): Icon? = when (this) {
  AirPromptChipIcon.NONE -> null
  AirPromptChipIcon.WARNING -> AllIcons.General.Warning
  // ACCESS_WARNING and MODE_FULL_ACCESS resolve to the same icon.
  AirPromptChipIcon.ACCESS_WARNING -> AIR_ACCESS_WARNING_ICON
  AirPromptChipIcon.MODE_AUTO_REVIEW -> AirSharedCoreIcons.Agent
  AirPromptChipIcon.MODE_PLAN -> AirSharedCoreIcons.Plan
  AirPromptChipIcon.MODE_FULL_ACCESS -> AIR_ACCESS_WARNING_ICON
  // modelMark is invoked only for this case, so callers can supply the icon lazily; a null result
  // means no icon.
  AirPromptChipIcon.MODEL_MARK -> modelMark()
}

/** Maps an [AgentModeKind] to its chip icon. */
@ApiStatus.Internal
fun AgentModeKind.chipIcon(): AirPromptChipIcon = when (this) {
  // Standard mode maps to NONE, which resolves to a null icon, so the chip shows no mode icon.
  AgentModeKind.STANDARD -> AirPromptChipIcon.NONE
  AgentModeKind.AUTO_REVIEW -> AirPromptChipIcon.MODE_AUTO_REVIEW
  AgentModeKind.PLAN -> AirPromptChipIcon.MODE_PLAN
  AgentModeKind.FULL_ACCESS -> AirPromptChipIcon.MODE_FULL_ACCESS
}
