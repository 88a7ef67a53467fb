/*
 * Declares an application service that looks up generation settings for an agent launch route. It
 * offers a live lookup and a cached lookup that also takes a wait duration. Both take the same
 * route, launch support and request, and both return a nullable result.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration

/** Looks up generation settings for an agent launch route. */
@ApiStatus.Internal
interface AgentGenerationSettingsLookupService {
  suspend fun lookupLive(
    route: AgentLaunchRoute,
    support: AgentPromptLaunchSupport,
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult?

  suspend fun lookupCached(
    route: AgentLaunchRoute,
    support: AgentPromptLaunchSupport,
    request: AgentGenerationSettingsLookupRequest,
    wait: Duration,
  ): AgentPromptGenerationSettingsLookupResult?

  companion object {
    // Resolves the implementation through the platform's service() lookup, so callers share one
    // registered instance.
    fun getInstance(): AgentGenerationSettingsLookupService = service()
  }
}
