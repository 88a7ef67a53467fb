/*
 * Runs the per-project Mobile Control startup activities on the coroutine scope that the platform
 * injects into this application service.
 */
package com.intellij.air.frontend.mobile

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AirMobileControlFrontendStarterScope(private val scope: CoroutineScope) {
  fun projectOpened(project: Project) {
    // Both activities share one coroutine, so seeding starts only after pairing approval's execute
    // returns.
    scope.launch {
      AirMobilePairingApprovalStartupActivity().execute(project)
      AirMobileNewSessionSeedStartupActivity().execute(project)
    }
  }
}
