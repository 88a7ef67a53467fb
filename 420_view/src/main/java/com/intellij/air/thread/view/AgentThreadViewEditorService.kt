/*
 * Opens or reuses Agent Thread View editor tabs for a session spec, and routes prompt text and
 * context items into an already open top-level tab. openThreadView first resolves a tab key and
 * looks for a matching open tab. It builds a fresh snapshot and either creates a new virtual file
 * from it or merges it into the existing file, recording which fields changed. Only when something
 * changed does it update presentation and refresh editors on the EDT. The add and remove context
 * functions look up a concrete top-level entry in the collected open-tabs snapshot and act on that
 * tab's first editor, all on the EDT.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.prompt.api.AgentPromptAddContextToTargetResult
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.air.thread.view.shared.requestAgentThreadViewScopedRefresh
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

/**
 * Keyed by the private empty enum declared at the end, so log output from these top-level
 * functions shares one category.
 */
private val LOG: Logger = logger<AgentThreadViewEditorServiceLog>()

/**
 * Returns null only when no matching tab is open, createIfMissing is false and no presentation
 * command was given; otherwise it returns the existing tab file or a newly created one.
 */
internal suspend fun openThreadView(
  project: Project,
  spec: AgentSessionViewOpenSpec,
  presentationCommand: AgentThreadViewSurfacePresentationCommand? = null,
  createIfMissing: Boolean = true,
): VirtualFile? {
  val manager = FileEditorManagerEx.getInstanceExAsync(project)
  val projectPath = spec.sessionWorkspaceId.toLegacyBackendPathString()

  val tabKey = resolveAgentSessionViewTabKey(project, spec, projectPath)
  // Lookup order matters: an exact tab-key match wins, and only then are open files scanned by
  // thread identity, launch target and sub-agent, restricted to the spec's surface tab key when
  // one is set.
  val existing = findOpenAgentThreadViewTab(manager = manager, tabKey = tabKey)
                 ?: findExistingThreadView(
                   openFiles = openAgentThreadViewFiles(manager).toTypedArray(),
                   threadIdentity = spec.threadIdentity,
                   launchTargetId = spec.launchTargetId,
                   subAgentId = spec.subAgentId,
                   requiredTabKey = spec.surfaceKey?.tabKey,
                 )
  // A non-null presentation command forces a tab to be created even when createIfMissing is false.
  if (existing == null && !createIfMissing && presentationCommand == null) {
    return null
  }
  val isNewTab = existing == null
  // Sub-agent tabs never persist their snapshot, whatever the spec asks.
  val persistSnapshot = spec.persistSnapshot && spec.subAgentId == null
  // Incoming launch profile and content config win; the existing tab's values are kept only when
  // the spec leaves them null.
  val effectiveLaunchProfile = spec.launchProfile ?: existing?.launchProfile
  val deferredStartState = spec.deferredStartState
  // True only for an already open tab whose incoming deferred phase is READY_TO_START; it is
  // passed to refreshOpenEditors as resumeDeferredStart.
  val shouldStartExistingDeferredTab =
    existing != null && deferredStartState?.phase == AgentThreadViewDeferredStartPhase.READY_TO_START
  val hasExplicitInitialPromptDelivery = spec.initialMessageDispatchPlan.promptRecord != null ||
                                         spec.initialMessageDispatchPlan.terminalDispatch != null
  val effectiveThreadTitle = resolveAgentSessionViewOpenTitle(
    existing = existing,
    incomingThreadIdentity = spec.threadIdentity,
    requestedTitle = spec.threadTitle,
  )
  val effectiveContentConfig = spec.providerContentConfig ?: existing?.providerContentConfig

  val snapshot = AgentThreadViewTabSnapshot.create(
    projectLocationHash = project.locationHash,
    projectPath = projectPath,
    sessionWorkspaceId = spec.sessionWorkspaceId,
    projectDirectory = spec.projectDirectory,
    threadIdentity = spec.threadIdentity,
    launchTargetId = spec.launchTargetId,
    threadId = spec.threadId,
    threadTitle = effectiveThreadTitle,
    subAgentId = spec.subAgentId,
    threadActivity = spec.threadActivity,
    pendingCreatedAtMs = spec.pendingCreatedAtMs,
    pendingFirstInputAtMs = spec.pendingFirstInputAtMs,
    pendingLaunchMode = spec.pendingLaunchMode,
    launchProfile = effectiveLaunchProfile,
    contentConfig = effectiveContentConfig,
    newThreadRebindRequestedAtMs = spec.newThreadRebindRequestedAtMs,
    initialPromptRecord = spec.initialMessageDispatchPlan.promptRecord,
    terminalPromptDispatch = spec.initialMessageDispatchPlan.terminalDispatch,
    tabKey = tabKey,
  )

  val openOptions = presentationCommand.toFileEditorOpenOptions()
  LOG.debug {
    "openThreadView(project=${project.name}, path=$projectPath, identity=${spec.threadIdentity}, subAgentId=${spec.subAgentId}, existing=${existing != null}, title=${spec.threadTitle})"
  }
  // When the existing tab judges the incoming pending snapshot stale, the tab is still returned
  // and may be opened. Deferred content, the restore flag, the state merge, the initial message
  // flush and the pending-provider refresh are all skipped for it.
  val staleImmediateOpen = existing?.shouldIgnoreStalePendingSnapshot(snapshot) == true
  if (staleImmediateOpen) {
    LOG.warn(
      "Ignored stale pending Agent Thread View tab open after concrete materialization: " +
      "tab=${existing?.tabKey}, currentIdentity=${existing?.threadIdentity}, currentThread=${existing?.threadId}, " +
      "incomingIdentity=${spec.threadIdentity}, incomingThread=${spec.threadId}, target=${spec.launchTargetId}, project=${project.locationHash}"
    )
  }
  // A new virtual file is created from the snapshot only when no tab was found.
  val file = existing ?: agentThreadViewVirtualFileSystem().createFile(snapshot)
  if (!staleImmediateOpen) {
    spec.deferredStartContent?.let { content ->
      replaceDeferredStartContent(file, content)
      if (content.newSessionComposer != null) {
        file.markWasNewSessionComposerTab()
      }
    }
  }
  // Reads the file's deferred content after any replacement above, but can only be true when the
  // spec carried no deferred content itself.
  val showedSubmittedWaiting = !staleImmediateOpen && shouldShowSubmittedNewSessionWaiting(
    file = file,
    incomingDeferredStartState = deferredStartState,
    incomingDeferredStartContent = spec.deferredStartContent,
    incomingNewThreadProvider = spec.newThreadProvider,
  )
  // The && short-circuit means the waiting flag is only written when the waiting state applies;
  // its Boolean result joins the change checks below.
  val newSessionComposerSubmitWaitingUpdated = showedSubmittedWaiting &&
                                               file.updateNewSessionComposerSubmitWaiting(true)
  if (!staleImmediateOpen) {
    // Only top-level tabs can restore on restart. With subAgentId "a" this is always false; with
    // no sub-agent it is true if the snapshot persists or the tab is a new-session composer.
    file.updateRestoreOnRestart(spec.subAgentId == null && (persistSnapshot || isNewSessionComposerTab(file)))
  }
  // A new tab takes the deferred state directly and needs no change detection, because it is
  // opened further down anyway.
  if (existing == null) {
    file.updateDeferredStartState(deferredStartState)
    LOG.debug {
      "openThreadView created new tab(identity=${spec.threadIdentity}, subAgentId=${spec.subAgentId}, fileName=${file.name}, activity=${spec.threadActivity})"
    }
  }
  else if (!staleImmediateOpen) {
    // These old values must be captured before updateFromResolution overwrites them, or every diff
    // below would compare the tab with itself.
    val oldIdentity = existing.threadIdentity
    val oldThreadId = existing.threadId
    val oldSubAgentId = existing.subAgentId
    val oldThreadTitle = existing.threadTitle
    val oldThreadActivity = existing.threadActivity
    val oldPendingCreatedAtMs = existing.pendingCreatedAtMs
    val oldPendingFirstInputAtMs = existing.pendingFirstInputAtMs
    val oldPendingLaunchMode = existing.pendingLaunchMode
    val oldLaunchMode = existing.launchMode
    val oldContentConfig = existing.providerContentConfig
    existing.updateFromResolution(AgentThreadViewTabResolution.Resolved(snapshot))
    val identityUpdated = oldIdentity != existing.threadIdentity || oldSubAgentId != existing.subAgentId
    val threadIdUpdated = oldThreadId != existing.threadId
    // Thanks to the short-circuit, the bootstrap title is written only when the resolution left
    // the title unchanged; either path counts as an update.
    val titleUpdated = oldThreadTitle != existing.threadTitle ||
                       existing.updateBootstrapThreadTitle(effectiveThreadTitle)
    // Activity is compared by reference (!==), so a new but equal activity object still counts as
    // changed.
    val activityUpdated = oldThreadActivity !== existing.threadActivity ||
                          existing.updateBootstrapThreadActivity(spec.threadActivity)
    val deferredStartUpdated = existing.updateDeferredStartState(deferredStartState)
    val pendingMetadataExplicitlyRequested =
      spec.pendingCreatedAtMs != null ||
      spec.pendingFirstInputAtMs != null ||
      spec.pendingLaunchMode != null
    // Pending metadata counts as updated if the resolution changed any of the three values. If
    // none changed, it also counts when the spec set at least one of them and
    // updatePendingMetadata reports a change.
    val pendingMetadataUpdated =
      !(oldPendingCreatedAtMs == existing.pendingCreatedAtMs &&
        oldPendingFirstInputAtMs == existing.pendingFirstInputAtMs &&
        oldPendingLaunchMode == existing.pendingLaunchMode) ||
      pendingMetadataExplicitlyRequested &&
      existing.updatePendingMetadata(
        pendingCreatedAtMs = spec.pendingCreatedAtMs,
        pendingFirstInputAtMs = spec.pendingFirstInputAtMs,
        pendingLaunchMode = spec.pendingLaunchMode,
      )
    val contentConfigUpdated = oldContentConfig != existing.providerContentConfig
    val launchModeUpdated = oldLaunchMode != existing.launchMode
    // Prompt delivery is applied after the resolution so the explicit record and terminal dispatch
    // are what remain on the tab.
    if (hasExplicitInitialPromptDelivery) {
      existing.updateInitialPromptDelivery(
        promptRecord = spec.initialMessageDispatchPlan.promptRecord,
        terminalPromptDispatch = spec.initialMessageDispatchPlan.terminalDispatch,
      )
    }
    LOG.debug {
      "openThreadView existing tab update(identity=${spec.threadIdentity}, subAgentId=${spec.subAgentId}): identityUpdated=$identityUpdated, threadIdUpdated=$threadIdUpdated, titleUpdated=$titleUpdated, activityUpdated=$activityUpdated, currentName=${existing.name}, currentTitle=${existing.threadTitle}, currentActivity=${existing.threadActivity}"
    }
    // With no flag set there is no EDT switch, no presentation update and no open-tabs refresh.
    if (identityUpdated || threadIdUpdated || titleUpdated || activityUpdated || pendingMetadataUpdated ||
        launchModeUpdated || hasExplicitInitialPromptDelivery || deferredStartUpdated ||
        newSessionComposerSubmitWaitingUpdated || contentConfigUpdated) {
      withContext(Dispatchers.EDT) {
        // File presentation is refreshed only if the manager has the file open. Host presentation,
        // editor refresh and the materialized report additionally need an open thread view file
        // with the same tab key.
        if (manager.isFileOpen(existing)) {
          manager.updateFilePresentation(existing)
        }
        if (openAgentThreadViewFiles(manager).any { it.tabKey == existing.tabKey }) {
          updateAgentThreadViewHostPresentation(
            project = manager.project,
            file = existing,
          )
          if (deferredStartUpdated || newSessionComposerSubmitWaitingUpdated) {
            refreshOpenEditors(manager, existing, shouldStartExistingDeferredTab)
          }
          reportAgentThreadViewSurfaceMaterialized(existing, setOf(manager))
        }
      }
      // Runs after the EDT block returns, once per changed existing tab.
      service<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
    }
  }
  if (ApplicationManager.getApplication().isUnitTestMode && file.getUserData(FileEditorProvider.KEY) == null) {
    // In unit tests the editor provider is attached directly to the file.
    file.putUserData(FileEditorProvider.KEY, AgentThreadViewFileEditorProvider())
  }
  // Focus needs requestFocus in the open options, so PREVIEW never focuses. OPEN_AND_FOCUS focuses
  // any tab, and other cases focus only new tabs or ones given deferred content.
  val shouldFocusPanel = openOptions.requestFocus && (isNewTab ||
                                                      spec.deferredStartContent != null ||
                                                      presentationCommand == AgentThreadViewSurfacePresentationCommand.OPEN_AND_FOCUS)
  withContext(Dispatchers.EDT) {
    // An existing tab is only re-opened through the editor manager when a presentation command
    // asks for it.
    if (isNewTab || presentationCommand != null) {
      openAgentThreadViewFile(project, file, openOptions)
    }
    // For an already open tab that received a prompt delivery not yet sent, each of its editors is
    // asked to flush the pending initial message.
    if (existing != null && !staleImmediateOpen && hasExplicitInitialPromptDelivery && !file.initialMessageSent) {
      flushPendingInitialMessageForOpenEditors(manager, file)
    }
  }
  if (isNewTab || presentationCommand != null) {
    LOG.info(
      "Agent Thread View tab openFile completed tab=$tabKey, new=$isNewTab, command=${presentationCommand ?: "none"}, path=$projectPath, identity=${spec.threadIdentity}, thread=${spec.threadId}, target=${spec.launchTargetId}, surface=${file.interactionSurfaceId ?: "unknown"}, project=${project.locationHash}"
    )
  }
  LOG.debug {
    "openThreadView openFile completed(identity=${spec.threadIdentity}, subAgentId=${spec.subAgentId}, fileName=${file.name}, activity=${spec.threadActivity})"
  }
  // A pending provider exists only for thread identities still awaiting a concrete thread; stale
  // opens skip this whole step.
  val pendingProvider = if (staleImmediateOpen) null else pendingProviderForThreadIdentity(spec.threadIdentity)
  if (pendingProvider != null) {
    // Obtaining the project service makes sure the pending-editor lifecycle service exists for
    // this project.
    project.service<AgentThreadViewPendingEditorLifecycleService>()
    service<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
    // A scoped refresh is requested only when the tab's content config supports it and the tab has
    // a launch target id.
    if (file.providerContentConfig?.supportsScopedRefresh == true) {
      file.launchTargetId?.let {
        requestAgentThreadViewScopedRefresh(
          provider = pendingProvider,
          launchTargetId = it,
          projectDirectory = file.projectDirectory,
        )
      }
    }
  }
  // Focus is requested last, after the file has been opened and any initial message flushed.
  if (shouldFocusPanel) {
    withContext(Dispatchers.EDT) {
      focusOpenThreadViewEditorPreferredComponent(manager, file)
    }
  }
  return file
}

