/*
 * Builds the editor page that shows the agents catalog and keeps it current. On construction it
 * starts a background CLI availability refresh, creates a management UI session only if exactly
 * one provider is registered, wraps catalog, presentation, settings and availability in an
 * AgentsPageState, and mounts an AgentsCatalogPanel whose callbacks write back into that state.
 * Three coroutines in the project scope re-render whenever the page state, terminal login settings
 * or terms state emit, and every render goes through onEdt, which stops once dispose has run.
 * SessionCardActions turns card buttons into session calls, puts install behind a registry notice
 * and the AI terms, and sends consent reports.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.core.agentCatalogSnapshotState
import com.intellij.air.frontend.core.defaultAgentCatalogAvailability
import com.intellij.air.frontend.core.statistics.AgentConsentContext
import com.intellij.air.frontend.core.statistics.reportAgentConsent
import com.intellij.air.frontend.core.statistics.sendAgentConsentReport
import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningRegistryOrigin
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningRegistryNote
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentManagementOffer
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.settings.AgentManagementUiContext
import com.intellij.air.settings.AgentManagementUiProvider
import com.intellij.air.settings.AgentManagementUiSession
import com.intellij.air.settings.AgentSettingsContributors
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.settings.AgentTerminalLogin
import com.intellij.air.settings.AgentTerminalLoginSettings
import com.intellij.air.settings.agentCardEntryKind
import com.intellij.air.shared.core.changesAfterRead
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentConsentOutcome
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentConsentReportAction
import com.intellij.air.shared.session.AgentConsentReportDto
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.hasLocalTerminalRoute
import com.intellij.air.shared.session.isLocalCliAgent
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.ex.ConfigurableVisitor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.util.execution.ParametersListUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The lifecycle coordinator is told about navigation before the catalog panel exists and about the
 * attached catalog only after the panel is built.
 */
