/*
 * Hosts the agents page as a file editor: it builds a catalog panel, forwards card actions to an
 * optional management UI session, and redraws whenever the catalog snapshot, launch availability
 * or agent settings change. Construction creates the session from the registered provider and
 * hands it render callbacks. It then builds the panel, draws once, and starts three collectors in
 * the project's AgentsPageScopeService scope. renderCatalog and renderTargetProgress both pass
 * through onEdt, which reads the latest catalog and presentation and does nothing once the editor
 * is disposed. dispose sets that flag and cancels the three collectors.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.core.agentCatalogSnapshotState
import com.intellij.air.frontend.core.defaultAgentCatalogAvailability
import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.settings.AgentManagementUiContext
import com.intellij.air.settings.AgentManagementUiProvider
import com.intellij.air.settings.AgentManagementUiSession
import com.intellij.air.settings.AgentSettingsContributors
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.settings.agentCardEntryKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.agentsPageCards
import com.intellij.air.shared.session.hasLocalTerminalRoute
import com.intellij.air.shared.session.isLocalCliAgent
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.FileEditorStateLevel
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.util.execution.ParametersListUtil

import java.awt.BorderLayout
import java.beans.PropertyChangeListener

import javax.swing.JComponent
import javax.swing.JPanel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The lifecycle coordinator is used only during construction: navigationSelected before the panel
 * exists, catalogAttached after it is built.
 */