/**
 * True only when all five conditions hold: a new-thread provider, no incoming deferred content, a
 * WAITING phase, a composer tab, and stored deferred content that still has a composer.
 */
private fun shouldShowSubmittedNewSessionWaiting(
  file: AgentThreadViewVirtualFile,
  incomingDeferredStartState: AgentThreadViewDeferredStartState?,
  incomingDeferredStartContent: AgentThreadViewDeferredStartContent?,
  incomingNewThreadProvider: AgentId?,
): Boolean =
  incomingNewThreadProvider != null &&
  incomingDeferredStartContent == null &&
  incomingDeferredStartState?.phase == AgentThreadViewDeferredStartPhase.WAITING &&
  isNewSessionComposerTab(file) &&
  deferredStartContent(file)?.newSessionComposer != null

/**
 * Keeps the tab's bootstrap title only for an existing new-session composer tab whose incoming
 * identity still has a pending provider; in every other case the requested title is used.
 */
internal fun resolveAgentSessionViewOpenTitle(
  existing: AgentThreadViewVirtualFile?,
  incomingThreadIdentity: String,
  requestedTitle: String,
): String {
  if (existing == null || !isNewSessionComposerTab(existing)) {
    return requestedTitle
  }
  return if (pendingProviderForThreadIdentity(incomingThreadIdentity) == null) {
    requestedTitle
  }
  else {
    existing.bootstrapThreadTitle
  }
}

