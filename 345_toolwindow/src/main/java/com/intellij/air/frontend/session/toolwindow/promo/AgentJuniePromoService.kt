package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentJunieOnboardingState
import com.intellij.air.frontend.launch.AgentJuniePromoAudience
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningStatus
import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.launch.AgentWelcomePageOutcome
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningPresentation
import com.intellij.air.frontend.launch.agentJunieOnboardingState
import com.intellij.air.frontend.launch.isJunieOnboardingEnabled
import com.intellij.air.frontend.launch.junieOnboardingAudienceState
import com.intellij.air.frontend.launch.junieOnboardingPickRow
import com.intellij.air.frontend.launch.junieOnboardingSeedsLiteModel
import com.intellij.air.frontend.launch.JUNIE_ONBOARDING_AGENT_ID
import com.intellij.air.frontend.session.preferences.lastProbedAlwaysFreeModel
import com.intellij.air.frontend.launch.openAgentWelcomePage
import com.intellij.air.frontend.launch.startAgentPromoSession
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.util.ui.UIUtil

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Shows the Junie onboarding tooltip anchored to the agent sessions stripe button once every
 * gate resolves (promo allowed, an offered Junie route, a known audience, the stripe button on
 * screen and, when the reason asks for it, no pending welcome page). The schedule is
 * discardable — a refire supersedes a pending wait, and IDE-start offers are withdrawn for the
 * rest of the run by [withdrawPromo]. Offers for other reasons are not affected by the
 * withdrawal.
 *
 * The immediate gates are re-read at show time, and a theme change closes and re-opens the
 * live balloon.
 */