internal class AgentsPageFileEditor(
  private val project: Project,
  private val file: AgentsPageVirtualFile,
  lifecycleCoordinator: AgentManagementLifecycleCoordinator = AgentManagementLifecycleCoordinator(),
) : UserDataHolderBase(), FileEditor {
  /**
   * Holds the latest catalog snapshot; every render reads its value, and one collector in init
   * watches it for changes.
   */
  private val catalogUpdates = agentCatalogSnapshotState()
  private val availabilityClient = project.service<AgentLaunchAvailabilityClient>()
  /**
   * Supplies per-entry enablement and launch preferences; its stateFlow is collected in init to
   * trigger redraws.
   */
  internal val agentSettings = service<AgentIdSettingsService>()
  /**
   * The three job fields stay null until init launches the collectors; dispose cancels whichever
   * are set.
   */
  private var catalogUpdatesJob: Job? = null
  private var availabilityUpdatesJob: Job? = null
  private var agentSettingsUpdatesJob: Job? = null
  /**
   * Set only by dispose; onEdt checks it both for immediate renders and as the expiry condition of
   * scheduled ones, and isValid reports its inverse.
   */
  private var disposed = false
  private val catalogPanel: AgentsCatalogPanel
  /**
   * Null when no provider, or more than one, is registered; card actions and the presentation then
   * fall back to no-ops and a placeholder title.
   */
  private val session: AgentManagementUiSession?
  private val component = JPanel(BorderLayout())

  init {
    // singleOrNull yields null for zero or several extensions, so an ambiguous setup behaves like
    // a missing provider.
    val provider = AgentManagementUiProvider.EP_NAME.extensionList.singleOrNull()
    // The context gives the session a project supplier, this editor and three callbacks into this
    // class, two of which lead to renderCatalog and one to renderTargetProgress.
    val session = provider?.createSession(
      AgentManagementUiContext(
        { project },
        this,
        ::renderCatalog,
        { renderCatalog() },
        ::renderTargetProgress,
      )
    )
    lifecycleCoordinator.navigationSelected(session)
    catalogPanel = AgentsCatalogPanel(
      cardActions = SessionCardActions(session),
      onOpenLaunchSettings = { agentId, targetId, supportedSurfaces ->
        launchSettings(agentId, supportedSurfaces, targetId = targetId)
      },
      catalogProvider = { catalogUpdates.value },
      onCliEnabledChanged = ::setAgentEnabled,
      enablementProvider = { cards -> agentSettings.resolveAgentEnablement(cards) },
    )
    lifecycleCoordinator.catalogAttached()
    this.session = session
    component.add(catalogPanel, BorderLayout.CENTER)
    // Draws once before the collectors start, so the panel has content even before any flow emits.
    renderCatalog()

    // Catalog changes take a lighter path: the panel receives the new snapshot and freshly
    // resolved enablement directly, without onEdt or the CLI card rebuild.
    catalogUpdatesJob = project.service<AgentsPageScopeService>().coroutineScope.launch {
      catalogUpdates.collect {
        catalogPanel.replaceCatalog(it, agentSettings.resolveAgentEnablement(agentsPageCards(it)))
      }
    }
    // Any change in availability state triggers a full redraw, which rebuilds the CLI cards from
    // the current values.
    availabilityUpdatesJob = project.service<AgentsPageScopeService>().coroutineScope.launch {
      availabilityClient.state.collect {
        renderCatalog()
      }
    }
    // serviceAsync fetches the settings service inside the coroutine; each settings emission also
    // causes a full redraw.
    agentSettingsUpdatesJob = project.service<AgentsPageScopeService>().coroutineScope.launch {
      serviceAsync<AgentIdSettingsService>().stateFlow.collect {
        renderCatalog()
      }
    }
  }

  /**
   * Enablement is resolved once per render, and the same map feeds both the CLI card states and
   * the panel, so the two always agree.
   */
  internal fun renderCatalog() {
    onEdt { panel, presentation ->
      val terminalCompatibleLaunchSettingsEnabled = discoveredAgentLaunchSettingsEnabled()
      val catalog = catalogUpdates.value
      val cards = agentsPageCards(catalog)
      val agentEnablement = agentSettings.resolveAgentEnablement(cards)
      panel.render(
        presentation = presentation,
        cliCards = cliCards(
          catalog = catalog,
          terminalCompatibleLaunchSettingsEnabled = terminalCompatibleLaunchSettingsEnabled,
          agentEnablement = agentEnablement,
        ),
        agentEnablement = agentEnablement,
      )
    }
  }

  /**
   * Preferences are read once here; each edit or reset callback copies this snapshot with one
   * field changed and stores the result.
   */
  private fun launchSettings(
    agentId: AgentId,
    supportedSurfaces: Set<AgentThreadInteractionSurfaceId>,
    editableSurfaceSelection: Boolean = true,
    targetId: AgentLaunchTargetId? = null,
  ): AgentCardLaunchSettings {
    val preferences = agentSettings.launchPreferences(agentId)
    return AgentCardLaunchSettings(
      preferences = preferences,
      supportedSurfaces = supportedSurfaces,
      editableSurfaceSelection = editableSurfaceSelection,
      onSurfaceSelected = { surfaceId ->
        agentSettings.selectAgentCard(
          AgentSettingsEntryId(
            agentId = agentId,
            kind = agentCardEntryKind(surfaceId),
          ),
          surfaceId,
        )
      },
      onEditTerminalArguments = {
        editArguments(
          titleKey = "agents.page.launch.terminal.arguments.dialog",
          arguments = preferences.terminalAdditionalArguments,
        )?.let { updatedValue ->
          updateLaunchPreferences(agentId, preferences.copy(terminalAdditionalArguments = updatedValue))
        }
      },
      onResetTerminalArguments = {
        updateLaunchPreferences(agentId, preferences.copy(terminalAdditionalArguments = emptyList()))
      },
      onEditAcpArguments = {
        val presentation = targetId?.let { managementPresentation().targets[it] }
        val defaultArguments = presentation?.defaultLaunchArguments
        editArguments(
          titleKey = "agents.page.launch.acp.arguments.dialog",
          arguments = acpArgumentsForEditing(preferences.acpArgumentsOverride, defaultArguments),
        )?.let { updatedValue ->
          updateLaunchPreferences(agentId, preferences.copy(acpArgumentsOverride = updatedValue))
        }
      },
      onResetAcpArguments = {
        updateLaunchPreferences(agentId, preferences.copy(acpArgumentsOverride = null))
      },
    )
  }

  private fun updateLaunchPreferences(
    agentId: AgentId,
    preferences: AgentIdSettingsService.AgentLaunchPreferences,
  ) {
    agentSettings.setLaunchPreferences(agentId, preferences)
  }

  /**
   * Joins the list into one line with ParametersListUtil so the user edits a single string, then
   * parses the answer back into a list; cancelling returns null.
   */
  private fun editArguments(titleKey: String, arguments: List<String>): List<String>? {
    val rawArguments = Messages.showInputDialog(
      project,
      AirAgentsBundle.message("agents.page.launch.arguments.dialog.message"),
      AirAgentsBundle.message(titleKey),
      Messages.getQuestionIcon(),
      ParametersListUtil.join(arguments),
      null,
    ) ?: return null
    return ParametersListUtil.parse(rawArguments)
  }

  /**
   * Redraws only one target's progress, using the presentation read when the render runs.
   */
  private fun renderTargetProgress(targetId: AgentLaunchTargetId) {
    onEdt { panel, presentation -> panel.renderProgress(targetId, presentation) }
  }

  // Renders right away on the EDT; otherwise schedules the rendering unless the editor gets disposed first.
  private fun onEdt(render: (AgentsCatalogPanel, AgentManagementPresentation) -> Unit) {
    // Off the EDT the presentation is computed when the scheduled task runs, not when it is
    // queued, so it reflects the latest session state.
    val application = ApplicationManager.getApplication()
    if (application.isDispatchThread) {
      if (!disposed) {
        render(catalogPanel, managementPresentation())
      }
      return
    }
    // ModalityState.any lets the redraw run even while a modal dialog, such as the argument
    // editor, is open; the trailing lambda drops the task if the editor was disposed first.
    application.invokeLater({ render(catalogPanel, managementPresentation()) }, ModalityState.any()) { disposed }
  }

  /**
   * Without a session the panel gets a presentation holding only a "no provider" title.
   */
  private fun managementPresentation(): AgentManagementPresentation {
    return session?.presentation()
      ?: AgentManagementPresentation(
        title = AirAgentsBundle.message("agents.page.no.provider"),
      )
  }

  private fun cliCards(
    catalog: AgentCatalogSnapshotDto,
    terminalCompatibleLaunchSettingsEnabled: Boolean,
    agentEnablement: Map<AgentSettingsEntryId, Boolean>,
  ): List<AgentCliCardState> {
    // Only descriptors with a local terminal route become CLI cards; every later step works on
    // this filtered list.
    val descriptors = catalog.agents.filter(AgentDescriptorDto::hasLocalTerminalRoute)
    // The default availability, built from these descriptors and the catalog's local CLI launch
    // capabilities, is passed to the availability client's snapshot.
    val defaultAvailability = defaultAgentCatalogAvailability(
      localAvailabilityAgentDescriptors = descriptors,
      launchCapabilitiesProvider = { agentId -> catalog.localCliLaunchCapabilities(agentId) },
    )
    val availabilitySnapshot = availabilityClient.availabilitySnapshot(defaultAvailability)
    val availabilityState = availabilityClient.state.value
    val launchTargetPresentationService = service<AgentLaunchTargetPresentationService>()
    return descriptors
      .map { descriptor ->
        val agentId = descriptor.agentId
        val enabledEntryId = AgentSettingsEntryId(agentId, AgentSettingsEntryKind.DISCOVERED)
        // getValue throws when the map lacks the entry, so resolveAgentEnablement must return a
        // DISCOVERED entry for every agent kept above.
        val enabled = agentEnablement.getValue(enabledEntryId)
        // A refresh shows as checking only for enabled agents; disabled agents being refreshed
        // keep their last result.
        val checking = enabled && agentId in availabilityState.refreshingAgentIds
        // A missing or null snapshot entry counts as unavailable.
        val available = availabilitySnapshot[agentId] == true
        val displayName = descriptor.presentation.displayNameFallback
        AgentCliCardState(
          agentId = agentId,
          displayName = displayName,
          taskCapable = descriptor.isLocalCliAgent,
          description = AgentSettingsContributors.agentDescription(agentId),
          icon = launchTargetPresentationService.resolveIcon(
            presentation = null,
            descriptor = descriptor,
            highContrast = false,
          ) ?: AllIcons.Nodes.Plugin,
          enabled = enabled,
          availability = when {
            // Checking wins over available: an enabled agent that is being refreshed shows
            // CHECKING even if the snapshot says true.
            checking -> AgentCliAvailabilityPresentationState.CHECKING
            available -> AgentCliAvailabilityPresentationState.AVAILABLE
            else -> AgentCliAvailabilityPresentationState.UNAVAILABLE
          },
          resolvedExecutablePath = availabilityState.resolvedExecutablePathByAgentId[agentId],
          missingDetails = agentCliMissingText(
            displayName,
            null,
            descriptor.cliVisibilityPolicy == AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE,
          ),
          checkboxSettings = AgentSettingsContributors.agentCheckboxSettings(agentId),
          launchSettings = launchSettings(
            agentId = agentId,
            supportedSurfaces = if (terminalCompatibleLaunchSettingsEnabled) {
              descriptor.launchCapabilities.supportedInteractionSurfaces
            }
            else {
              setOf(AgentThreadInteractionSurfaces.TERMINAL)
            },
            editableSurfaceSelection = terminalCompatibleLaunchSettingsEnabled,
          ),
          onEnabledChanged = { setAgentEnabled(enabledEntryId, it) },
          onRetryAvailability = { retryAvailability(agentId, available) },
        )
      }
      .sortedWith(
        compareBy<AgentCliCardState> { card -> descriptors.indexOfFirst { it.agentId == card.agentId } }
          .thenBy { it.displayName }
      )
  }

  private fun setAgentEnabled(entryId: AgentSettingsEntryId, enabled: Boolean) {
    agentSettings.setAgentCardEnabled(entryId, enabled)
  }

  private fun discoveredAgentLaunchSettingsEnabled(): Boolean {
    // The registry value is read on every render, so changes appear on the next redraw.
    return RegistryManager.getInstance().get("air.agents.discovered.launch.settings.enabled").asBoolean()
  }

  private fun retryAvailability(agentId: AgentId, fallbackValue: Boolean) {
    // Runs in the page's coroutine scope, which dispose does not cancel.
    project.service<AgentsPageScopeService>().coroutineScope.launch {
      availabilityClient.refreshAvailabilityNow(mapOf(agentId to fallbackValue), true)
    }
  }

  override fun getComponent(): JComponent = component

  override fun getPreferredFocusedComponent(): JComponent = catalogPanel

  override fun getName(): String = AirAgentsBundle.message("agents.page.tab.title")

  /**
   * No editor state is saved or restored; getState always returns the shared empty instance and
   * setState ignores its input.
   */
  override fun getState(level: FileEditorStateLevel): FileEditorState = FileEditorState.INSTANCE

  override fun setState(state: FileEditorState) = Unit

  /**
   * The page never reports modifications, so property change listeners are accepted and ignored.
   */
  override fun isModified(): Boolean = false

  override fun isValid(): Boolean = !disposed

  override fun addPropertyChangeListener(listener: PropertyChangeListener) = Unit

  override fun removePropertyChangeListener(listener: PropertyChangeListener) = Unit

  override fun getFile(): AgentsPageVirtualFile = file

  /**
   * Setting the flag first makes any renders already queued expire before the collectors stop.
   */
  override fun dispose() {
    disposed = true
    catalogUpdatesJob?.cancel()
    availabilityUpdatesJob?.cancel()
    agentSettingsUpdatesJob?.cancel()
  }

  /**
   * Forwards card actions to the session; with no session every action except openUrl does
   * nothing.
   */
  private class SessionCardActions(
    private val session: AgentManagementUiSession?,
  ) : AgentCatalogCardActions {
    override fun acceptTerms(targetId: AgentLaunchTargetId) {
      session?.acceptTerms(targetId)
    }

    override fun install(targetId: AgentLaunchTargetId) {
      // Without a session, install returns before looking at the terms of service.
      val localSession = session ?: return
      // Installing Junie accepts the JetBrains AI terms of service if they are not accepted yet.
      if (acpAgentIdFromLaunchTargetId(targetId) == "acp.registry.junie") {
        val terms = AirJbAiTermsOfServiceManager.getInstance()
        val termsState = terms.state.value
        // Terms are accepted only when they are available and not yet accepted; any other state is
        // left unchanged before installing.
        if (termsState is AirJbAiTermsOfServiceState.Available && !termsState.isAccepted) {
          terms.accept()
        }
      }
      localSession.install(targetId)
    }

    override fun update(targetId: AgentLaunchTargetId) {
      session?.update(targetId)
    }

    override fun uninstall(targetId: AgentLaunchTargetId) {
      session?.uninstall(targetId)
    }

    override fun cancel(targetId: AgentLaunchTargetId) {
      session?.cancel(targetId)
    }

    override fun setLaunchOverlayEnabled(targetId: AgentLaunchTargetId, enabled: Boolean) {
      session?.setLaunchOverlayEnabled(targetId, enabled)
    }

    override fun openUrl(url: String) {
      // Opening a link does not depend on the session.
      BrowserUtil.browse(url)
    }
  }
}