/**
 * Without a command the tab is reused but not selected as current. PREVIEW uses the preview tab
 * without focus, and OPEN_AND_FOCUS requests focus.
 */
private fun AgentThreadViewSurfacePresentationCommand?.toFileEditorOpenOptions(): FileEditorOpenOptions {
  return when (this) {
    null -> FileEditorOpenOptions(selectAsCurrent = false, reuseOpen = true)
    AgentThreadViewSurfacePresentationCommand.PREVIEW -> FileEditorOpenOptions(
      reuseOpen = true,
      requestFocus = false,
      usePreviewTab = true,
    )
    AgentThreadViewSurfacePresentationCommand.OPEN_AND_FOCUS -> FileEditorOpenOptions(
      reuseOpen = true,
      requestFocus = true,
    )
  }
}

/**
 * An explicit surface tab key is used only if it parses; otherwise the key is derived from the
 * project, workspace, directory, identity, launch target and sub-agent.
 */
private fun resolveAgentSessionViewTabKey(
  project: Project,
  spec: AgentSessionViewOpenSpec,
  legacyProjectPath: String,
): String {
  spec.surfaceKey?.tabKey?.let { tabKey ->
    AgentThreadViewTabKey.parse(tabKey)?.value?.let { return it }
  }
  return AgentThreadViewTabKey.fromIdentity(
    AgentThreadViewTabIdentity(
      projectLocationHash = project.locationHash,
      projectPath = legacyProjectPath,
      sessionWorkspaceId = spec.sessionWorkspaceId,
      projectDirectory = spec.projectDirectory,
      threadIdentity = spec.threadIdentity,
      launchTargetId = spec.launchTargetId,
      subAgentId = spec.subAgentId,
    )
  ).value
}

