/*
 * Connects the frontend settings storage service, resolved from componentManager, to the Rd
 * settings controller. Each project controller it creates is another instance of this class bound
 * to that project.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

internal class FrontendSettingsController(project: Project? = null) : RdSettingsController(project) {
  override fun getStorageService(): FrontendSettingsStorageService = componentManager.service()
  override fun createProjectController(project: Project): DelegatedSettingsController = FrontendSettingsController(project)
}
