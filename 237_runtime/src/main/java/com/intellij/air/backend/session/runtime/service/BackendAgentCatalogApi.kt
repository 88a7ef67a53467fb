/*
 * Answers each agent catalog request by fetching the application-level
 * AgentCatalogSnapshotAssembler service asynchronously and assembling a snapshot from the current
 * Agents catalog registry snapshot.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.shared.session.AgentCatalogApi
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal class BackendAgentCatalogApi : AgentCatalogApi {
  override suspend fun agents(): AgentCatalogSnapshotDto {
    val assembler = ApplicationManager.getApplication().serviceAsync<AgentCatalogSnapshotAssembler>()
    return assembler.assemble(Agents.catalogRegistrySnapshot())
  }
}
