/*
 * Helpers recognise legacy built-in launch profile ids, which carry a prefix, and build each
 * agent's default built-in id.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

private const val LEGACY_BUILT_IN_LAUNCH_PROFILE_ID_PREFIX = "builtin:"

@ApiStatus.Internal
fun isBuiltInLaunchProfileId(profileId: String): Boolean {
  return profileId.startsWith(LEGACY_BUILT_IN_LAUNCH_PROFILE_ID_PREFIX)
}

@ApiStatus.Internal
fun defaultBuiltInLaunchProfileId(agentId: AgentId): String {
  // For an agent value foo, this yields builtin:foo:default.
  return "$LEGACY_BUILT_IN_LAUNCH_PROFILE_ID_PREFIX${agentId.value}:default"
}

@ApiStatus.Internal
fun isBuiltInLaunchProfileReference(profileId: String): Boolean {
  // A bare string that parses as an AgentId also counts as a built-in reference.
  return isBuiltInLaunchProfileId(profileId) || AgentId.fromOrNull(profileId) != null
}
