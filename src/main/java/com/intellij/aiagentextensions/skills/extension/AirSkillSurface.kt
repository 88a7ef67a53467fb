package com.intellij.aiagentextensions.skills.extension

import org.jetbrains.annotations.ApiStatus

/**
 * Identifies the AIR surface sourcing a bundled skill manifest.
 *
 * The terminal surface does not receive ACP-only bundled skills.
 */
@ApiStatus.Internal
enum class AirSkillSurface {
  /**
   * Receives every entry of BundledSkillStates.states.
   */
  ACP,
  /**
   * Receives states minus BundledSkillStates.acpOnlySkillIds.
   */
  TERMINAL,
}
