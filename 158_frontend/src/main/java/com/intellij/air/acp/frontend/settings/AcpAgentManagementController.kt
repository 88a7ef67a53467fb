/*
 * Keeps a frontend copy of the ACP agent catalog: the registry state, the agent entries, the
 * operation running or failed for each agent, and the latest announcement. It also turns user
 * actions into repository operations. Catalog data reaches the state through the repository
 * snapshot flow and through explicit refreshes, via applyLoadedSnapshot or applyLoadFailure. User
 * actions go through runOnEdt to startOperation, and progress and results come back through
 * withEdt into applyProgress and applyOperationResult. Every state change except progress goes
 * through publish, which stores the state, requests a presentation refresh and notifies the
 * listeners. presentation() maps the current state to per-target rows keyed by launch target id.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.frontend.AcpFrontendBundle
import com.intellij.air.acp.shared.AcpAgentLaunchOverlayState
import com.intellij.air.acp.shared.AcpAgentManagementEntry
import com.intellij.air.acp.shared.AcpAgentManagementFailureReason
import com.intellij.air.acp.shared.AcpAgentManagementOperation
import com.intellij.air.acp.shared.AcpAgentManagementOperationOutcome
import com.intellij.air.acp.shared.AcpAgentManagementOperationResult
import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.air.acp.shared.AcpAgentManagementState
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningProgress
import com.intellij.air.settings.AgentManagementCatalogStatus
import com.intellij.air.settings.AgentManagementDownloadConsent
import com.intellij.air.settings.AgentManagementLaunchOverlay
import com.intellij.air.settings.AgentManagementMutation
import com.intellij.air.settings.AgentManagementMutationKind
import com.intellij.air.settings.AgentManagementOperationKind
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.settings.AgentManagementProgress
import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With the default projectProvider, operations receive a null project id, and with loadOnCreate
 * false no refresh is started, so the state stays at initialSnapshot until the repository flow
 * emits.
 */
