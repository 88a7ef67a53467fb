/*
 * Serves the agent catalog by taking the current assembly snapshot from Agents and passing it to
 * the application-level snapshot assembler.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.shared.session.AgentCatalogApi
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

private class BackendAgentCatalogApi : AgentCatalogApi {
  override suspend fun agents(): AgentCatalogSnapshotDto {
    // serviceAsync suspends until the application service is available instead of blocking the
    // caller.
    return ApplicationManager.getApplication()
      .serviceAsync<AgentCatalogSnapshotAssembler>()
      .assemble(Agents.catalogAssemblySnapshot())
  }
}
