/*
 * Connects a prompt's workspace-mode selector to managed worktree launches, with a single settings
 * state object whose flow drives the branch selectors, the branch editor popup and the readiness
 * signal. Activating the mode starts a capability load for the current project path. Depending on
 * the result, the mode is marked ready and the alternate workspace is selected, Git repository
 * setup is offered, or an error is shown and the prompt falls back to Local. Branch edits cancel
 * any pending validation. Validation either saves detached mode or runs an asynchronous name
 * check, and a check that is accepted and valid selects the alternate workspace. workspaceRequest
 * must only be called while isReadyToLaunch holds, or its check throws.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceModePresentation
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContext
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContribution
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.AgentPromptWorkspaceRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationError
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationResult
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.toPromptWorkspaceRequest
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.ui.Messages
import com.intellij.platform.project.projectId

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID

import javax.swing.JComponent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private class AirWorktreePromptWorkspaceSettingsContribution(
  private val context: AgentPromptWorkspaceSettingsContext,
) : AgentPromptWorkspaceSettingsContribution {
  private val state = AirWorktreePromptSettingsState()
  /**
   * Selectors are held weakly so this list does not keep them alive; the first collector in init
   * drops an entry once its referent is collected or its render call yields null.
   */
  private val branchSelectors = ArrayList<WeakReference<AirWorktreeBranchSelector>>()
  private val branchEditorPopup = AirWorktreeBranchEditorPopup(
    state = state::value,
    draft = state::branchEditorPopupDraft,
    onNameEdited = ::editBranchName,
    onDetachedEdited = ::editDetached,
    onValidate = ::validateBranchName,
    onCancel = state::cancelBranchEditor,
  )

  private val branchSettingsAction = AirWorktreePromptBranchSettingsAction(
    state = state::value,
    onBranchSettingsOpened = ::showBranchEditor,
  )
  override val modePresentation = AgentPromptWorkspaceModePresentation(
    shortLabel = AirWorktreeBundle.message("worktree.run.mode.short"),
    label = AirWorktreeBundle.message("worktree.run.mode"),
    icon = AirSharedCoreIcons.Expui.Worktree,
    toolTip = AirWorktreeBundle.message("worktree.run.mode.tooltip"),
    actions = listOf(branchSettingsAction),
  )
  /**
   * Emits one Unit per change of readiness, not per state change: readyToLaunch values true, true,
   * false produce two emissions.
   */
  override val readinessChanges: Flow<Unit> = state.flow.map { it.readyToLaunch }.distinctUntilChanged().map { }

  /**
   * Kept so a newer refresh, or deactivation, can cancel a load still in flight and its stale
   * result never reaches the state.
   */
  private var capabilityRefreshJob: Job? = null
  private var branchValidationJob: Job? = null

  init {
    context.scope.launch {
      // Re-renders every live selector on each state emission and prunes dead references in the
      // same pass.
      state.flow.collect { settings ->
        branchSelectors.removeIf { reference ->
          reference.get()?.render(settings) == null
        }
      }
    }
    context.scope.launch {
      state.flow.collect { settings ->
        if (settings.branchEditor != null) {
          // The popup's async state is synced on the IO dispatcher only while an editor is open;
          // each emission starts its own child coroutine, and later emissions do not cancel
          // earlier ones.
          launch(Dispatchers.IO) {
            branchEditorPopup.syncAsyncState(settings)
          }
        }
      }
    }
  }

  @Suppress("UsagesOfObsoleteApi")
  private fun createBranchSelector(): AirWorktreeBranchSelector {
    return AirWorktreeBranchSelector(
      enableSpeedSearch = context.isInlinePrompt,
      state = { state.value },
      onBranchEdited = state::editBranchName,
    ) {
      // Reloads capabilities with preserveCapabilities set, so the current capabilities stay in
      // the state while the reload runs.
      refreshCapabilities(preserveCapabilities = true)
    }.also {
      // Renders once immediately so a new selector shows the current state without waiting for the
      // next flow emission.
      it.render(state.value)
      branchSelectors += WeakReference(it)
    }
  }

  override fun toolbarGroup(defaultGroup: ActionGroup): ActionGroup =
    AirWorktreePromptToolbarGroup(defaultGroup, ::createBranchSelector, state)

  override fun setActive(active: Boolean) {
    // The state is updated before anything else so that the active checks in rejectWorktreeMode
    // and selectLocalWorkspace see the new value.
    state.setActive(active)
    LOG.debug("AIR prompt worktree settings changed: active=$active")
    if (!active) {
      capabilityRefreshJob?.cancel()
      capabilityRefreshJob = null
      branchValidationJob?.cancel()
      branchValidationJob = null
      return
    }
    refreshCapabilities()
  }

  /**
   * Inactive always counts as ready. When active, the loaded path must still equal the context's
   * current path: a load for /a followed by a switch to /b gives false.
   */
  override fun isReadyToLaunch(): Boolean = !state.value.active ||
    state.value.readyToLaunch && state.value.projectPath == context.projectPath()

  override fun workspaceRequest(): AgentPromptWorkspaceRequest {
    if (!state.value.active) return AgentPromptWorkspaceRequest.Local
    check(isReadyToLaunch()) { "The managed worktree workspace is not ready to launch" }
    val managedRequest = state.value.workspaceRequest()
      .copy(requestId = UUID.randomUUID().toString())
    return managedRequest.toPromptWorkspaceRequest().also {
      LOG.debug(
        "Built AIR managed worktree request: projectPath=${context.projectPath()}, " +
          "branch=${managedRequest.requestedBranchName}, sourceRef=${managedRequest.sourceBranchRef}, " +
          "detached=${managedRequest.detached}",
      )
    }
  }

  override suspend fun launch(
    request: AgentPromptLaunchRequest,
    defaultLaunch: suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult?,
  ): AgentPromptLaunchResult? =
    AirWorktreeCreationProgressLauncher(
      host = context.launchPresentationHost,
      project = context.project,
      onLocalSelected = { context.selectLocalWorkspace() },
    ).launch(request, defaultLaunch)

  /**
   * If branch settings are already available, the popup shows at once. Otherwise a refresh starts
   * unless one is loading or initializing, then the code waits for the first state where either
   * the path changed or settings became available, and shows the popup on the UI dispatcher only
   * in the second case.
   */
  private fun showBranchEditor(anchor: JComponent) {
    val projectPath = state.value.projectPath ?: return
    if (state.value.branchSettingsAvailable) {
      branchEditorPopup.show(anchor)
      return
    }

    if (!state.value.loading && !state.value.initializing) {
      // acceptWhileInactive lets a setup-required result still offer repository setup when the
      // editor was opened while the mode is inactive.
      refreshCapabilities(projectPath = projectPath, acceptWhileInactive = true)
    }
    context.scope.launch {
      val settings = state.flow.first { it.projectPath != projectPath || it.branchSettingsAvailable }
      if (settings.projectPath != projectPath || !settings.branchSettingsAvailable) return@launch
      withContext(Dispatchers.UI) { branchEditorPopup.show(anchor) }
    }
  }

  private fun refreshCapabilities(
    projectPath: String? = context.projectPath(),
    preserveCapabilities: Boolean = false,
    acceptWhileInactive: Boolean = false,
  ) {
    // With no project path there is nothing to inspect, so the prompt is switched straight back to
    // Local.
    if (projectPath == null) {
      LOG.warn("Cannot select AIR worktree mode because the prompt has no working project path")
      context.selectLocalWorkspace()
      return
    }
    val source = AirWorktreeSource(context.project.projectId(), projectPath)
    // Only the newest refresh may finish; the previous job is cancelled before loading state is
    // published.
    capabilityRefreshJob?.cancel()
    state.loading(projectPath, preserveCapabilities)
    capabilityRefreshJob = context.scope.launch {
      val capabilities = loadAirWorktreeCapabilities(context.project, source)
        .getOrElse { error ->
          rejectWorktreeMode(AirWorktreeFailureMessage.capabilities(error))
          return@launch
        }
      when (capabilities.state) {
        AIR_WORKTREE_STATE_READY -> {
          // A ready result is ignored if the context's project path moved on during the load or
          // the capabilities are not actually ready.
          if (context.projectPath() != projectPath || !capabilities.ready) {
            return@launch
          }
          // The alternate workspace is selected only when the state accepts the loaded
          // capabilities, as reported by capabilitiesLoaded's return value.
          if (state.capabilitiesLoaded(projectPath, capabilities)) {
            context.selectAlternateWorkspace()
          }
        }
        // Setup is offered only when the mode is active or the caller explicitly allowed it while
        // inactive; otherwise the result is dropped silently.
        AIR_WORKTREE_STATE_SETUP_REQUIRED -> if (acceptWhileInactive || state.value.active) {
          offerRepositorySetup(source, capabilities)
        }
        // Known blocking states get a project-specific message, while any unrecognised state falls
        // back to the generic capability failure message.
        AIR_WORKTREE_STATE_ADAPTER_MISSING,
        AIR_WORKTREE_STATE_REMOTE_AGENT,
        AIR_WORKTREE_STATE_INVALID_PROJECT,
        AIR_WORKTREE_STATE_UNSUPPORTED_PROJECT,
          -> rejectWorktreeMode(capabilities.toAirWorktreeBlockingMessage(projectPath))
        else -> rejectWorktreeMode(AirWorktreeFailureMessage.capabilities(null))
      }
    }
  }

  /* Offers Git repository setup; declining switches the prompt to the Local workspace. */
  private suspend fun offerRepositorySetup(
    source: AirWorktreeSource,
    capabilities: AirWorktreeCapabilities,
  ) {
    // Marks the state as initializing before the setup prompt, which keeps showBranchEditor from
    // starting a second refresh in the meantime.
    state.initializing()
    when (
      val result = offerAirWorktreeRepositorySetup(
        project = context.project,
        source = source,
        capabilities = capabilities,
        onUseLocal = AirWorktreeBundle.message("worktree.repository.setup.use.local"),
      )
    ) {
      is AirWorktreeRepositorySetupResult.Ready -> state.capabilitiesLoaded(source.projectPath, result.capabilities)
      // Declining records the failed initialization and selects Local without showing an error
      // dialog.
      AirWorktreeRepositorySetupResult.Declined -> {
        LOG.debug("Git setup declined for AIR worktree mode; selecting Local: projectPath=${source.projectPath}")
        state.initializationFailed()
        selectLocalWorkspace()
      }
      is AirWorktreeRepositorySetupResult.Failed -> {
        state.initializationFailed()
        rejectWorktreeMode(
          AirWorktreeBundle.message(
            "worktree.repository.setup.failed.local",
            source.projectPath,
          ),
        )
      }
    }
  }

  private suspend fun rejectWorktreeMode(message: String) {
    // The failure is always recorded in the state, but the dialog and the switch to Local happen
    // only if the mode is still active when checked on the EDT.
    state.capabilitiesFailed()
    withContext(Dispatchers.EDT) {
      if (!state.value.active) return@withContext
      Messages.showErrorDialog(
        context.project,
        message,
        AirWorktreeBundle.message("worktree.error.title"),
      )
      context.selectLocalWorkspace()
    }
  }

  private suspend fun selectLocalWorkspace() {
    withContext(Dispatchers.EDT) {
      if (state.value.active) {
        context.selectLocalWorkspace()
      }
    }
  }

  /**
   * Returns without effect when there is no project path, open editor or name. Detached mode skips
   * name checking and only saves. A blank name such as "  " is rejected synchronously with EMPTY.
   * Any other name is checked asynchronously.
   */
  private fun validateBranchName() {
    val snapshot = state.value
    val projectPath = snapshot.projectPath ?: return
    val editor = snapshot.branchEditor ?: return
    val branchName = editor.name ?: return
    if (editor.detached) {
      branchValidationJob?.cancel()
      // The alternate workspace is selected only if saveDetached reports that the detached setting
      // was saved.
      if (state.saveDetached()) {
        context.selectAlternateWorkspace()
      }
      return
    }
    if (branchName.isBlank()) {
      branchValidationJob?.cancel()
      branchValidationJob = null
      state.branchValidationCompleted(
        branchName,
        AirWorktreeBranchValidationResult(AirWorktreeBranchValidationError.EMPTY),
      )
      return
    }
    val source = AirWorktreeSource(context.project.projectId(), projectPath)
    branchValidationJob?.cancel()
    state.branchValidationStarted()
    branchValidationJob = context.scope.launch {
      validateAirWorktreeBranchName(context.project, source, branchName)
        .onSuccess { result ->
          val completed = state.branchValidationCompleted(branchName, result)
          // The alternate workspace is selected only when the state accepted this result for this
          // name and the name is valid.
          if (completed && result.valid) context.selectAlternateWorkspace()
        }
        .onFailure { error ->
          LOG.exposedRuntimeThrow(error, "Failed to validate AIR worktree branch name", "projectPath" to projectPath)
          // A failed check is recorded as INVALID_NAME, carrying the error message or the
          // exception class name.
          state.branchValidationCompleted(
            rawName = branchName,
            result = AirWorktreeBranchValidationResult(
              error = AirWorktreeBranchValidationError.INVALID_NAME,
              message = "Failed to validate the branch name: ${error.message ?: error.javaClass.name}",
            ),
          )
        }
    }
  }

  private fun editBranchName(branchName: String) {
    // Editing cancels any running validation so a result for the previous name cannot be applied
    // after the change.
    branchValidationJob?.cancel()
    branchValidationJob = null
    state.editBranchName(branchName)
  }

  private fun editDetached(detached: Boolean) {
    // Toggling detached mode likewise discards any in-flight validation before updating the state.
    branchValidationJob?.cancel()
    branchValidationJob = null
    state.editDetached(detached)
  }
}
