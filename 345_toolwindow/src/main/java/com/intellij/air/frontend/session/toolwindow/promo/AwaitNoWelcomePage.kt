package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentWelcomePageOutcome
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/** Waits until the welcome-page check reaches a definitive [AgentWelcomePageOutcome] — anything but [AgentWelcomePageOutcome.PENDING]. */
internal suspend fun awaitNoWelcomePage(welcomePage: StateFlow<AgentWelcomePageOutcome>): AgentWelcomePageOutcome =
  welcomePage.first { outcome -> outcome != AgentWelcomePageOutcome.PENDING }
