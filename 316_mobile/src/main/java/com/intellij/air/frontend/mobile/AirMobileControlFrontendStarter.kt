/*
 * Passes project-open events from the shared Mobile Control starter contract to an application
 * service, which runs the frontend startup work in its own coroutine scope.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobileControlStarter
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** Hands every opened project to [AirMobileControlFrontendStarterScope]. */
internal class AirMobileControlFrontendStarter : AirMobileControlStarter {
  /**
   * Nothing runs at application start; all the work happens per project.
   */
  override fun applicationStarted() = Unit

  override fun projectOpened(project: Project) {
    // The service is looked up on every call, so every project goes through the same
    // application-wide scope.
    ApplicationManager.getApplication().service<AirMobileControlFrontendStarterScope>().projectOpened(project)
  }
}
