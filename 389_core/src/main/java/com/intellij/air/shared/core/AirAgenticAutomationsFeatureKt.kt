/*
 * Reports whether agentic automations are enabled by reading a registry flag on every call; the
 * value is not cached.
 */
package com.intellij.air.shared.core

import com.intellij.openapi.util.registry.RegistryManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AIR_AGENTIC_AUTOMATIONS_REGISTRY_KEY: String = "air.agentic.automations"

@ApiStatus.Internal
fun isAirAgenticAutomationsEnabled(): Boolean {
  return RegistryManager.getInstance().`is`(AIR_AGENTIC_AUTOMATIONS_REGISTRY_KEY)
}
