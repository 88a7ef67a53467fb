/*
 * Lets UI tests reset and inspect promo state. Forgetting clears the stored promo properties,
 * closes the onboarding offer and withdraws the promo in every open project. The stop check is the
 * inverse of promoAllowed.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.agentJunieOnboardingState
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.ProjectManager
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
object AgentJuniePromoUiTestAccess {
  @TestOnly
  suspend fun forgetPromo() {
    resetJuniePromo(PropertiesComponent.getInstance())
    agentJunieOnboardingState().closeOffer()
    // Withdrawal is done per project, so only projects open at this moment are reached.
    ProjectManager.getInstance().openProjects.forEach { project ->
      project.serviceAsync<AgentJuniePromoService>().withdrawPromo()
    }
  }

  @TestOnly
  fun isPromoStopped(): Boolean = !promoAllowed(PropertiesComponent.getInstance())
}
