/*
 * Settings controller that fetches its storage service from its component manager and builds a
 * project-bound instance of itself for each project; @JvmOverloads also gives Java callers a
 * no-argument constructor that passes a null project.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

@Suppress("UnstableApiUsage")
class FrontendSettingsController @JvmOverloads constructor(project: Project? = null) :
  RdSettingsController(project) {

  /**
   * Looked up through the getter on every access rather than stored in a field.
   */
  override val storageService: FrontendSettingsStorageService
    get() = componentManager.service()

  /**
   * Each project gets a new controller of this same type.
   */
  override fun createProjectController(project: Project): DelegatedSettingsController =
    FrontendSettingsController(project)
}
