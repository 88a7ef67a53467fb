/*
 * Controller that keeps RdSettingsController behaviour but uses the frontend storage service from
 * its component manager and creates a project-scoped controller of its own type.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

class FrontendSettingsController(project: Project? = null) : RdSettingsController(project) {
  override val storageService: FrontendSettingsStorageService
    get() = componentManager.service<FrontendSettingsStorageService>()

  /**
   * Each call builds a new controller bound to the given project.
   */
  override fun createProjectController(project: Project): DelegatedSettingsController {
    return FrontendSettingsController(project)
  }
}
