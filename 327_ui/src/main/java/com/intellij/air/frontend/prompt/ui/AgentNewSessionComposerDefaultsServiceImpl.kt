/*
 * Builds a new defaults model on every call. Its catalog comes from the project's agent choices
 * and a thread message service. Its session picker over that catalog is backed by the
 * project-level picker state service. Its pick store is backed by the application-level pick state
 * service.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class AgentNewSessionComposerDefaultsServiceImpl : AgentNewSessionComposerDefaultsService {
  override fun defaultsOf(project: Project): AgentNewSessionComposerDefaultsModel {
    val catalog = AgentPromptAgentCatalogModelImpl(createAgentPromptAgentChoicesModel(project), createAgentPromptThreadsMessageService())
    val picker = AgentPromptSessionPickerModelImpl(catalog, false) { project.service<AgentSessionPickerStateService>() }
    return AgentNewSessionComposerDefaultsModelImpl(
      picker = picker,
      catalog = catalog,
      picks = AgentPromptLaunchPickStoreImpl { service<AgentSessionPickStateService>() },
    )
  }
}
