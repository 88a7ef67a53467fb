/*
 * Names each onboarding control a user can click and ties it to the surface it sits on: two on the
 * promo tooltip, two on the composer offer and four on the welcome page.
 */
package com.intellij.air.frontend.core.statistics

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

/** Low-cardinality controls shared by the promo tooltip, composer offer, and welcome page. */
@ApiStatus.Internal
enum class AgentFrontendOnboardingControl(@JvmField val surface: AgentFrontendOnboardingSurface) {
  TRY_IT(AgentFrontendOnboardingSurface.PROMO_TOOLTIP),
  SKIP(AgentFrontendOnboardingSurface.PROMO_TOOLTIP),
  OFFER_CARD(AgentFrontendOnboardingSurface.COMPOSER_OFFER),
  OFFER_CLOSE(AgentFrontendOnboardingSurface.COMPOSER_OFFER),
  LOG_IN(AgentFrontendOnboardingSurface.WELCOME_PAGE),
  JETBRAINS_AI_CARD(AgentFrontendOnboardingSurface.WELCOME_PAGE),
  AGENT_BUTTON(AgentFrontendOnboardingSurface.WELCOME_PAGE),
  MORE_AGENTS(AgentFrontendOnboardingSurface.WELCOME_PAGE),
}
