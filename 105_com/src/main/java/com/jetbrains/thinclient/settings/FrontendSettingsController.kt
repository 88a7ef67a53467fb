/*
 * Frontend settings controller that takes its storage from the component manager's
 * FrontendSettingsStorageService and creates project-bound instances of itself.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

class FrontendSettingsController(project: Project? = null): RdSettingsController(project) {
  /**
   * Throws serviceNotFoundError rather than returning null when no storage service is registered.
   */
  override fun getStorageService(): FrontendSettingsStorageService {
    val componentManager = getComponentManager()
    return componentManager.getService(FrontendSettingsStorageService::class.java)
           ?: throw serviceNotFoundError(componentManager, FrontendSettingsStorageService::class.java)
  }

  /**
   * Each project gets a new controller of the same type, bound to that project.
   */
  override fun createProjectController(project: Project): DelegatedSettingsController {
    return FrontendSettingsController(project)
  }
}
