/*
 * Wraps the manager lookup as a Function0, so the companion's getInstance runs only when the
 * function is invoked.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager

private class TermsOfServiceManagerGetter(
  private val companion: AirJbAiTermsOfServiceManager.Companion,
) : Function0<AirJbAiTermsOfServiceManager> {
  override fun invoke(): AirJbAiTermsOfServiceManager {
    return companion.getInstance()
  }
}