/**
 * Returns UNAVAILABLE when there is nothing to add, no open top-level concrete tab matches, no
 * editor exists or the prompt text is rejected. Otherwise it opens and focuses the tab and uses
 * its first editor. It reports ADDED for text only or newly added items, and ALREADY_ADDED when
 * addPendingContextItems returns false.
 */
internal suspend fun addContextToOpenTopLevelAgentThreadView(
  projectPath: String,
  agentId: AgentId,
  launchTargetId: String,
  threadId: String,
  contextItems: List<AgentPromptContextItem>,
  promptText: AgentPromptSubmittedText? = null,
): AgentPromptAddContextToTargetResult = withContext(Dispatchers.EDT) {
  val normalizedProjectPath = normalizeAirPath(projectPath)
  if (contextItems.isEmpty() && promptText == null) {
    return@withContext AgentPromptAddContextToTargetResult.UNAVAILABLE
  }
  val openEntry = collectOpenAgentThreadViewTabsSnapshot().findOpenTopLevelConcreteEntry(
    projectPath = normalizedProjectPath,
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = threadId,
  ) ?: return@withContext AgentPromptAddContextToTargetResult.UNAVAILABLE
  val manager = openEntry.manager
  openAgentThreadViewFile(
    project = manager.project,
    file = openEntry.file,
    options = FileEditorOpenOptions(
      reuseOpen = true,
      requestFocus = true,
    ),
  )
  // Prompt text is applied before context items, so a rejected text aborts without adding any
  // items.
  val targetEditor = agentThreadViewContents(manager, openEntry.file).firstOrNull()
                     ?: return@withContext AgentPromptAddContextToTargetResult.UNAVAILABLE
  if (promptText != null && !targetEditor.applyPromptText(promptText)) {
    return@withContext AgentPromptAddContextToTargetResult.UNAVAILABLE
  }
  if (contextItems.isEmpty()) {
    return@withContext AgentPromptAddContextToTargetResult.ADDED_TO_THREAD_VIEW
  }
  if (targetEditor.addPendingContextItems(contextItems)) {
    AgentPromptAddContextToTargetResult.ADDED_TO_THREAD_VIEW
  }
  else {
    AgentPromptAddContextToTargetResult.ALREADY_ADDED_TO_THREAD_VIEW
  }
}

