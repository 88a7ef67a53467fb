/*
 * Shows the agents welcome page as an editor tab, with all of its coroutine work running in a
 * child of the project's page scope. Cancelling that scope on dispose ends rendering, presentation
 * publishing and the close watcher together. The constructor must run in order: it creates the
 * optional extension session, builds the view model over its input flows, renders the current
 * state once, and only then starts the collectors. Button clicks go through an inner action class
 * that logs telemetry before it acts. A plain disposed flag keeps late emissions from touching the
 * panel or closing the file after disposal.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.core.agentCatalogSnapshotState
import com.intellij.air.frontend.core.statistics.AgentFrontendOnboardingControl
import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.launch.agentComposerReadinessState
import com.intellij.air.frontend.launch.agentJunieOnboardingState
import com.intellij.air.frontend.launch.resolveAgentLaunchTargetIcon
import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.launch.startAgentPromoSession
import com.intellij.air.frontend.llm.api.onboardingComplete
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.settings.AgentManagementUiContext
import com.intellij.air.settings.AgentManagementUiProvider
import com.intellij.air.settings.AgentManagementUiSession
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.FileEditorStateLevel
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.annotations.RequiresEdt

import java.beans.PropertyChangeListener

import javax.swing.Icon
import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * The welcome page — a [FileEditor] rendering [AgentsWelcomePageVirtualFile].
 *
 * It combines the shared catalogue snapshot with the launch-target presentation snapshot, folds them
 * together with the onboarding state through [AgentsWelcomeViewModel], and renders into
 * [AgentsWelcomePanel]. Once the onboarding completes while the page is open, the editor closes its file.
 */
