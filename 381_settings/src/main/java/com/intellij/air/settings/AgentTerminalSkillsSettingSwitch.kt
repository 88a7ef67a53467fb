/*
 * Reads the registry flag that decides whether the terminal IDE skills row appears, treating a
 * missing key as false.
 */
package com.intellij.air.settings

import com.intellij.openapi.util.registry.Registry

internal const val AIR_TERMINAL_SKILLS_SETTING_REGISTRY_KEY: String = "air.agents.terminal.skills.enabled"

internal fun isTerminalSkillsSettingShown(): Boolean {
  return Registry.`is`(AIR_TERMINAL_SKILLS_SETTING_REGISTRY_KEY, false)
}
