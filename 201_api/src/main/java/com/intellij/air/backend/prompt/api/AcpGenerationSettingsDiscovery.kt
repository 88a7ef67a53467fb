/*
 * Defines the abstract application service that resolves ACP generation settings for a request.
 * Only lookup must be implemented; authentication, identity verdicts, invalidation and the test
 * probe hooks fall back to fixed results or do nothing. Callers reach the single registered
 * implementation through getInstance, which asks the platform service container for it.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
public abstract class AcpGenerationSettingsDiscovery {
  public abstract suspend fun lookup(request: AcpGenerationSettingsDiscoveryRequest): AgentPromptGenerationSettingsLookupResult

  /**
   * By default this returns false, so an implementation that does not override it reports that
   * authentication did not succeed.
   */
  public open suspend fun authenticate(
    request: AcpGenerationSettingsDiscoveryRequest,
    project: Project?,
    authenticationMethodId: String,
  ): Boolean = false

  public open fun agentIdentityVerdict(request: AcpGenerationSettingsDiscoveryRequest): Flow<AgentPromptAgentIdentityVerdict> {
    // By default this emits exactly one verdict, built from the verdict type's default constructor
    // arguments, and then completes.
    return flowOf(AgentPromptAgentIdentityVerdict())
  }

  /**
   * The default ignores the predicate, so nothing is invalidated unless a subclass overrides this.
   */
  public open fun invalidate(predicate: (String) -> Boolean) {
  }

  @ApiStatus.Internal
  @TestOnly
  public open fun installNoOpProbeForTests() {
  }

  @ApiStatus.Internal
  @TestOnly
  public open fun clearProbeOverrideForTests() {
  }

  public companion object {
    public fun getInstance(): AcpGenerationSettingsDiscovery {
      return service()
    }
  }
}
