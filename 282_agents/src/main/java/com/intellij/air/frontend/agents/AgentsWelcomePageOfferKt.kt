@file:JvmName("AgentsWelcomePageOfferKt")

package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.isJunieOnboardingEnabled
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

/**
 * Named after the service class, so every file in this package logs under one category.
 */
internal val LOG: Logger = logger<AgentsWelcomePageOfferService>()

/** Set once the offer has been consumed. */
const val WELCOME_PAGE_OFFERED_PROPERTY: String = "air.welcome.page.offered"

/**
 * Read through parseBoolean, so only a case-insensitive "true" counts and an unset property is
 * false.
 */
private const val INTEGRATION_TEST_PROPERTY = "idea.is.integration.test"

/**
 * Upper bound on how long a queued offer waits for an answer.
 */
internal val ANSWER_TIMEOUT = 2.minutes

/**
 * How often the tool window is polled while waiting for an answer.
 */
internal val TOOL_WINDOW_POLL_INTERVAL = 250.milliseconds

/**
 * Whether the persistent welcome tab may be offered in this environment.
 */
internal fun agentsWelcomePageOfferAllowed(
  properties: PropertiesComponent,
  onboardingEnabled: Boolean = isJunieOnboardingEnabled(),
  inIntegrationTest: Boolean = java.lang.Boolean.parseBoolean(System.getProperty(INTEGRATION_TEST_PROPERTY)),
): Boolean {
  // These environment checks come before the stored flag, so either of them blocks the offer even
  // after a reset.
  if (!onboardingEnabled) return false
  if (inIntegrationTest) return false
  // A missing property reads as false, so the offer stays allowed until it is dismissed.
  return !properties.getBoolean(WELCOME_PAGE_OFFERED_PROPERTY, false)
}

/** Marks the offer as consumed. */
internal fun dismissAgentsWelcomePageOffer(properties: PropertiesComponent) {
  properties.setValue(WELCOME_PAGE_OFFERED_PROPERTY, true)
}

/** Clears the consumed flag so the offer is allowed again. */
internal fun resetAgentsWelcomePageOffer(properties: PropertiesComponent) {
  // Removing the value reads back the same as false through the default used above.
  properties.unsetValue(WELCOME_PAGE_OFFERED_PROPERTY)
}

/**
 * Decides what to do once the onboarding answer is known (or not):
 *  - `complete == true`  -> [AgentsWelcomePageOfferChoice.NEW_SESSION].
 *  - `complete == false` -> [AgentsWelcomePageOfferChoice.DEFERRED] when on the welcome screen,
 *    [AgentsWelcomePageOfferChoice.WELCOME_PAGE] otherwise.
 *  - `complete == null`  -> [AgentsWelcomePageOfferChoice.NOTHING].
 */
internal fun agentsWelcomePageOfferChoice(
  complete: Boolean?,
  onWelcomeScreen: Boolean,
): AgentsWelcomePageOfferChoice = when (complete) {
  true -> AgentsWelcomePageOfferChoice.NEW_SESSION
  false -> if (onWelcomeScreen) AgentsWelcomePageOfferChoice.DEFERRED else AgentsWelcomePageOfferChoice.WELCOME_PAGE
  null -> AgentsWelcomePageOfferChoice.NOTHING
}
