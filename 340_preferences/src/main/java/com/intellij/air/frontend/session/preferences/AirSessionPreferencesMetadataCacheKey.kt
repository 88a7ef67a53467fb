/*
 * Cache key pairing the proxy configuration id with an optional agent id; data-class equality
 * compares both fields.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirSessionPreferencesMetadataCacheKey(
  val sourceConfigurationId: AirLlmProxyConfigurationId,
  val agentId: AgentId?,
)
