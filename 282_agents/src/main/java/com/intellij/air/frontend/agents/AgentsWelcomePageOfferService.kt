package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.AgentJunieOnboardingState
import com.intellij.air.frontend.launch.startAgentQuickStartSession
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.onboardingComplete
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Offers the Agents welcome page for a project, or starts a new agent session instead when the
 * onboarding is already complete.
 */
@Service(Service.Level.PROJECT)
internal class AgentsWelcomePageOfferService(
  private val project: Project,
  private val scope: CoroutineScope,
) {
  /**
   * Decides, once the onboarding answer arrives, whether to open the Agents welcome page, start a new
   * session, or do nothing. For a new session or no offer, the onboarding state records that the welcome
   * page was not offered.
   */
  fun offerWhenReady() {
    scope.launch {
      when (choose()) {
        AgentsWelcomePageOfferChoice.WELCOME_PAGE -> {
          // The welcome page is opened on the EDT.
          withContext(Dispatchers.EDT) {
            openOrFocusAgentsWelcomePage(project)
          }
        }
        AgentsWelcomePageOfferChoice.NEW_SESSION -> {
          serviceAsync<AgentJunieOnboardingState>().welcomePageNotOffered()
          openNewSession()
          // Leaving here skips the tool window step, which only follows an opened welcome page.
          return@launch
        }
        AgentsWelcomePageOfferChoice.NOTHING -> {
          serviceAsync<AgentJunieOnboardingState>().welcomePageNotOffered()
          return@launch
        }
        // A deferred offer records nothing in the onboarding state and opens no tool window, so a
        // later call can still offer the page.
        AgentsWelcomePageOfferChoice.DEFERRED -> return@launch
      }
      // The welcome page is now open; reveal the project's Agent Sessions tool window on it.
      LOG.info("Air welcome page offered in project=${project.name}")
      expandAgentSessionsToolWindow()
    }
  }

  /**
   * Applies the settings-based gate, then waits up to [ANSWER_TIMEOUT] for the onboarding answer and maps
   * it to the offer choice. Returns [AgentsWelcomePageOfferChoice.NOTHING] when the answer does not arrive
   * in time. Dismisses the offer for every outcome except [AgentsWelcomePageOfferChoice.DEFERRED].
   */
  private suspend fun choose(): AgentsWelcomePageOfferChoice {
    val properties = serviceAsync<PropertiesComponent>()
    // Returning early skips the answer wait, but the caller still records the page as not offered.
    if (!agentsWelcomePageOfferAllowed(properties)) return AgentsWelcomePageOfferChoice.NOTHING

    val answer = onboardingComplete(serviceAsync<AirAiSourceService>())
    val status = withTimeoutOrNull(ANSWER_TIMEOUT) {
      // Null on the flow means the answer is not known yet, so wait for the first non-null value
      // rather than taking the current one.
      answer.filterNotNull().first()
    }
    if (status == null) {
      LOG.info("Air welcome page not offered: the onboarding answer did not arrive in project=${project.name}")
      return AgentsWelcomePageOfferChoice.NOTHING
    }
    val choice = agentsWelcomePageOfferChoice(status, project.isAgentSessionsWindow())
    // A deferred offer stays pending, so do not dismiss it.
    if (choice != AgentsWelcomePageOfferChoice.DEFERRED) dismissAgentsWelcomePageOffer(properties)
    if (choice == AgentsWelcomePageOfferChoice.DEFERRED) {
      LOG.info("Air welcome page deferred: the welcome screen shows no welcome page in project=${project.name}")
    }
    return choice
  }

  /**
   * Waits up to [ANSWER_TIMEOUT] for the Agent Sessions tool window to register, polling every
   * [TOOL_WINDOW_POLL_INTERVAL], then shows it on the EDT if it is available. A window that does not
   * register in time logs a warning.
   */
  private suspend fun expandAgentSessionsToolWindow() {
    // The answer timeout also bounds this wait, so a window that never registers cannot keep the
    // coroutine polling forever.
    val toolWindow = withTimeoutOrNull(ANSWER_TIMEOUT) {
      var found = findAgentSessionsToolWindow()
      while (found == null) {
        delay(TOOL_WINDOW_POLL_INTERVAL)
        found = findAgentSessionsToolWindow()
      }
      found
    }
    if (toolWindow == null) {
      LOG.warn("Air welcome page offered without the Agent Sessions tool window: it did not register in project=${project.name}")
      return
    }
    withContext(Dispatchers.EDT) {
      // Availability is checked at show time, because a registered window can still be
      // unavailable.
      if (toolWindow.isAvailable) toolWindow.show() else LOG.info("Air welcome page offered without the Agent Sessions tool window: it is unavailable in project=${project.name}")
    }
  }

  /**
   * Tool window lookups go through the EDT, which is why each poll switches context.
   */
  private suspend fun findAgentSessionsToolWindow(): ToolWindow? = withContext(Dispatchers.EDT) {
    ToolWindowManager.getInstance(project).getToolWindow("air.threads")
  }

  /**
   * Starts an agent quick-start session, giving up after [ANSWER_TIMEOUT], and logs whether it opened.
   */
  private suspend fun openNewSession() {
    // On timeout this is null, and the log shows opened=null rather than false.
    val opened = withTimeoutOrNull(ANSWER_TIMEOUT) {
      startAgentQuickStartSession(project, AgentEntryPoint.PROMO_IDE_START)
    }
    LOG.info("Air welcome page not offered: the onboarding is complete, New Session opened=${opened} in project=${project.name}")
  }
}
