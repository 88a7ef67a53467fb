/*
 * Application-level service whose injected coroutine scope runs the mobile-control startup
 * activity for each opened project, so projectOpened returns without waiting for it.
 */
package com.intellij.air.backend.mobile

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AirMobileControlBackendStarterScope(
  private val scope: CoroutineScope,
) {
  fun projectOpened(project: Project) {
    scope.launch {
      AirMobileControlStartupActivity().execute(project)
    }
  }
}
