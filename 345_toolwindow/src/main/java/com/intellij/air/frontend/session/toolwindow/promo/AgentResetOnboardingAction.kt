/*
 * Developer action that clears the promo onboarding state in application-wide properties, then
 * asks the project's promo service to show the promo again.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

internal class AgentResetOnboardingAction(
  private val reset: (PropertiesComponent) -> Unit,
) : DumbAwareAction() {
  /**
   * The no-argument form uses resetJuniePromo, while the primary constructor lets another reset
   * function be passed in.
   */
  constructor() : this(::resetJuniePromo)

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    reset(PropertiesComponent.getInstance())
    LOG.info("Air onboarding reset")
    // The reset above runs even without a project, and only the promo re-show needs one.
    val project = e.project ?: return
    project.service<AgentJuniePromoService>().showPromoWhenReady(AgentJuniePromoReason.RESET_BY_DEVELOPER)
  }
}