internal class AgentsWelcomePageFileEditor(
  private val project: Project,
  override val file: AgentsWelcomePageVirtualFile,
) : UserDataHolderBase(), FileEditor {

  /**
   * Every launch in this class runs here, so the work ends either on dispose or when the
   * project-level parent scope is cancelled.
   */
  private val scope: CoroutineScope =
    project.service<AgentsPageScopeService>().coroutineScope.childScope("Air welcome page")

  /** Shared catalogue-refresh source for welcome-page agent logos. */
  private val catalogUpdates: StateFlow<AgentCatalogSnapshotDto> = agentCatalogSnapshotState()

  /**
   * Starts with a default presentation and is replaced on the EDT by publishPresentation; it keeps
   * the default when no session exists.
   */
  private val presentations = MutableStateFlow(AgentManagementPresentation())

  /**
   * Management UI session of the single registered provider, resolved once at init; its presentation
   * is published into [presentations].
   */
  private val session: AgentManagementUiSession?

  private val viewModel: AgentsWelcomeViewModel
  private val panel: AgentsWelcomePanel
  /**
   * Set only in dispose. The EDT blocks below and isValid check it, so nothing reaches the panel
   * or the file manager after disposal.
   */
  private var disposed = false

  private companion object {
    private val LOG = logger<AgentsWelcomePageFileEditor>()
  }

  /**
   * Each control logs its telemetry click first and then acts; the agent button and the card share
   * openSession, and the card uses a fixed agent id.
   */
  private inner class PageActions : AgentsWelcomeActions {
    override fun logIn() {
      AgentFrontendTelemetry.logOnboardingControlClicked(AgentFrontendOnboardingControl.LOG_IN)
      viewModel.logIn()
    }

    override fun startSession(agentId: AgentId) {
      AgentFrontendTelemetry.logOnboardingControlClicked(AgentFrontendOnboardingControl.AGENT_BUTTON, agentId)
      openSession(agentId)
    }

    override fun startCardSession() {
      AgentFrontendTelemetry.logOnboardingControlClicked(AgentFrontendOnboardingControl.JETBRAINS_AI_CARD)
      openSession(WELCOME_CARD_SESSION_AGENT_ID)
    }

    /**
     * Starts a promo session for [agentId]. If the session does not start, it opens the Agents tab
     * instead of leaving the page dead.
     */
    private fun openSession(agentId: AgentId) {
      // Runs in the page scope, so disposing the page cancels both a pending start and its
      // fallback.
      scope.launch {
        val started = startAgentPromoSession(project, agentId, AgentEntryPoint.PROMO_WELCOME_PAGE)
        if (started) return@launch
        LOG.info("Air welcome page could not start a session for $agentId; opening the Agents tab instead")
        // openCatalog calls the same function under an EDT requirement, so the fallback switches
        // to the EDT before calling it.
        withContext(Dispatchers.EDT) { openOrFocusAgentsPage(project) }
      }
    }

    @RequiresEdt(generateAssertion = false)
    override fun openCatalog() {
      AgentFrontendTelemetry.logOnboardingControlClicked(AgentFrontendOnboardingControl.MORE_AGENTS)
      openOrFocusAgentsPage(project)
    }
  }

  /**
   * The session gets this editor and three callbacks, all of which republish the presentation.
   * With zero providers, or more than one, singleOrNull yields null and the page keeps the default
   * presentation.
   */
  init {
    // The single registered management UI provider, if any, hosts the session.
    session = AgentManagementUiProvider.EP_NAME.extensionList.singleOrNull()?.createSession(
      AgentManagementUiContext(
        { project },
        this,
        ::publishPresentation,
        { publishPresentation() },
        { publishPresentation() },
      ),
    )

    val onboardingComplete = onboardingComplete(AirAiSourceService.getInstance())
    val launchReadiness = service<AgentLaunchTargetPresentationService>()
    // projectAgents pairs the latest catalogue with the latest readiness marks; since both sources
    // are StateFlows, combine emits as soon as it is collected and again whenever either source
    // changes.
    viewModel = AgentsWelcomeViewModel(
      scope = scope,
      presentationSource = presentations,
      onboardingComplete = onboardingComplete,
      projectAgents = combine(
        catalogUpdates,
        launchReadiness.snapshot,
      ) { catalog, marks -> catalog to marks },
      junieReady = agentComposerReadinessState().readyComposers,
      resolveAgentIcon = ::agentIcon,
      signIn = { startAgentsWelcomeSignIn(project) },
    )
    // The first render reads the current state synchronously, so the tab is not blank before the
    // collector starts; the collector may later render that same state again.
    panel = AgentsWelcomePanel(PageActions())
    panel.render(viewModel.state.value)
    // Runs after the panel exists; it does nothing when there is no session.
    publishPresentation()

    // Let the Junie onboarding know that the welcome page has been shown.
    agentJunieOnboardingState().welcomePageShown()

    // Render every emitted state on the EDT.
    scope.launch(Dispatchers.EDT) {
      // Collecting on the EDT keeps panel.render on the UI thread, and the flag drops any states
      // that arrive after dispose.
      viewModel.state.collect { state -> if (!disposed) panel.render(state) }
    }

    // Close this file once the onboarding completes; `first` makes this fire once.
    scope.launch {
      // If onboarding is already complete when the page opens, this returns at once and the page
      // closes right after it is shown.
      viewModel.onboardingComplete.first { it }
      withContext(Dispatchers.EDT) {
        // Dispose can run between the emission and this EDT hop, so the flag is checked only after
        // the switch.
        if (disposed) return@withContext
        LOG.info("Air welcome page closed: the onboarding is complete in project=${project.name}")
        FileEditorManager.getInstance(project).closeFile(file)
      }
    }
  }

  private fun publishPresentation() {
    // The presentation is read and stored on the EDT, after the disposed check.
    val extensionSession = session ?: return
    scope.launch(Dispatchers.EDT) {
      if (!disposed) presentations.value = extensionSession.presentation()
    }
  }

  private fun agentIcon(target: AgentLaunchTargetId, agentId: AgentId?): Icon {
    // A null agentId, or an id missing from the latest catalogue, passes a null descriptor. The
    // plugin icon serves as the resolver's fallback and also replaces a null result.
    val descriptor = agentId?.let { id -> catalogUpdates.value.agents.firstOrNull { it.agentId == id } }
    return resolveAgentLaunchTargetIcon(
      target,
      descriptor,
      false,
      AllIcons.Nodes.Plugin,
    ) ?: AllIcons.Nodes.Plugin
  }

  override fun getComponent(): JComponent = panel

  override fun getPreferredFocusedComponent(): JComponent = panel

  override fun getName(): String = AirAgentsBundle.message("welcome.page.tab.title")

  /**
   * The page keeps no state of its own: it returns a shared empty state and ignores any state it
   * is given.
   */
  override fun getState(level: FileEditorStateLevel): FileEditorState = FileEditorState.INSTANCE

  override fun setState(state: FileEditorState) {}

  override fun isModified(): Boolean = false

  override fun isValid(): Boolean = !disposed

  /**
   * No property ever changes, so listeners are not stored.
   */
  override fun addPropertyChangeListener(listener: PropertyChangeListener) {}

  override fun removePropertyChangeListener(listener: PropertyChangeListener) {}

  override fun dispose() {
    // The flag is set first so that EDT blocks already running or queued see it; cancelling the
    // scope then stops every collector and pending launch.
    disposed = true
    scope.cancel()
  }
}