public class AgentsPageFileEditor(
  private val project: Project,
  private val file: AirEditorPageVirtualFile,
  lifecycleCoordinator: AgentManagementLifecycleCoordinator = AgentManagementLifecycleCoordinator(),
) : UserDataHolderBase(), FileEditor {
  /**
   * The same snapshot state feeds pageState and, through its value getter, the catalog panel.
   */
  private val catalogUpdates = agentCatalogSnapshotState()
  private val availabilityClient = project.service<AgentLaunchAvailabilityClient>()
  private val agentSettings = service<AgentIdSettingsService>()
  /**
   * These three jobs run in a project-level scope rather than one owned by this editor, so dispose
   * must cancel them.
   */
  private var catalogUpdatesJob: Job? = null
  private var terminalLoginUpdatesJob: Job? = null
  private var termsUpdatesJob: Job? = null
  internal val pageState: AgentsPageState
  /**
   * Read by onEdt, by the expiry check of queued renders and by isValid.
   */
  private var disposed = false
  private val catalogPanel: AgentsCatalogPanel
  internal val cardActions: SessionCardActions
  private val component = JPanel(BorderLayout())

  init {
    availabilityClient.refreshCliAvailabilityInBackground()
    // singleOrNull yields no session when zero providers or more than one are registered. The page
    // then shows the "no provider" message, and every session-backed card action does nothing. The
    // context gets a project supplier, this editor, and two empty callbacks.
    val uiSession = AgentManagementUiProvider.EP_NAME.extensionList
      .singleOrNull()
      ?.createSession(AgentManagementUiContext({ project }, this, {}, {}))
    lifecycleCoordinator.navigationSelected(uiSession)
    // Must be built before the panel, because the panel's callbacks below call into pageState.
    pageState = AgentsPageState(
      catalogUpdatesState = catalogUpdates,
      managementPresentationUpdates = uiSession?.managementPresentationState ?: MutableStateFlow(
        AgentManagementPresentation(
          message = AirAgentsBundle.message("agents.page.no.provider"),
        )
      ),
      settings = agentSettings,
      availabilityClient = availabilityClient,
    )
    val targetPresentationService = service<AgentLaunchTargetPresentationService>()
    cardActions = SessionCardActions(uiSession, project = project)
    catalogPanel = AgentsCatalogPanel(
      cardActions = cardActions,
      cliLaunchSettingsProvider = { agentId, supportedSurfaces, snapshot ->
        launchSettings(agentId, supportedSurfaces, pageState = checkNotNull(snapshot))
      },
      catalogUpdatesState = catalogUpdates::value,
      launchTargetPresentations = targetPresentationService::resolve,
      onEntryEnabledChanged = { entryId, enabled -> setAgentEnabled(entryId, enabled) },
      onTerminalArgumentsChanged = pageState::setTerminalAdditionalArguments,
      presetActionProvider = { ActionManager.getInstance().getAction("AgentSessionPreset.Manage") },
    )
    lifecycleCoordinator.catalogAttached()
    component.add(catalogPanel, BorderLayout.CENTER)
    val terminalLoginUpdates = changesAfterRead(
      service<AgentTerminalLoginSettings>().stateFlow
    )
    val termsUpdates = changesAfterRead(cardActions.termsState)

    // Draws the current state once before the collectors start.
    renderCatalog()

    // Each emission only triggers renderCatalog, which reads the newest state itself. A burst of
    // emissions therefore renders the latest values rather than stale ones.
    catalogUpdatesJob = project.service<AgentsPageScopeService>().coroutineScope.launch {
      pageState.state.collect { renderCatalog() }
    }

    terminalLoginUpdatesJob = project.service<AgentsPageScopeService>().coroutineScope.launch {
      terminalLoginUpdates.collect { renderCatalog() }
    }
    termsUpdatesJob = project.service<AgentsPageScopeService>().coroutineScope.launch {
      termsUpdates.collect { renderCatalog() }
    }
  }

  /**
   * Runs on the EDT. It reads the current snapshot, asks the presentation service for every
   * management target key, renders the management part and the CLI cards, and then records consent
   * "shown" events for the targets now on screen.
   */
  internal fun renderCatalog() {
    onEdt { panel ->
      val state = pageState.state.value
      val discoveredLaunchSettingsEnabled = discoveredAgentLaunchSettingsEnabled()
      service<AgentLaunchTargetPresentationService>()
        .request(state.management.targets.keys)
      panel.render(
        state = state.management,
        cliCards = cliCards(state, discoveredLaunchSettingsEnabled),
        enablement = state.enablement,
        pageState = state,
      )
      cardActions.reportShownConsents(state)
    }
  }

  /**
   * Descriptors without a central CLI agent name get NONE and show no terminal login option.
   * Otherwise the checkbox reflects whether the stored login is CENTRAL_CLI. Changing it writes to
   * AgentTerminalLoginSettings, whose state flow is collected in init to re-render.
   */
  private fun terminalLoginSettings(agentId: AgentId, centralCliAgentName: String?): AgentCardTerminalLoginSettings {
    if (centralCliAgentName == null) return AgentCardTerminalLoginSettings.NONE
    val settings = service<AgentTerminalLoginSettings>()
    return AgentCardTerminalLoginSettings(
      enabled = settings.terminalLogin(agentId) == AgentTerminalLogin.CENTRAL_CLI,
      setTerminalLogin = { login ->
        settings.setTerminalLogin(agentId, login)
      },
      allowed = true,
    )
  }

  /**
   * The pageState parameter is a read-only snapshot that shadows the field. The lambdas therefore
   * use this.pageState to reach the mutable page state. Preferences are keyed by the agent id's
   * string value, and a missing entry gets default preferences.
   */
  private fun launchSettings(
    agentId: AgentId,
    supportedSurfaces: Set<AgentThreadInteractionSurfaceId>,
    surfaceSelectionEnabled: Boolean = true,
    pageState: AgentsPageSnapshot,
  ): AgentCardLaunchSettings {
    val preferences = pageState.settings.agentLaunchPreferences[agentId.value] ?: AgentIdSettingsService.AgentLaunchPreferences()
    return AgentCardLaunchSettings(
      preferences = preferences,
      supportedSurfaces = supportedSurfaces,
      surfaceSelectionEnabled = surfaceSelectionEnabled,
      openSurfaceSettings = { surfaceId ->
        this.pageState.selectEntry(AgentSettingsEntryId(agentId, agentCardEntryKind(surfaceId)))
      },
      editArguments = {
        val arguments = editArguments(
          titleKey = "agents.page.launch.terminal.arguments.dialog",
          arguments = preferences.terminalAdditionalArguments,
        ) ?: return@AgentCardLaunchSettings
        this.pageState.setTerminalAdditionalArguments(agentId, arguments)
      },
      clearArguments = {
        this.pageState.setTerminalAdditionalArguments(agentId, emptyList())
      },
    )
  }

  /**
   * Shows the arguments as one command line and splits the edited text back into a list. For
   * example, ["--model", "a b"] is shown as --model "a b" and parses back to the same two items.
   * Submitting an empty line stores an empty list.
   */
  private fun editArguments(titleKey: String, arguments: List<String>): List<String>? {
    val raw = Messages.showInputDialog(
      project,
      AirAgentsBundle.message("agents.page.launch.arguments.dialog.message"),
      AirAgentsBundle.message(titleKey),
      Messages.getQuestionIcon(),
      ParametersListUtil.join(arguments),
      null,
    ) ?: return null
    return ParametersListUtil.parse(raw)
  }

  // Runs the render on the EDT right away or later; skipped once the editor is disposed.
  internal fun onEdt(render: (AgentsCatalogPanel) -> Unit) {
    // On the EDT the render runs at once, unless the editor is already disposed.
    val application = ApplicationManager.getApplication()
    if (application.isDispatchThread) {
      if (!disposed) render(catalogPanel)
    }
    else {
      // ModalityState.any lets the render run even while a modal dialog is open, such as the
      // argument dialog. The expiry condition drops it if dispose happened before it ran.
      application.invokeLater({ render(catalogPanel) }, ModalityState.any()) { disposed }
    }
  }

  /**
   * Only descriptors with a local terminal route get a card. The reported availability map is
   * added after the defaults, so its values win. For example, a default of false with a reported
   * true gives true.
   */
  private fun cliCards(state: AgentsPageSnapshot, discoveredLaunchSettingsEnabled: Boolean): List<AgentCliCardState> {
    val catalog = state.catalog
    val descriptors = catalog.agents.filter(AgentDescriptorDto::hasLocalTerminalRoute)
    val defaultAvailability = defaultAgentCatalogAvailability(descriptors, AgentDescriptorDto::isLocalCliAgent)
    val availabilityState = state.availability
    val availability = defaultAvailability + availabilityState.availabilityByAgentId
    val targetPresentationService = service<AgentLaunchTargetPresentationService>()
    return descriptors.map { descriptor ->
      val agentId = descriptor.agentId
      val entryId = AgentSettingsEntryId(agentId, AgentSettingsEntryKind.DISCOVERED)
      // Map.getValue throws if the enablement map lacks a DISCOVERED entry for a listed agent,
      // unless that map was built with a default.
      val enabled = state.enablement.getValue(entryId)
      // "Checking" is shown only for enabled agents. A disabled agent that is being refreshed
      // still shows available or unavailable.
      val checking = enabled && agentId in availabilityState.refreshingAgentIds
      // A missing or null availability counts as unavailable.
      val available = availability[agentId] == true
      val displayName = descriptor.presentation.displayNameFallback
      AgentCliCardState(
        agentId = agentId,
        displayName = displayName,
        isDefaultAgent = descriptor.isLocalCliAgent,
        description = AgentSettingsContributors.agentDescription(agentId),
        icon = targetPresentationService.resolveIcon(null, descriptor, false) ?: AllIcons.Nodes.Plugin,
        enabled = enabled,
        availabilityState = when {
          checking -> AgentCliAvailabilityPresentationState.CHECKING
          available -> AgentCliAvailabilityPresentationState.AVAILABLE
          else -> AgentCliAvailabilityPresentationState.UNAVAILABLE
        },
        detectedPath = availabilityState.resolvedExecutablePathByAgentId[agentId],
        missingText = agentCliMissingText(
          displayName = displayName,
          installUrl = null,
          includeInstallUrl = descriptor.cliVisibilityPolicy == AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE,
        ),
        settings = AgentSettingsContributors.agentCheckboxSettings(agentId),
        launchSettings = launchSettings(
          agentId = agentId,
          supportedSurfaces = if (discoveredLaunchSettingsEnabled) {
            descriptor.launchCapabilities.supportedInteractionSurfaces
          }
          else {
            setOf(AgentThreadInteractionSurfaces.TERMINAL)
          },
          surfaceSelectionEnabled = discoveredLaunchSettingsEnabled,
          pageState = state,
        ),
        terminalLoginSettings = terminalLoginSettings(agentId, descriptor.launchCapabilities.centralCliAgentName),
        setEnabled = { setChecked -> setAgentEnabled(entryId, setChecked) },
        retryAvailability = { retryAvailability(agentId, available) },
      )
    }.sortedWith(
      compareBy<AgentCliCardState> { card -> descriptors.indexOfFirst { it.agentId == card.agentId } }
        .thenBy { it.displayName }
    )
  }

  private fun setAgentEnabled(entryId: AgentSettingsEntryId, enabled: Boolean) {
    pageState.setEntryEnabled(entryId, enabled)
  }

  /**
   * Read on every render, so a change to the registry value takes effect on the next render.
   */
  private fun discoveredAgentLaunchSettingsEnabled(): Boolean {
    return RegistryManager.getInstance().get("air.agents.discovered.launch.settings.enabled").asBoolean()
  }

  private fun retryAvailability(agentId: AgentId, fallbackAvailability: Boolean) {
    project.service<AgentsPageScopeService>().coroutineScope.launch {
      // forceRefresh asks for a new check even if a result is already known. It runs off the EDT
      // in the page scope.
      availabilityClient.refreshAvailabilityNow(mapOf(agentId to fallbackAvailability), forceRefresh = true)
    }
  }

  override fun getComponent(): JComponent = component

  override fun getPreferredFocusedComponent(): JComponent = catalogPanel

  override fun getName(): String = AirAgentsBundle.message("agents.page.tab.title")

  /**
   * The editor keeps no navigable state and never reports modifications, so state restore and
   * property listeners are no-ops.
   */
  override fun setState(state: FileEditorState) = Unit

  override fun isModified(): Boolean = false

  override fun isValid(): Boolean = !disposed

  override fun addPropertyChangeListener(listener: PropertyChangeListener) = Unit

  override fun removePropertyChangeListener(listener: PropertyChangeListener) = Unit

  override fun getFile(): AirEditorPageVirtualFile = file

  /**
   * The flag is set first so that renders already queued through invokeLater expire. Then the
   * collectors are cancelled so no new renders are queued.
   */
  override fun dispose() {
    disposed = true
    catalogUpdatesJob?.cancel()
    terminalLoginUpdatesJob?.cancel()
    termsUpdatesJob?.cancel()
  }

  /**
   * Every session-backed action does nothing when there is no session. The constructor defaults
   * supply the real settings dialog, install confirmation, report sender and terms manager.
   */
  public class SessionCardActions(
    private val session: AgentManagementUiSession?,
    private val project: Project,
    private val openAccountsPage: () -> Unit = {
      ShowSettingsUtil.getInstance().showSettingsDialog<Configurable>(
        project,
        { ConfigurableVisitor.getId(it) == "com.intellij.air.settings.ai.providers" },
        null,
      )
    },
    private val installConfirmation: AgentInstallConfirmationService = AgentInstallConfirmationServiceImpl(project),
    private val sendReport: (CoroutineScope, AgentConsentReportDto) -> Unit = ::sendAgentConsentReport,
    private val termsOfService: () -> AirJbAiTermsOfServiceManager = { AirJbAiTermsOfServiceManager.getInstance() },
  ) : AgentCatalogCardActions {
    // Targets already reported as "shown" for the lifetime of this actions object, so each target
    // is reported at most once across many renders. It is only touched from renderCatalog inside
    // onEdt.
    private val shownConsents = HashSet<AgentLaunchTargetId>()

    // Calls termsOfService on each access rather than caching the manager.
    public val termsState: StateFlow<AirJbAiTermsOfServiceState>
      get() = termsOfService().state

    // A target whose asksForTerms is null, for example while the terms are still loading, is not
    // added to the set. When the terms state later changes, the terms collector triggers a render
    // and the target is checked again. Targets blocked by policy are skipped.
    public fun reportShownConsents(state: AgentsPageSnapshot) {
      for ((targetId, target) in state.management.targets) {
        if (shownConsents.contains(targetId)) continue
        if (state.isPolicyBlocked(targetId, target)) continue
        if (target.asksForTerms() != true) continue
        shownConsents.add(targetId)
        sendConsent(AgentConsentReportAction.Shown, targetId, target)
      }
    }

    // The accepted outcome is reported before the session call, while the target still shows its
    // unaccepted consent. reportConsent drops the report unless the target is asking for terms.
    override fun acceptTerms(targetId: AgentLaunchTargetId) {
      val currentSession = session ?: return
      val target = currentSession.presentation().targets[targetId]
      if (target != null) reportAccepted(targetId, target)
      currentSession.acceptTerms(targetId)
    }

    // Steps run in this order: registry notice, then AI terms, then consent report, then the
    // session install. A declined notice or failed terms step returns before anything is
    // installed.
    override fun install(targetId: AgentLaunchTargetId) {
      val currentSession = session ?: return
      val presentation = currentSession.presentation()
      val target = presentation.targets[targetId]
      if (target != null && !confirmRegistryNotice(targetId, target, presentation)) return
      // Computed before the terms step, because asksForTerms reads the live terms state, which
      // manager.accept below can change.
      val jbAcceptedInline = target?.asksForTerms() == true

      // Terms must be accepted before the install starts.
      if (target?.downloadConsent?.jetBrainsAiTerms == true) {
        val manager = termsOfService()
        when (val termsState = manager.state.value) {
          is AirJbAiTermsOfServiceState.Available -> when {
            // Already accepted terms let the install continue. A failed accept call ends the
            // attempt.
            termsState.isAccepted -> Unit
            !termsState.canAccept -> {
              // Ask for a fresh terms status and stop this install attempt.
              manager.refresh()
              return
            }
            !manager.accept() -> return
          }
          // When the AI service is unavailable, the install continues without a terms step.
          AirJbAiTermsOfServiceState.AiNotAvailable -> Unit
        }
      }
      // The accepted outcome is reported only when the target was asking for terms at the start of
      // this call.
      if (jbAcceptedInline && target != null) {
        sendConsent(
          action = AgentConsentReportAction.Finished(AgentConsentOutcome.ACCEPTED),
          targetId = targetId,
          target = target,
        )
      }
      currentSession.install(targetId)
    }

    private fun reportAccepted(targetId: AgentLaunchTargetId, target: AgentManagementTargetPresentation) {
      reportConsent(AgentConsentReportAction.Finished(AgentConsentOutcome.ACCEPTED), targetId, target)
    }

    public override fun reportConsent(action: AgentConsentReportAction, targetId: AgentLaunchTargetId, target: AgentManagementTargetPresentation) {
      val askedForTerms = target.asksForTerms()
      if (askedForTerms != true) return
      sendConsent(action, targetId, target)
    }

    // Returns a three-way answer. False means no consent is pending. True means the user is being
    // asked. Null means the terms state is loading or cannot be accepted yet. A consent that is
    // not about the AI terms, or an ACCEPT_TERMS offer, always asks while the consent is
    // unaccepted.
    private fun AgentManagementTargetPresentation.asksForTerms(): Boolean? {
      val downloadConsent = downloadConsent ?: return false
      if (downloadConsent.isAccepted) return false
      if (!downloadConsent.jetBrainsAiTerms || offer == AgentManagementOffer.ACCEPT_TERMS) return true
      return when (val termsState = termsOfService().state.value) {
        AirJbAiTermsOfServiceState.AiNotAvailable -> false
        is AirJbAiTermsOfServiceState.Available -> when {
          termsState.isAccepted -> false
          termsState.isLoading -> null
          termsState.canAccept -> true
          else -> null
        }
      }
    }

    // Callers reach this only after asksForTerms returned true, which needs a download consent. A
    // target without one would fail checkNotNull. The report is launched in the project-level page
    // scope.
    private fun sendConsent(action: AgentConsentReportAction, targetId: AgentLaunchTargetId, target: AgentManagementTargetPresentation) {
      val downloadConsent = checkNotNull(target.downloadConsent)
      reportAgentConsent(
        scope = project.service<AgentsPageScopeService>().coroutineScope,
        context = AgentConsentContext(AgentConsentLocation.AGENTS_CATALOG),
        action = action,
        targetId = targetId,
        documentKind = downloadConsent.documentKind,
        targetAlreadyInstalled = target.isInstalled,
        sendReport = sendReport,
      )
    }

    // Returns true to let the install go on. A dialog appears only for an INSTALL offer with no
    // catalog source, a download consent that is not for the AI terms, and a registry note that is
    // not null. The user's answer then decides.
    private fun confirmRegistryNotice(
      targetId: AgentLaunchTargetId,
      target: AgentManagementTargetPresentation,
      presentation: AgentManagementPresentation,
    ): Boolean {
      if (target.offer != AgentManagementOffer.INSTALL || presentation.catalogSource != null) return true
      val downloadConsent = target.downloadConsent ?: return true
      // JetBrains AI terms do not need this advisory notice.
      if (downloadConsent.jetBrainsAiTerms) return true
      // Falls back to the raw target id when the target has no display name.
      val displayName = target.displayName ?: targetId.value
      val note = agentLaunchTargetProvisioningRegistryNote(
        targetDisplayName = displayName,
        termsUrl = downloadConsent.termsUrl,
        consentDocumentKind = downloadConsent.documentKind,
        registryOrigin = AgentLaunchTargetProvisioningRegistryOrigin.DEFAULT,
      ) ?: return true
      return installConfirmation.confirmInstall(displayName, note.text)
    }

    // The lifecycle actions below pass straight to the session and do nothing when it is null.
    override fun update(targetId: AgentLaunchTargetId) {
      session?.update(targetId)
    }

    override fun uninstall(targetId: AgentLaunchTargetId) {
      session?.uninstall(targetId)
    }

    override fun cancel(targetId: AgentLaunchTargetId) {
      session?.cancel(targetId)
    }

    public override fun setLaunchOverlayEnabled(targetId: AgentLaunchTargetId, enabled: Boolean) {
      session?.setLaunchOverlayEnabled(targetId, enabled)
    }

    override fun checkForUpdates() {
      session?.checkForUpdates()
    }

    // Opens the link in the browser and needs no session.
    override fun openUrl(url: String) {
      BrowserUtil.browse(url)
    }

    override fun openAccounts() {
      openAccountsPage()
    }

    public override fun openCustomAgentConfiguration() {
      session?.openCustomAgentConfiguration()
    }
  }

}
