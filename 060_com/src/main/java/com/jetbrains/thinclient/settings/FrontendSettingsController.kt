/*
 * Supplies an RdSettingsController that reads and writes settings through
 * FrontendSettingsStorageService. Project-level controllers are new instances of this class built
 * with the project, so they use the same storage service.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

/**
 * Settings controller that
 * delegates setting interaction to frontend settings storage service
 */
class FrontendSettingsController(project: Project? = null) : RdSettingsController(project) {

  override fun createProjectController(project: Project): DelegatedSettingsController {
    return FrontendSettingsController(project)
  }

  override fun getStorageService(): FrontendSettingsStorageService {
    // Looks the service up on componentManager and throws the platform's service-not-found error
    // rather than returning null when it is not registered.
    return componentManager.getService(FrontendSettingsStorageService::class.java) ?: throw serviceNotFoundError(componentManager, FrontendSettingsStorageService::class.java)
  }
}
