package com.intellij.air.frontend.agents

/**
 * What to do about the welcome page offer, see [agentsWelcomePageOfferChoice].
 */
internal enum class AgentsWelcomePageOfferChoice {
  WELCOME_PAGE,
  NEW_SESSION,
  NOTHING,
  /**
   * Chosen when onboarding is unfinished and the welcome screen is showing.
   */
  DEFERRED,
}