/**
 * Unlike the add path, this does not open or focus the tab. A successful removal reports
 * ADDED_TO_THREAD_VIEW and an unsuccessful one ALREADY_ADDED_TO_THREAD_VIEW, reusing the
 * add-result values.
 */
internal suspend fun removeContextFromOpenTopLevelAgentThreadView(
  projectPath: String,
  agentId: AgentId,
  launchTargetId: String,
  threadId: String,
  contextItems: List<AgentPromptContextItem>,
): AgentPromptAddContextToTargetResult = withContext(Dispatchers.EDT) {
  if (contextItems.isEmpty()) {
    return@withContext AgentPromptAddContextToTargetResult.UNAVAILABLE
  }
  val openEntry = collectOpenAgentThreadViewTabsSnapshot().findOpenTopLevelConcreteEntry(
    projectPath = normalizeAirPath(projectPath),
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = threadId,
  ) ?: return@withContext AgentPromptAddContextToTargetResult.UNAVAILABLE
  val targetEditor = agentThreadViewContents(openEntry.manager, openEntry.file).firstOrNull()
                     ?: return@withContext AgentPromptAddContextToTargetResult.UNAVAILABLE
  if (targetEditor.removePendingContextItems(contextItems)) {
    AgentPromptAddContextToTargetResult.ADDED_TO_THREAD_VIEW
  }
  else {
    AgentPromptAddContextToTargetResult.ALREADY_ADDED_TO_THREAD_VIEW
  }
}

