/*
 * Top-level entry points that build an AcpGenerationSettingsDiscoveryRequest and pass it to the
 * registered AcpGenerationSettingsDiscovery service. A null projectDir ends the call early, giving
 * an unavailable result or false, without touching the service. The overload taking a suspend
 * source factory awaits that factory and then delegates to the overload taking a ready source.
 * That overload performs the lookup and passes the result through mapGenerationSettingsSnapshot
 * together with transform.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import com.intellij.openapi.project.Project
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public suspend fun lookupAcpGenerationSettings(
  source: suspend () -> AcpGenerationSettingsDiscoverySource,
  projectDir: Path?,
  sourceAgentId: String,
  sourceId: AgentPromptGenerationSettingsSourceId = AgentPromptGenerationSettingsSourceId.OWN_CONFIGURATION,
  transform: (AgentPromptGenerationSettingsSnapshot) -> AgentPromptGenerationSettingsSnapshot = { it },
): AgentPromptGenerationSettingsLookupResult {
  // This check runs before source() is called, so with no project directory the source factory is
  // never invoked.
  if (projectDir == null) return unavailableGenerationSettings()
  return lookupAcpGenerationSettings(
    source = source(),
    projectDir = projectDir,
    sourceAgentId = sourceAgentId,
    sourceId = sourceId,
    transform = transform,
  )
}

@ApiStatus.Internal
public suspend fun lookupAcpGenerationSettings(
  source: AcpGenerationSettingsDiscoverySource,
  projectDir: Path?,
  sourceAgentId: String,
  sourceId: AgentPromptGenerationSettingsSourceId = AgentPromptGenerationSettingsSourceId.OWN_CONFIGURATION,
  transform: (AgentPromptGenerationSettingsSnapshot) -> AgentPromptGenerationSettingsSnapshot = { it },
): AgentPromptGenerationSettingsLookupResult {
  if (projectDir == null) return unavailableGenerationSettings()
  val request = AcpGenerationSettingsDiscoveryRequest(
    source = source,
    projectDir = projectDir,
    sourceAgentId = sourceAgentId,
    sourceId = sourceId,
  )
  // The default transform returns each snapshot unchanged. Callers pass a different function only
  // to adjust the snapshot before it is returned.
  val snapshot = AcpGenerationSettingsDiscovery.getInstance().lookup(request)
  return mapGenerationSettingsSnapshot(snapshot, transform)
}

@ApiStatus.Internal
public suspend fun authenticateAcpGenerationSettings(
  source: suspend () -> AcpGenerationSettingsDiscoverySource,
  project: Project?,
  projectDir: Path?,
  authenticationMethodId: String,
): Boolean {
  // Here too the check comes before source(), so authentication with no project directory returns
  // false without creating a source.
  if (projectDir == null) return false
  return AcpGenerationSettingsDiscovery.getInstance().authenticate(
    request = AcpGenerationSettingsDiscoveryRequest(
      source = source(),
      projectDir = projectDir,
    ),
    project = project,
    authenticationMethodId = authenticationMethodId,
  )
}