class AcpAgentManagementController(
  private val scope: CoroutineScope,
  private val projectProvider: suspend () -> Project? = { null },
  client: AcpAgentManagementClient = BackendAcpAgentManagementClient,
  catalogRepository: AcpAgentCatalogRepository? = null,
  private val requestPresentationRefresh: () -> Unit = {},
  initialSnapshot: AcpAgentManagementSnapshot = AcpAgentManagementSnapshot(AcpAgentManagementState.LOADING),
  loadOnCreate: Boolean = true,
) {
  // A repository passed in always wins; otherwise the default backend client reuses the shared
  // service, while any other client gets its own repository bound to this controller's scope.
  private val repository = catalogRepository
                           ?: if (client == BackendAcpAgentManagementClient) {
                             service<AcpAgentCatalogRepository>()
                           }
                           else {
                             AcpAgentCatalogRepository(
                               scope = scope,
                               client = client,
                               Unit,
                             )
                           }
  // Every launch and EDT switch in this class carries ModalityState.any(), so EDT work queued from
  // here is not held back while a modal dialog is open.
  private val modalityContext: CoroutineContext = ModalityState.any().asContextElement()
  // Copy-on-write lists let a listener add or remove listeners while publish iterates, because
  // iteration runs over the array as it was when the loop started.
  private val listeners = CopyOnWriteArrayList<(AcpAgentCatalogState) -> Unit>()
  private val progressListeners = CopyOnWriteArrayList<(AcpAgentProgressUpdate) -> Unit>()
  private val mutationListeners = CopyOnWriteArrayList<(AgentManagementMutation) -> Unit>()
  // Gives each announcement a fresh id, so two announcements with the same text still differ; it
  // is only incremented from code that runs through runOnEdt or withEdt.
  private var nextAnnouncementId = 1L

  // Volatile, so catalogState() and presentation() called from another thread see the state stored
  // by the last write.
  @Volatile
  private var state: AcpAgentCatalogState = initialState(initialSnapshot)

  fun catalogState(): AcpAgentCatalogState = state

  // The collector is launched before any refresh and lives as long as scope; each emitted snapshot
  // is applied on the EDT.
  init {
    scope.launch(modalityContext) {
      repository.snapshot.collect { repositorySnapshot ->
        withEdt {
          applyLoadedSnapshot(repositorySnapshot)
        }
      }
    }
    if (loadOnCreate) {
      loadSnapshots()
    }
  }

  fun addListener(listener: (AcpAgentCatalogState) -> Unit) {
    listeners.add(listener)
  }

  fun removeListener(listener: (AcpAgentCatalogState) -> Unit) {
    listeners.remove(listener)
  }

  fun addProgressListener(listener: (AcpAgentProgressUpdate) -> Unit) {
    progressListeners.add(listener)
  }

  fun removeProgressListener(listener: (AcpAgentProgressUpdate) -> Unit) {
    progressListeners.remove(listener)
  }

  fun addMutationListener(listener: (AgentManagementMutation) -> Unit) {
    mutationListeners.add(listener)
  }

  fun removeMutationListener(listener: (AgentManagementMutation) -> Unit) {
    mutationListeners.remove(listener)
  }

  // Reads state once, so every row is built from the same state even if a publish happens
  // meanwhile; both UNAVAILABLE and ERROR map to UNAVAILABLE, and loadError carries the
  // difference.
  fun presentation(): AgentManagementPresentation {
    val currentState = state
    return AgentManagementPresentation(
      status = when (currentState.registryState) {
        AcpAgentManagementState.LOADING -> AgentManagementCatalogStatus.LOADING
        AcpAgentManagementState.READY -> AgentManagementCatalogStatus.READY
        AcpAgentManagementState.UNAVAILABLE, AcpAgentManagementState.ERROR -> AgentManagementCatalogStatus.UNAVAILABLE
      },
      loadError = currentState.loadError,
      targets = currentState.agents.associate { item ->
        val operation = currentState.operations[item.id]
        // Rows are keyed by launch target id, and associate keeps the last entry for a duplicate
        // id. Operation kind and progress appear only while isInProgress is true, but
        // operationError also comes from a finished failed entry. agentId uses ownerAgentId when
        // it parses, else the catalog id.
        acpAgentLaunchTargetId(item.id) to AgentManagementTargetPresentation(
          currentVersion = item.installedVersion,
          availableVersion = item.registryVersion,
          hasUpdate = item.hasUpdate,
          versionText = item.acpAgentVersionText(),
          description = item.description?.takeIf { it.isNotBlank() }?.acpAgentDescriptionText(),
          downloadConsent = item.downloadConsent?.let {
            AgentManagementDownloadConsent(
              version = it.version,
              url = it.termsUrl,
              accepted = it.isAccepted,
              documentKind = it.documentKind.toFrontendDocumentKind(),
            )
          },
          operation = operation?.takeIf { it.isInProgress }?.operation?.toManagementOperationKind(),
          operationError = operation?.error,
          progress = operation?.takeIf { it.isInProgress }?.progress?.let {
            AgentManagementProgress(label = it.label, fraction = it.fraction)
          },
          displayName = item.name,
          installed = item.isInstalled,
          recommended = item.isRecommended,
          authors = item.authors,
          link = item.link,
          agentId = item.ownerAgentId?.let(AgentId::fromOrNull) ?: acpCatalogAgentId(item.id),
          defaultLaunchArguments = item.defaultLaunchArguments.orEmpty(),
          launchOverlay = item.launchOverlay.toManagementLaunchOverlay(),
        )
      },
    )
  }

  // Unknown ids are ignored silently; apart from that, the only guard is startOperation's check
  // against a running operation.
  fun installOrUpdate(agentId: String) {
    runOnEdt {
      state.agents.firstOrNull { it.id == agentId }?.let { item ->
        startOperation(item, AcpAgentManagementOperation.INSTALL_OR_UPDATE)
      }
    }
  }

  // Ignores target ids that do not map to an ACP agent before switching threads, and starts an
  // update only for an installed entry that has an update and needs no download consent.
  fun update(targetId: AgentLaunchTargetId) {
    val agentId = acpAgentIdFromLaunchTargetId(targetId) ?: return
    runOnEdt {
      val item = state.agents.firstOrNull { it.id == agentId } ?: return@runOnEdt
      if (item.isInstalled && item.hasUpdate && !item.requiresDownloadConsent) {
        startOperation(item, AcpAgentManagementOperation.INSTALL_OR_UPDATE)
      }
    }
  }

  // The state is cleared right away, with a cancelled announcement, without waiting for the job to
  // finish. The job sees the CancellationException, which its catch rethrows, so no failure row is
  // written for it.
  fun cancel(targetId: AgentLaunchTargetId) {
    val agentId = acpAgentIdFromLaunchTargetId(targetId) ?: return
    runOnEdt {
      val agentState = state.operations[agentId]
      if (agentState == null || !agentState.isInProgress) {
        return@runOnEdt
      }
      val item = state.agents.firstOrNull { it.id == agentId } ?: return@runOnEdt
      val operation = agentState.operation
      agentState.job?.cancel(CancellationException("ACP $operation of $agentId cancelled by the user"))
      clearOperation(item = item, announcement = cancelledMessage(item, operation))
    }
  }

  // The update wording is used only for an installed entry with INSTALL_OR_UPDATE; every other
  // case, including a null operation, uses the install-cancelled wording.
  private fun cancelledMessage(
    item: AcpAgentManagementEntry,
    operation: AcpAgentManagementOperation?,
  ): String =
    when {
      item.isInstalled && operation == AcpAgentManagementOperation.INSTALL_OR_UPDATE ->
        AcpFrontendBundle.message("settings.acp.registry.update.cancelled", item.name)
      else ->
        AcpFrontendBundle.message("settings.acp.registry.install.cancelled", item.name)
    }

  // Local state is not changed here; rethrowing CancellationException lets cancellation of scope
  // still end the coroutine.
  fun setLaunchOverlayEnabled(agentId: String, enabled: Boolean) {
    // Fire-and-forget: a failure is only logged.
    scope.launch(modalityContext) {
      try {
        repository.setLaunchOverlayEnabled(agentId, enabled)
      }
      catch (t: Throwable) {
        if (t is CancellationException) throw t
        LOG.warn("Failed to set the launch overlay of $agentId to $enabled", t)
      }
    }
  }

  // Same lookup-then-start pattern as installOrUpdate.
  fun acceptTerms(agentId: String) {
    runOnEdt {
      state.agents.firstOrNull { it.id == agentId }?.let { item ->
        startOperation(item, AcpAgentManagementOperation.ACCEPT_TERMS)
      }
    }
  }

  // Same lookup-then-start pattern as installOrUpdate.
  fun acceptAndInstall(agentId: String) {
    runOnEdt {
      state.agents.firstOrNull { it.id == agentId }?.let { item ->
        startOperation(item, AcpAgentManagementOperation.ACCEPT_AND_INSTALL)
      }
    }
  }

  // Same lookup-then-start pattern as installOrUpdate.
  fun uninstall(agentId: String) {
    runOnEdt {
      state.agents.firstOrNull { it.id == agentId }?.let { item ->
        startOperation(item, AcpAgentManagementOperation.UNINSTALL)
      }
    }
  }

  // Runs two refreshes in sequence, first without and then with a registry refresh. loadSnapshot
  // returns normally on failure, so the second refresh runs even if the first failed.
  private fun loadSnapshots() {
    scope.launch(modalityContext) {
      loadSnapshot(refreshRegistry = false)
      loadSnapshot(refreshRegistry = true)
    }
  }

  // refresh reports failure either by returning false or by throwing; both end in
  // applyLoadFailure. On success it applies the repository's current snapshot value rather than a
  // returned one.
  private suspend fun loadSnapshot(refreshRegistry: Boolean) {
    val refreshSucceeded = try {
      repository.refresh(refreshRegistry)
    }
    catch (t: Throwable) {
      if (t is CancellationException) throw t
      LOG.warn("Failed to load ACP agent management snapshot", t)
      withEdt {
        applyLoadFailure()
      }
      return
    }
    // The second try also turns an exception from applying the snapshot, for example one thrown by
    // a listener inside publish, into a load failure.
    try {
      withEdt {
        if (refreshSucceeded) {
          applyLoadedSnapshot(repository.snapshot.value)
        }
        else {
          applyLoadFailure()
        }
      }
    }
    catch (t: Throwable) {
      if (t is CancellationException) throw t
      LOG.warn("Failed to load ACP agent management snapshot", t)
      withEdt {
        applyLoadFailure()
      }
    }
  }

  // LOADING shows the loading state only while no agents are known, so an existing list stays
  // visible during a refresh. READY and UNAVAILABLE replace the agents and clear the error.
  // Operations are never touched. Example: READY with three agents plus an ERROR snapshot gives
  // READY, the same three agents and a loadError.
  internal fun applyLoadedSnapshot(snapshot: AcpAgentManagementSnapshot) {
    val currentState = state
    val nextState = when (snapshot.state) {
      AcpAgentManagementState.LOADING -> {
        if (currentState.agents.isEmpty()) {
          currentState.copy(
            registryState = snapshot.state,
            loadError = null,
          )
        }
        else {
          currentState
        }
      }
      AcpAgentManagementState.READY,
      AcpAgentManagementState.UNAVAILABLE,
        -> currentState.copy(
        registryState = snapshot.state,
        agents = snapshot.agents,
        loadError = null,
      )
      AcpAgentManagementState.ERROR -> {
        currentState.copy(
          registryState = if (currentState.agents.isEmpty()) snapshot.state else currentState.registryState,
          loadError = AcpFrontendBundle.message("settings.acp.registry.error"),
        )
      }
    }
    // Nothing is published when the new state equals the current one, so repeated identical
    // snapshots do not notify listeners.
    if (nextState != currentState) {
      publish(nextState)
    }
  }

  // Unlike applyLoadedSnapshot, this always publishes, even if the state is already in error.
  private fun applyLoadFailure() {
    val currentState = state
    publish(
      currentState.copy(
        registryState = if (currentState.agents.isEmpty()) AcpAgentManagementState.ERROR else currentState.registryState,
        loadError = AcpFrontendBundle.message("settings.acp.registry.error"),
      ),
    )
  }

  // A second request for an agent whose operation is running is dropped; a previous failed entry
  // is overwritten.
  private fun startOperation(item: AcpAgentManagementEntry, operation: AcpAgentManagementOperation) {
    val existingOperation = state.operations[item.id]
    if (existingOperation?.isInProgress == true) {
      return
    }
    // The job starts lazily so that its in-progress entry, holding the job, is published first.
    // Otherwise applyProgress could run before the entry exists and drop the progress, and cancel
    // could not reach the job.
    val job = scope.launch(modalityContext, start = CoroutineStart.LAZY) {
      try {
        // Each progress callback waits for the EDT before the operation goes on.
        val result = repository.perform(projectProvider()?.projectIdOrNull(), item.id, operation) { progress ->
          withEdt {
            applyProgress(item.id, operation, progress)
          }
        }
        withEdt {
          applyOperationResult(item, operation, result)
        }
      }
      catch (t: Throwable) {
        if (t is CancellationException) throw t
        // A failed operation must not crash the scope: report the failure in the target row
        // instead, like a failed install.
        LOG.warn("Failed to perform ACP agent management operation $operation for ${item.id}", t)
        // A null reason gives the generic failure message for this operation.
        withEdt { applyOperationFailure(item, operation, null) }
      }
    }
    val currentState = state
    publish(
      currentState.copy(
        operations = currentState.operations + (
          item.id to AcpAgentOperationUiState(
            operation = operation,
            isInProgress = true,
            job = job,
          )
          ),
      ),
    )
    // Started only after publish, per the ordering reason above.
    job.start()
  }

  // Progress is dropped when there is no entry, when the entry is finished, or when it belongs to
  // a different operation, for example a stale job after a newer one started.
  internal fun applyProgress(
    agentId: String,
    operation: AcpAgentManagementOperation,
    progress: AgentLaunchTargetProvisioningProgress,
  ) {
    val operationState = state.operations[agentId] ?: return
    if (!operationState.isInProgress || operationState.operation != operation) {
      return
    }
    // Written straight to state without publish: no presentation refresh is requested and catalog
    // listeners are not told, only progress listeners.
    state = state.copy(
      operations = state.operations + (agentId to operationState.copy(progress = progress)),
    )
    val update = AcpAgentProgressUpdate(catalogState = state, agentId = agentId)
    progressListeners.forEach { it(update) }
  }

  // Outcomes are checked in order: consent required, then cancelled, then any other non-success,
  // and only then is success verified.
  private fun applyOperationResult(
    originalItem: AcpAgentManagementEntry,
    operation: AcpAgentManagementOperation,
    result: AcpAgentManagementOperationResult,
  ) {
    if (result.outcome == AcpAgentManagementOperationOutcome.CONSENT_REQUIRED) {
      applyConsentRequired(originalItem)
      return
    }
    // A cancelled operation is not a failure: just clear the in-progress state without an
    // error row.
    if (result.outcome == AcpAgentManagementOperationOutcome.CANCELLED) {
      clearOperation(originalItem, cancelledMessage(originalItem, operation))
      return
    }
    if (result.outcome != AcpAgentManagementOperationOutcome.SUCCESS) {
      applyOperationFailure(originalItem, operation, result.failureReason)
      return
    }

    // The mutation is verified against the snapshot returned with the result.
    val returnedItem = result.snapshot.agents.firstOrNull { it.id == originalItem.id }
    // Example: INSTALL_OR_UPDATE on an installed entry with an update counts only if the returned
    // entry is installed and no longer hasUpdate; on a new entry, being installed is enough. An
    // agent missing from the returned snapshot always counts as a failure, with a null reason.
    val mutationConfirmed = when (operation) {
      AcpAgentManagementOperation.INSTALL_OR_UPDATE -> returnedItem?.let {
        it.isInstalled && (!originalItem.isInstalled || !it.hasUpdate)
      } ?: false
      AcpAgentManagementOperation.ACCEPT_AND_INSTALL -> returnedItem?.isInstalled ?: false
      AcpAgentManagementOperation.ACCEPT_TERMS -> returnedItem?.let { !it.requiresDownloadConsent } ?: false
      AcpAgentManagementOperation.UNINSTALL -> returnedItem?.let { !it.isInstalled } ?: false
    }
    if (!mutationConfirmed) {
      applyOperationFailure(originalItem, operation, null)
      return
    }
    // The kind comes from the entry as it was when the operation started, so an installed entry
    // gives UPDATED.
    val mutationKind = when (operation) {
      AcpAgentManagementOperation.INSTALL_OR_UPDATE -> {
        if (originalItem.isInstalled) {
          AgentManagementMutationKind.UPDATED
        }
        else {
          AgentManagementMutationKind.INSTALLED
        }
      }
      AcpAgentManagementOperation.ACCEPT_AND_INSTALL -> {
        AgentManagementMutationKind.INSTALLED
      }
      AcpAgentManagementOperation.ACCEPT_TERMS -> {
        AgentManagementMutationKind.TERMS_ACCEPTED
      }
      AcpAgentManagementOperation.UNINSTALL -> {
        AgentManagementMutationKind.UNINSTALLED
      }
    }
    // On success the operation entry is removed and loadError cleared; the agent list is not
    // replaced here, because result.snapshot is used only to verify the change.
    val successMessage = successMessage(originalItem.name, mutationKind)
    val currentState = state
    publish(
      currentState.copy(
        operations = currentState.operations - originalItem.id,
        loadError = null,
        announcement = nextAnnouncement(successMessage),
      ),
    )
    // Mutation listeners are called after publish, so they can already read the updated state
    // through catalogState().
    val mutation = AgentManagementMutation(
      kind = mutationKind,
      primaryTargetId = acpAgentLaunchTargetId(originalItem.id),
      agentId = null,
    )
    mutationListeners.forEach { it(mutation) }
  }

  // Needing consent is not treated as an error: the entry is removed and only an announcement is
  // made.
  private fun applyConsentRequired(item: AcpAgentManagementEntry) {
    clearOperation(
      item = item,
      announcement = AcpFrontendBundle.message("settings.acp.registry.consent.required", item.name),
    )
  }

  // Removing the entry also removes any earlier error row for this agent.
  private fun clearOperation(item: AcpAgentManagementEntry, announcement: String) {
    val currentState = state
    publish(
      currentState.copy(
        operations = currentState.operations - item.id,
        announcement = nextAnnouncement(announcement),
      ),
    )
  }

  // The entry is kept with isInProgress false and no job, so presentation shows the error and a
  // new operation may start. The message depends on whether the entry was installed when the
  // operation started.
  private fun applyOperationFailure(
    item: AcpAgentManagementEntry,
    operation: AcpAgentManagementOperation?,
    reason: AcpAgentManagementFailureReason?,
  ) {
    val errorMessage = acpInstallFailureMessage(item.name, operation, reason, item.isInstalled)
    val currentState = state
    publish(
      currentState.copy(
        operations = currentState.operations + (
          item.id to AcpAgentOperationUiState(
            operation = operation,
            isInProgress = false,
            error = errorMessage,
          )
          ),
        announcement = nextAnnouncement(errorMessage),
      ),
    )
  }

  // State is stored before the refresh request and the listeners, so anything they read through
  // catalogState() already sees the new state.
  private fun publish(newState: AcpAgentCatalogState) {
    state = newState
    requestPresentationRefresh()
    listeners.forEach { it(newState) }
  }

  // On the EDT the action runs before this returns; from another thread it runs later, so callers
  // cannot rely on its effect right after the call.
  private fun runOnEdt(action: () -> Unit) {
    if (ApplicationManager.getApplication().isDispatchThread) {
      action()
    }
    else {
      scope.launch(Dispatchers.EDT + modalityContext) {
        action()
      }
    }
  }

  // Suspends until the action has finished on the EDT; an exception thrown by the action reaches
  // the caller.
  private suspend fun withEdt(action: () -> Unit) = withContext(Dispatchers.EDT + modalityContext) {
    action()
  }

  private fun nextAnnouncement(message: String): AcpAgentManagementAnnouncement {
    return AcpAgentManagementAnnouncement(nextAnnouncementId++, message)
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AcpAgentManagementController::class.java)

    /**
     * The seeded state has no operations and no announcement; only an ERROR snapshot gets the load
     * error message.
     */
    fun initialState(snapshot: AcpAgentManagementSnapshot) =
      AcpAgentCatalogState(
        registryState = snapshot.state,
        agents = snapshot.agents,
        loadError = if (snapshot.state == AcpAgentManagementState.ERROR) {
          AcpFrontendBundle.message("settings.acp.registry.error")
        }
        else {
          null
        },
      )

    /**
     * Maps each mutation kind to its own success message with the agent name.
     */
    fun successMessage(name: String, kind: AgentManagementMutationKind): String =
      when (kind) {
        AgentManagementMutationKind.INSTALLED -> {
          AcpFrontendBundle.message("settings.acp.registry.install.succeeded", name)
        }
        AgentManagementMutationKind.UPDATED -> {
          AcpFrontendBundle.message("settings.acp.registry.update.succeeded", name)
        }
        AgentManagementMutationKind.TERMS_ACCEPTED -> {
          AcpFrontendBundle.message("settings.acp.registry.terms.accepted", name)
        }
        AgentManagementMutationKind.UNINSTALLED -> {
          AcpFrontendBundle.message("settings.acp.registry.uninstall.succeeded", name)
        }
      }

    /**
     * One-to-one mapping between the shared and settings overlay enums.
     */
    fun AcpAgentLaunchOverlayState.toManagementLaunchOverlay(): AgentManagementLaunchOverlay =
      when (this) {
        AcpAgentLaunchOverlayState.NONE -> AgentManagementLaunchOverlay.NONE
        AcpAgentLaunchOverlayState.OFF -> AgentManagementLaunchOverlay.OFF
        AcpAgentLaunchOverlayState.ON -> AgentManagementLaunchOverlay.ON
        AcpAgentLaunchOverlayState.ACTIVE -> AgentManagementLaunchOverlay.ACTIVE
      }

    /**
     * One-to-one mapping between the shared and settings operation enums.
     */
    fun AcpAgentManagementOperation.toManagementOperationKind(): AgentManagementOperationKind =
      when (this) {
        AcpAgentManagementOperation.INSTALL_OR_UPDATE -> AgentManagementOperationKind.INSTALL_OR_UPDATE
        AcpAgentManagementOperation.ACCEPT_TERMS -> AgentManagementOperationKind.ACCEPT_TERMS
        AcpAgentManagementOperation.ACCEPT_AND_INSTALL -> AgentManagementOperationKind.ACCEPT_AND_INSTALL
        AcpAgentManagementOperation.UNINSTALL -> AgentManagementOperationKind.UNINSTALL
      }
  }
}
