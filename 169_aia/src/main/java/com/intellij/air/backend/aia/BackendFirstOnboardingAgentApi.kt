/*
 * Serves onboarding agent candidates on the backend by fetching the application-level
 * FirstOnboardingAgentService and returning its candidates.
 */
package com.intellij.air.backend.aia

import com.intellij.air.shared.session.FirstOnboardingAgentApi
import com.intellij.air.shared.session.FirstOnboardingAgentCandidateDto
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

/** Backend implementation of [FirstOnboardingAgentApi]; delegates to the backend [FirstOnboardingAgentService]. */
internal class BackendFirstOnboardingAgentApi : FirstOnboardingAgentApi {

  /**
   * The cast to ComponentManagerEx gives access to getServiceAsync, a suspending service lookup
   * that fits this suspend function.
   */
  override suspend fun candidates(): List<FirstOnboardingAgentCandidateDto> =
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(FirstOnboardingAgentService::class.java)
      .candidates()
}
