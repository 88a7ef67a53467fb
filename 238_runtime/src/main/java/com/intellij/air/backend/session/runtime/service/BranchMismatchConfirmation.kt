/*
 * Asks for confirmation of a branch mismatch by fetching the application-level confirmation
 * service and returning its Boolean answer unchanged.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

private suspend fun confirmBranchMismatch(
  project: Project,
  originBranch: String,
  currentBranch: String,
): Boolean {
  // serviceAsync suspends rather than blocking while the service loads.
  val service = ApplicationManager.getApplication().serviceAsync<AgentThreadBranchMismatchConfirmationService>()
  return service.confirm(
    project = project,
    originBranch = originBranch,
    currentBranch = currentBranch,
  )
}
