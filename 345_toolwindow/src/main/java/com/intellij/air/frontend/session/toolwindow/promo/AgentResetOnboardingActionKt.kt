/*
 * Holds the logger shared by the promo session starter and the reset action.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<AgentResetOnboardingAction>()