@Service(Service.Level.PROJECT)
internal class AgentJuniePromoService(
  private val project: Project,
  private val scope: CoroutineScope,
) {
  private val promoWait = AtomicReference<Job?>(null)


  /** The balloon this service currently shows, if any. */
  private val shownBalloon = AtomicReference<Balloon?>(null)

  /** Once set, IDE-start offers are skipped for the rest of the run. */
  private val ideStartWithdrawn = AtomicBoolean(false)

  /**
   * Schedules the promo; a pending wait from an earlier call is cancelled, so refiring cannot
   * stack tooltips. A tooltip that is already shown is hidden before the gates are evaluated.
   */
  fun showPromoWhenReady(reason: AgentJuniePromoReason = AgentJuniePromoReason.IDE_STARTED) {
    if (!isJunieOnboardingEnabled()) return
    // Only IDE-start offers honour the withdrawal; other reasons are still scheduled.
    if (reason == AgentJuniePromoReason.IDE_STARTED && ideStartWithdrawn.get()) {
      LOG.info("Air Junie promo skipped: the IDE-start offer is withdrawn in project=${project.name}")
      return
    }
    // Started lazily so the job is stored in promoWait before it runs; the previous wait is
    // cancelled before this one can touch the balloon or evaluate any gate.
    val wait = scope.launch(start = CoroutineStart.LAZY) {
      hideTooltip()
      showPromo(reason)
    }
    // getAndSet swaps atomically, so with concurrent refires each earlier wait is cancelled by
    // exactly one caller.
    promoWait.getAndSet(wait)?.cancel()
    // A withdrawal may have landed after the first check; it is re-read once the wait is stored.
    if (reason == AgentJuniePromoReason.IDE_STARTED && ideStartWithdrawn.get()) {
      wait.cancel()
      return
    }
    wait.start()
  }

  /**
   * Withdraws the promo: cancels a pending wait and hides a live balloon, awaiting the hide.
   * The withdrawal is sticky for IDE-start offers.
   */
  suspend fun withdrawPromo() {
    // The flag is set before cancelling, so any IDE-start call that checks after this point stops
    // at the early return.
    ideStartWithdrawn.set(true)
    promoWait.getAndSet(null)?.cancel()
    hideTooltip()
  }

  private suspend fun hideTooltip() {
    // getAndSet(null) hands a balloon to at most one hider; when nothing is shown, no EDT switch
    // happens.
    val balloon = shownBalloon.getAndSet(null) ?: return
    withContext(Dispatchers.EDT) {
      balloon.hide()
    }
  }

  /**
   * Each awaited gate has its own PROMO_READY_TIMEOUT, so with the welcome-page gate the show can
   * come up to four timeouts after scheduling (target, audience, stripe button, welcome page).
   */
  private suspend fun showPromo(reason: AgentJuniePromoReason) {
    val properties = (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(PropertiesComponent::class.java)
    if (!promoAllowed(properties)) return
    if (isAgentSessionsWindow(project)) {
      LOG.info("Air Junie promo skipped: the welcome screen shows no onboarding in project=${project.name}")
      return
    }

    // The stripe-button anchor is the last awaited gate before the user can see anything.
    val targetId = awaitJunieTarget(reason) ?: return
    val audience = awaitAudience() ?: return
    val button = awaitStripeButton() ?: return
    // Yield to a welcome page that has not answered yet.
    if (reason.yieldsToWelcomePage && !awaitNoWelcomePage()) return
    // The gates above suspend; re-read the immediate one so a dismissal that landed meanwhile
    // vetoes the show.
    if (!promoAllowed(properties)) return
    // The balloon is built on the EDT because it is a Swing component.
    withContext(Dispatchers.EDT) {
      showTooltip(button, properties, audience)
    }
    LOG.info("Air Junie promo shown: project=${project.name}, target=$targetId, reason=$reason, audience=$audience")
  }

  /**
   * The offered Junie route's target for this project, or null when there is none within
   * [PROMO_READY_TIMEOUT]. When the reason requires an installable Junie, the route must also
   * have something to install according to [agentLaunchTargetProvisioningPresentation].
   */
  private suspend fun awaitJunieTarget(reason: AgentJuniePromoReason): AgentLaunchTargetId? {
    val pickerState = (project as ComponentManagerEx).getServiceAsync(AgentSessionPickerStateService::class.java).state
    val targetId = withTimeoutOrNull(PROMO_READY_TIMEOUT) {
      junieTargetOffer(pickerState)
    }
    // Null means the route was not offered within the timeout; the wait is not retried.
    if (targetId == null) {
      LOG.debug { "Air Junie promo skipped: no offered Junie route in project=${project.name}" }
      return null
    }
    if (!reason.requiresInstallableJunie) return targetId
    val presentation = agentLaunchTargetProvisioningPresentation(project, targetId)
    // No presentation, or an unreachable registry, means there is nothing to offer for install.
    if (presentation != null && presentation.status != AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE) {
      return targetId
    }
    LOG.info("Air Junie promo skipped: nothing to install for $targetId, status=${presentation?.status}")
    return null
  }

  /**
   * The tooltip variant the current Junie audience calls for, or null when the AI-provider
   * query does not answer in time ([PROMO_READY_TIMEOUT]).
   */
  private suspend fun awaitAudience(): AgentJuniePromoAudience? {
    val state = junieOnboardingAudienceState()
    val audience = withTimeoutOrNull(PROMO_READY_TIMEOUT) { junieAudienceOf(state) }
    if (audience == null) {
      LOG.info("Air Junie promo skipped: the AI provider of Junie did not answer in project=${project.name}")
    }
    return audience
  }

  /**
   * True when the welcome page answers that it is not offered within [PROMO_READY_TIMEOUT];
   * any other answer, or no answer in time, yields the slot to the welcome page.
   */
  private suspend fun awaitNoWelcomePage(): Boolean {
    val welcomePage = (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AgentJunieOnboardingState::class.java).welcomePage
    val outcome = withTimeoutOrNull(PROMO_READY_TIMEOUT) { welcomePageOutcome(welcomePage) }
    // A timeout yields null, which also differs from NOT_OFFERED, so no answer counts as yielding.
    if (outcome != AgentWelcomePageOutcome.NOT_OFFERED) {
      LOG.info("Air Junie promo skipped: the welcome page answered $outcome in project=${project.name}")
      return false
    }
    return true
  }

  /**
   * The agent stripe button, located through the tool window's stripe title. Polled while the
   * rail settles; null past [PROMO_READY_TIMEOUT].
   */
  private suspend fun awaitStripeButton(): ActionButton? = withTimeoutOrNull(PROMO_READY_TIMEOUT) {
    // The loop ends only by finding the button or by the timeout; delay is where cancellation
    // takes effect.
    while (true) {
      findStripeButton()?.let { return@withTimeoutOrNull it }
      delay(STRIPE_BUTTON_POLL_INTERVAL)
    }
  }

  /**
   * The Swing tree is read on the EDT; every missing link (tool window, stripe title, frame)
   * yields null and the poll retries.
   */
  private suspend fun findStripeButton(): ActionButton? = withContext(Dispatchers.EDT) {
    val window = agentSessionsToolWindow() ?: return@withContext null
    val stripeTitle = window.stripeTitle ?: return@withContext null
    val frame = WindowManager.getInstance().getFrame(project) ?: return@withContext null
    // The main frame first; the floating windows are searched as a plain fallback.
    sequenceOf(frame).plus(frame.ownedWindows.asSequence()).firstNotNullOfOrNull { searchRoot ->
      UIUtil.uiTraverser(searchRoot).preOrderDfsTraversal().filterIsInstance<ActionButton>().firstOrNull { button ->
        button.isVisible && button.isShowing && button.action.templateText == stripeTitle
      }
    }
  }

  /**
   * Builds the tooltip balloon and remembers it for withdrawal. Runs on the EDT, with every
   * immediate gate already re-checked by the caller. The balloon is anchored per the agent tool
   * window's stripe side, and a theme change closes it and shows the promo again.
   */
  private fun showTooltip(button: ActionButton, properties: PropertiesComponent, audience: AgentJuniePromoAudience) {
    // LEFT is the fallback when the tool window is no longer registered at show time.
    val anchor = agentSessionsToolWindow()?.anchor ?: ToolWindowAnchor.LEFT
    val balloon = showAgentJuniePromoBalloon(project,
                                             button,
                                             balloonPositionFor(anchor),
                                             pointProviderFor(anchor),
                                             onAccept = {
                                               dismissPromo(properties)
                                               if (audience == AgentJuniePromoAudience.SIGNED_OUT) {
                                                 openWelcomePage()
                                               }
                                               else {
                                                 // Whether a Lite model is seeded depends only on the
                                                 // audience captured when the balloon was built.
                                                 startJunieSession(seedsLiteModel = junieOnboardingSeedsLiteModel(audience))
                                               }
                                             },
                                             onDismiss = {
                                               dismissPromo(properties)
                                               agentJunieOnboardingState().offerInComposer()
                                             })
    // Stored before the close listener is attached, so the listener has a reference to clear.
    shownBalloon.set(balloon)
    balloon.addListener(object : JBPopupListener {
      // Drops the reference whenever the balloon closes.
      override fun onClosed(event: LightweightWindowEvent) {
        // compareAndSet clears only this balloon's reference, so a late close of an older balloon
        // cannot drop a newer one stored by a theme-change reshow.
        shownBalloon.compareAndSet(balloon, null)
      }
    })
    reopenAfterThemeChange(balloon, button, properties, audience)
  }

  /**
   * Closes the live balloon on a theme change and shows the promo again. The message-bus
   * connection is parented to the balloon, so it dies with the balloon.
   */
  private fun reopenAfterThemeChange(balloon: Balloon, button: ActionButton, properties: PropertiesComponent, audience: AgentJuniePromoAudience) {
    // Parenting the connection to the balloon unsubscribes it when the balloon is disposed, so
    // each balloon reopens at most once per theme change.
    val connection = ApplicationManager.getApplication().messageBus.connect(balloon)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      // Hide at once; the balloon is shown again in a separate EDT task.
      balloon.hideImmediately()
      scope.launch(Dispatchers.EDT) {
        // Re-checked because a dismissal may land between the theme change and this task.
        if (promoAllowed(properties)) showTooltip(button, properties, audience)
      }
    })
  }

  /** Starts the Agent session the onboarding tooltip hands the user into. */
  private fun startJunieSession(seedsLiteModel: Boolean) {
    scope.launch {
      // Reads the current picker snapshot once; unlike the show path, nothing is awaited here.
      val pickerState: AgentSessionPickerState = (project as ComponentManagerEx).getServiceAsync(AgentSessionPickerStateService::class.java).state.value
      val pick = junieOnboardingPickRow(pickerState)
      if (pick == null) {
        LOG.warn("Air Junie promo cannot start a session: no offered Junie route in project=${project.name}")
        return@launch
      }
      // The route is opened only when the pick carries a target; the session starts either way.
      pick.routeItem?.route?.targetId?.let { targetId -> withContext(Dispatchers.EDT) { openJunieRoute(targetId) } }
      // The last probed always-free model seeds the session when asked for; otherwise none.
      val seed =
        if (seedsLiteModel) lastProbedAlwaysFreeModel(agentLaunchTargetId = JUNIE_ONBOARDING_AGENT_ID)
        else null
      // The log is written only when a seed was requested and none was found; the session still
      // starts, with no model selection.
      if (seedsLiteModel && seed == null) {
        LOG.info("Air Junie promo seeds no Lite model: Junie has no probe under its AI source yet")
      }
      startAgentPromoSession(project, agentLaunchTargetId = JUNIE_ONBOARDING_AGENT_ID, entryPoint = AgentEntryPoint.PROMO_TOOLTIP,
                             modelSelection = seed)
    }
  }

  /** Opens the agent welcome page. */
  private fun openWelcomePage() {
    scope.launch {
      // A false result means no page was opened; only a warning is logged and the promo stays
      // dismissed.
      if (!openAgentWelcomePage(project)) {
        LOG.warn("Air Junie promo cannot open the welcome page: this product registers no page in project=${project.name}")
      }
    }
  }

  private fun agentSessionsToolWindow(): ToolWindow? = ToolWindowManager.getInstance(project).getToolWindow("air.threads")
}
