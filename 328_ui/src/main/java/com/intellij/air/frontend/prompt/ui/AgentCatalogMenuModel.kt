/*
 * Builds the agent menu model from a catalog snapshot and checks each agent's enablement against
 * the application-level agent id settings service. The project overload only looks up that
 * project's launch availability client and then delegates to the other overload.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.AgentCatalogAvailabilityClient
import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.core.buildAgentCatalogMenuModel
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentMenuModel
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun buildEnabledAgentCatalogMenuModel(project: Project, catalog: AgentCatalogSnapshotDto): AgentMenuModel =
  buildEnabledAgentCatalogMenuModel(catalog, project.service<AgentLaunchAvailabilityClient>())

fun buildEnabledAgentCatalogMenuModel(catalog: AgentCatalogSnapshotDto, availabilityClient: AgentCatalogAvailabilityClient): AgentMenuModel {
  // Fails fast when the settings service cannot be found, and names the service class, its
  // classloader and the current client id in the message.
  val agentEnablementSettings = ApplicationManager.getApplication().getService(AgentIdSettingsService::class.java)
                                ?: throw RuntimeException("Cannot find service ${AgentIdSettingsService::class.java.name} (classloader=${AgentIdSettingsService::class.java.classLoader}, client=${ClientId.currentOrNull})")

  return buildAgentCatalogMenuModel(
    catalog = catalog,
    isEnabled = { agentId -> catalog.isAgentEnabled(settings = agentEnablementSettings, agentId = agentId) },
    availabilityClient = availabilityClient
  )
}
