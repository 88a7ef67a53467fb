/*
 * Carries extra environment variables, command arguments and an optional container thread id for a
 * prompt launch; EMPTY is the all-default instance that adds nothing.
 */
package com.intellij.air.backend.session.runtime.service

internal data class AgentPromptLaunchRuntimeAugmentation(
  @JvmField val extraEnvVariables: Map<String, String> = emptyMap(),
  @JvmField val extraCommandArgs: List<String> = emptyList(),
  @JvmField val containerThreadId: String? = null,
) {
  companion object {
    @JvmField
    val EMPTY: AgentPromptLaunchRuntimeAugmentation = AgentPromptLaunchRuntimeAugmentation()
  }
}