/**
 * Reads the selected tab's agent id and thread identity from the open-tabs snapshot on the EDT;
 * returns null when the snapshot has none.
 */
@TestOnly
internal suspend fun collectSelectedThreadViewThreadIdentity(): Pair<AgentId, String>? =
  withContext(Dispatchers.EDT) {
    collectOpenAgentThreadViewTabsSnapshot().selectedThreadViewThreadIdentity
  }

/**
 * Notifies the frontend lifecycle reporter of each manager's project that the file's surface
 * materialized.
 */
private fun reportAgentThreadViewSurfaceMaterialized(
  file: AgentThreadViewVirtualFile,
  managers: Set<FileEditorManagerEx>,
) {
  managers.forEach { manager ->
    manager.project.service<AgentThreadViewFrontendLifecycleReporter>()
      .surfaceMaterialized(file)
  }
}

/**
 * Returns the first open file that matches and carries the required tab key. A match with a
 * different key is logged and skipped, and scanning continues.
 */
private fun findExistingThreadView(
  openFiles: Array<VirtualFile>,
  threadIdentity: String,
  launchTargetId: String,
  subAgentId: String?,
  requiredTabKey: String? = null,
): AgentThreadViewVirtualFile? {
  for (file in openFiles) {
    val tab = file as? AgentThreadViewVirtualFile ?: continue
    if (tab.matches(threadIdentity = threadIdentity, launchTargetId = launchTargetId, subAgentId = subAgentId)) {
      if (requiredTabKey == null || tab.tabKey == requiredTabKey) {
        return tab
      }
      LOG.warn(
        "Ignored Agent Session View tab with a different surface key: tab=${tab.tabKey}, required=$requiredTabKey, " +
        "identity=$threadIdentity, target=$launchTargetId"
      )
    }
  }
  return null
}

private fun flushPendingInitialMessageForOpenEditors(
  manager: FileEditorManagerEx,
  file: AgentThreadViewVirtualFile,
) {
  for (editor in agentThreadViewContents(manager, file)) {
    editor.flushPendingInitialMessageIfInitialized()
  }
}

private fun focusOpenThreadViewEditorPreferredComponent(
  manager: FileEditorManagerEx,
  file: AgentThreadViewVirtualFile,
) {
  agentThreadViewContents(manager, file).firstOrNull()?.requestPreferredFocusWhenReady()
}

/**
 * Refreshes every editor showing the file, optionally resuming a deferred start, then updates the
 * host presentation once.
 */
internal fun refreshOpenEditors(
  manager: FileEditorManagerEx,
  file: AgentThreadViewVirtualFile,
  resumeDeferredStart: Boolean = false,
) {
  agentThreadViewContents(manager, file).forEach {
    it.refreshForFileStateChange(resumeDeferredStart = resumeDeferredStart)
  }
  updateAgentThreadViewHostPresentation(
    project = manager.project,
    file = file,
  )
}

private enum class AgentThreadViewEditorServiceLog
