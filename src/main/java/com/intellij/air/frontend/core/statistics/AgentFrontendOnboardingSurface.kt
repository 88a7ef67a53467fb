/*
 * Lists the three onboarding surfaces that controls are grouped under.
 */
package com.intellij.air.frontend.core.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentFrontendOnboardingSurface {
  PROMO_TOOLTIP,
  COMPOSER_OFFER,
  WELCOME_PAGE,
}
