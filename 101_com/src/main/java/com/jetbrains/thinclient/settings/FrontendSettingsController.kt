/*
 * Frontend RD settings controller: each project gets its own instance of this class, and every
 * instance resolves its storage service from its own component manager.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

/**
 * SettingsController for the frontend side.
 */
@Suppress("unused")
class FrontendSettingsController(project: Project? = null): RdSettingsController(project) {
  override fun createProjectController(project: Project): DelegatedSettingsController = FrontendSettingsController(project)

  /**
   * Throws a service-not-found error instead of returning null when no such service is registered.
   */
  override fun getStorageService(): FrontendSettingsStorageService =
    componentManager.getService(FrontendSettingsStorageService::class.java)
    ?: throw componentManager.serviceNotFoundError(FrontendSettingsStorageService::class.java)
}
