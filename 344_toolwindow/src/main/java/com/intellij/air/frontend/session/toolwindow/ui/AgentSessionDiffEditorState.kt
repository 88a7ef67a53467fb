/*
 * Drives one session diff editor tab. It asks a loader for a manifest of changed items in a scope,
 * picks one item, loads that item's content, and publishes each step as a view state on a
 * StateFlow. The public entry points and the three flows collected at construction all lead into
 * reloadManifest, loadInPlace, refreshFilesOf or refreshScopes, each of which starts a coroutine
 * in the tab scope. Only one load job is kept: launchLatestLoad cancels the previous one, and
 * every manifest or item request is followed by ensureActive, so a cancelled load publishes
 * nothing. Loaded content goes into a small cache bounded by item count and text bytes, which is
 * emptied whenever the manifest's scope, turn report entry or generation changes.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffEditorIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeUnavailableReason
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentSessionDiffView
import com.intellij.air.shared.threads.model.AgentSessionTurnReportId
import com.intellij.air.thread.view.AgentSessionDiffSnapshot
import com.intellij.air.thread.view.AgentSessionDiffTabKind
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

/**
 * The defaults keep at most 4 cached items and 8,388,608 bytes (8 * 1024 * 1024) of text. Passing
 * initialSnapshot without snapshotLoader makes construction fail with error(). requestedScope
 * starts at initialScope.
 */
internal class AgentSessionDiffEditorState(
  private val row: AgentSessionChangedFileDiffRow,
  private val tabScope: CoroutineScope,
  private val loader: AgentSessionDiffLoader,
  initialScope: AgentSessionDiffScope,
  val tabKind: AgentSessionDiffTabKind = AgentSessionDiffTabKind.Session,
  private val cachedItemCount: Int = 4,
  private val cachedTextBytes: Long = 8 * 1024 * 1024L,
  private val snapshotLoader: ((AgentSessionDiffSnapshot) -> AgentSessionDiffLoader)? = null,
  initialSnapshot: AgentSessionDiffSnapshot? = null,
  attributionEnabled: Flow<Boolean> = emptyFlow(),
  workingTreeVersions: Flow<Any?> = emptyFlow(),
  repositoryChanges: Flow<Unit> = emptyFlow(),
) {
  init {
    // Both limits feed cacheContent. A byte limit of zero is allowed, and then only items whose
    // textBytes is 0 can be cached.
    require(cachedItemCount > 0) { "cachedItemCount must be positive" }
    require(cachedTextBytes >= 0) { "cachedTextBytes must not be negative" }
  }

  /**
   * Stays Loading(initialScope) until open or a later load publishes another state.
   */
  private val _state = MutableStateFlow<AgentSessionDiffEditorViewState>(
    AgentSessionDiffEditorViewState.Loading(initialScope)
  )
  val state: StateFlow<AgentSessionDiffEditorViewState> = _state.asStateFlow()
  /**
   * The single current manifest or item load. launchLatestLoad replaces it, and cancelActiveLoad
   * cancels and clears it.
   */
  private var activeLoad: Job? = null
  /**
   * A separate job that only refreshes scope descriptors. refreshScopes and reloadManifest cancel
   * it; cancelActiveLoad does not.
   */
  private var scopeRefresh: Job? = null
  /**
   * The remembered selection. It is set by selectFile, publishReady and publishFileUnavailable,
   * and cleared on Empty. selectInitialItem uses it as a candidate, and in-place reloads use it as
   * the preferred file.
   */
  private var selectedItemId: AgentSessionDiffItemIdDto? = null
  /**
   * The scope the user asked for. The manifest's own scope, published as shownScope, may differ
   * from it.
   */
  private var requestedScope = initialScope
  /**
   * Uses the snapshot loader when a snapshot is given, otherwise the plain loader. open chooses
   * again for each request.
   */
  private var activeLoader = initialSnapshot?.let {
    snapshotLoader?.invoke(it) ?: error("A snapshot loader is required for an immutable diff")
  } ?: loader
  /**
   * When true, the scope selector is hidden and viewOf returns null.
   */
  private var showsImmutableSnapshot = initialSnapshot != null
  /**
   * Part of both editorId and the cache generation key, so changing it through open separates
   * requests and cached content.
   */
  private var turnReportEntryId: AgentSessionTurnReportId? = null
  /**
   * Key of the content currently in cachedItems. Setting it to null forces the next
   * retainCachedItemsFor to clear the cache.
   */
  private var cachedGeneration: AgentSessionDiffCacheGeneration? = null
  /**
   * Running sum of textBytes over cachedItems. Every insert and removal must adjust it, or the
   * byte limit drifts.
   */
  private var cachedTextSize = 0L
  /**
   * workingTreeVersion is the latest value from the flow. loadedWorkingTreeVersion is the value
   * recorded when the last manifest request started, and null means no load is known to be
   * current.
   */
  private var workingTreeVersion: Any? = null
  private var loadedWorkingTreeVersion: Any? = null
  // Access-ordered so that the eldest entry is the least recently used one.
  private val cachedItems = LinkedHashMap<AgentSessionDiffItemIdDto, CachedItemContent>(
    16,
    0.75f,
    true,
  )

  /**
   * The three collectors run for the life of tabScope and call the follow methods, which decide on
   * their own whether to reload.
   */
  init {
    tabScope.launch {
      attributionEnabled.collect { enabled -> followAttribution(enabled) }
    }
    tabScope.launch {
      // The version is stored first so that followWorkingTree compares the new value against
      // loadedWorkingTreeVersion.
      workingTreeVersions.collect { version ->
        workingTreeVersion = version
        followWorkingTree()
      }
    }
    tabScope.launch {
      repositoryChanges.collect { followRepository() }
    }
  }

  /**
   * Yields the selected item's path in Ready and ItemLoading, the missing file's path in
   * FileUnavailable, and null otherwise. distinctUntilChanged drops the repeat when ItemLoading
   * turns into Ready for the same item.
   */
  val shownFilePath: Flow<String?> = state
    .map { shown ->
      when (shown) {
        is AgentSessionDiffEditorViewState.Ready -> shown.manifest.items[shown.selectedIndex].id.filePath
        is AgentSessionDiffEditorViewState.ItemLoading -> shown.manifest.items[shown.selectedIndex].id.filePath
        is AgentSessionDiffEditorViewState.FileUnavailable -> shown.file.filePath
        else -> null
      }
    }
    .distinctUntilChanged()

  /**
   * A new owner is built from row on each read.
   */
  val owner: AgentSessionDiffOwner
    get() = AgentSessionDiffOwner(row)

  /** Resolves the view represented by a loaded manifest; a snapshot has none. */
  fun viewOf(manifest: AgentSessionDiffManifestDto): AgentSessionDiffView? {
    if (showsImmutableSnapshot) return null
    // Manifests outside Last Turn map to a scope view. A Last Turn manifest needs a turn report
    // entry id and yields null without one.
    if (manifest.scope != AgentSessionDiffScope.LastTurn) return AgentSessionDiffView.Scope(manifest.scope)
    return AgentSessionDiffView.TurnReport(
      manifest.turnReportEntryId ?: return null,
    )
  }

  val sessionKey: AgentSessionChangedFilesKey?
    get() = row.sessionKeyOrNull()

  /**
   * False for turn report tabs, for snapshots and when Worktree Changes is requested. Every follow
   * method and refreshScopeAvailability returns early in that case, so such tabs never react to
   * attribution, working tree or repository changes.
   */
  val showsScopeSelector: Boolean
    get() = tabKind != AgentSessionDiffTabKind.TurnReport &&
      !showsImmutableSnapshot &&
      requestedScope != AgentSessionDiffScope.WorktreeChanges

  @RequiresEdt
  fun open(request: OpenAgentSessionDiffRequest) {
    // A tab accepts only requests for its own row and tab kind. A turn report tab also needs the
    // Last Turn scope and an entry id; a failed check throws IllegalStateException and a failed
    // require throws IllegalArgumentException.
    check(request.row == row) { "Session diff activation must target its tab row" }
    check(request.tabKind == tabKind) { "Session diff activation must target its tab kind" }
    if (tabKind == AgentSessionDiffTabKind.TurnReport) {
      require(request.scope == AgentSessionDiffScope.LastTurn) {
        "A turn report tab must use the Last Turn scope"
      }
      requireNotNull(request.turnReportEntryId) { "A turn report tab must name its report entry" }
    }
    turnReportEntryId = request.turnReportEntryId
    // The loader and entry may change here, so all cached content is dropped. Resetting
    // cachedGeneration makes the first manifest set a fresh key.
    showsImmutableSnapshot = request.snapshot != null
    activeLoader = request.snapshot?.let {
      snapshotLoader?.invoke(it) ?: error("A snapshot loader is required for an immutable diff")
    } ?: loader
    cachedGeneration = null
    cachedItems.clear()
    cachedTextSize = 0
    // A snapshot always opens in Session Changes, whatever request.scope says. EXTERNAL_ACTIVATION
    // makes preferredFile win, or produce FileUnavailable when the manifest does not list it.
    reloadManifest(
      scope = if (request.snapshot != null) AgentSessionDiffScope.SessionChanges else request.scope,
      preferredFile = request.preferredFile,
      scrollToLine = request.scrollToLine,
      selectionPolicy = AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION,
    )
  }

  @RequiresEdt
  fun selectScope(scope: AgentSessionDiffScope) {
    // Throws on tabs that hide the selector.
    check(showsScopeSelector) { "A turn report tab has no scope selector" }
    // KEEP_CURRENT_SELECTION tries the remembered selectedItemId first in the new scope.
    reloadManifest(
      scope = scope,
      preferredFile = null,
      scrollToLine = null,
      selectionPolicy = AgentSessionDiffInitialSelectionPolicy.KEEP_CURRENT_SELECTION,
    )
  }

  @RequiresEdt
  fun refreshScopeAvailability() {
    // Acts only on a displayed Last Turn manifest. It skips the request when All Uncommitted is
    // available and Session Changes is either available or unavailable only because attribution is
    // disabled. For example, scopes listing Available(AllUncommitted) and
    // Unavailable(SessionChanges, ATTRIBUTION_DISABLED) return without a request.
    if (!showsScopeSelector) return
    val displayed = state.value.displayedManifest() ?: return
    if (displayed.scope != AgentSessionDiffScope.LastTurn) return
    val availableScopes = displayed.manifest.scopes
      .filterIsInstance<AgentSessionDiffScopeDescriptorDto.Available>()
      .mapTo(HashSet()) { it.scope }
    if (AgentSessionDiffScope.AllUncommitted in availableScopes &&
      (
        AgentSessionDiffScope.SessionChanges in availableScopes ||
          displayed.manifest.hasNoSessionChangesAttribution()
        )
    ) {
      return
    }
    refreshScopes(displayed)
  }

  @RequiresEdt(generateAssertion = false)
  internal fun followAttribution(enabled: Boolean) {
    if (!showsScopeSelector) return
    // Rows without a session key are ignored.
    if (sessionKey == null) return
    val displayed = state.value.displayedManifest() ?: return
    // A manifest built without attribution lists Session Changes as unavailable with
    // ATTRIBUTION_DISABLED. If enabled is now true, the two disagree and the manifest is out of
    // date.
    val builtWithAttribution = !displayed.manifest.hasNoSessionChangesAttribution()
    if (builtWithAttribution == enabled) return
    // When Session Changes is requested or shown, its items depend on attribution, so the whole
    // manifest reloads. Otherwise only the scope descriptors are fetched again.
    if (requestedScope == AgentSessionDiffScope.SessionChanges ||
      displayed.scope == AgentSessionDiffScope.SessionChanges
    ) {
      reloadManifest(
        scope = requestedScope,
        preferredFile = selectedItemId,
        scrollToLine = null,
        selectionPolicy = AgentSessionDiffInitialSelectionPolicy.KEEP_CURRENT_SELECTION,
      )
    } else {
      refreshScopes(displayed)
    }
  }

  @RequiresEdt(generateAssertion = false)
  internal fun followWorkingTree() {
    // Skips when no version has arrived yet, when Last Turn is requested, when this version was
    // already loaded, or while a load is running. A running load keeps going untouched.
    val version = workingTreeVersion ?: return
    if (!showsScopeSelector || requestedScope == AgentSessionDiffScope.LastTurn) return
    if (version == loadedWorkingTreeVersion) return
    if (activeLoad?.isActive == true) return
    // Ready refreshes the file list but keeps the shown content. FileUnavailable retries the
    // missing file with EXTERNAL_ACTIVATION, so it is selected if it has reappeared. Unavailable
    // reloads unless the scope itself is unavailable. Loading and ItemLoading are left alone.
    when (val shown = _state.value) {
      is AgentSessionDiffEditorViewState.Ready -> launchLatestLoad(inPlace = true) {
        refreshFilesOf(shown)
      }
      is AgentSessionDiffEditorViewState.Empty -> loadInPlace(
        preferredFile = null,
        selectionPolicy = AgentSessionDiffInitialSelectionPolicy.KEEP_CURRENT_SELECTION,
      )
      is AgentSessionDiffEditorViewState.FileUnavailable -> loadInPlace(
        preferredFile = shown.file,
        selectionPolicy = AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION,
      )
      is AgentSessionDiffEditorViewState.Unavailable ->
        if (shown.reason !is AgentSessionDiffUnavailableReason.ScopeUnavailable) loadInPlace(
          preferredFile = selectedItemId,
          selectionPolicy = AgentSessionDiffInitialSelectionPolicy.KEEP_CURRENT_SELECTION,
        )
      is AgentSessionDiffEditorViewState.Loading,
      is AgentSessionDiffEditorViewState.ItemLoading,
        -> Unit
    }
  }

  @RequiresEdt(generateAssertion = false)
  internal fun followRepository() {
    if (!showsScopeSelector || requestedScope == AgentSessionDiffScope.LastTurn) return
    // Skips while Loading. Otherwise every cached item is dropped, so the in-place reload fetches
    // content anew.
    if (_state.value is AgentSessionDiffEditorViewState.Loading) return
    cachedGeneration = null
    cachedItems.clear()
    cachedTextSize = 0
    loadInPlace(
      preferredFile = selectedItemId,
      selectionPolicy = AgentSessionDiffInitialSelectionPolicy.KEEP_CURRENT_SELECTION,
    )
  }

  @RequiresEdt(generateAssertion = false)
  private fun loadInPlace(
    preferredFile: AgentSessionDiffItemIdDto?,
    selectionPolicy: AgentSessionDiffInitialSelectionPolicy,
  ) {
    // The scope is captured now, so a later change to requestedScope does not alter this load.
    val scope = requestedScope
    // In-place loads never publish ItemLoading, so the current view stays until the outcome
    // arrives.
    launchLatestLoad(inPlace = true) {
      loadCurrentManifest(
        scope = scope,
        preferredFile = preferredFile,
        scrollToLine = null,
        selectionPolicy = selectionPolicy,
        inPlace = true,
      )
    }
  }

  private suspend fun refreshFilesOf(shown: AgentSessionDiffEditorViewState.Ready) {
    // The selection at request time. The result is published only if the state is still Ready with
    // the same requested scope and the same selected item.
    val selected = shown.manifest.items[shown.selectedIndex].id
    // Records the version at the start of the request, before the suspension.
    loadedWorkingTreeVersion = workingTreeVersion
    val result = activeLoader.loadManifest(
      AgentSessionDiffLoadRequestDto(
        editorId = editorId(),
        scope = shown.requestedScope,
        preferredItemId = selected,
      )
    )
    currentCoroutineContext().ensureActive()
    // Any result other than Loaded is logged, and the current view is kept.
    val manifest = (result as? AgentSessionDiffManifestResultDto.Loaded)?.manifest
    if (manifest == null) {
      LOG.warn(
        "Session diff files did not load again: editor=${editorId()}, scope=${shown.requestedScope}, " +
          "result=$result",
      )
      return
    }
    val current = _state.value as? AgentSessionDiffEditorViewState.Ready ?: return
    if (current.requestedScope != shown.requestedScope ||
      current.manifest.items[current.selectedIndex].id != selected
    ) return
    // Only the manifest and index change; the shown content is not reloaded. If the selected item
    // moved from index 2 to 0, selectedIndex becomes 0. If it is gone, the file is reported
    // unavailable.
    val index = manifest.items.indexOfFirst { it.id == selected }
    if (index < 0) {
      publishFileUnavailable(manifest, selected, shown.requestedScope)
      return
    }
    retainCachedItemsFor(manifest)
    _state.value = current.copy(
      manifest = manifest,
      shownScope = manifest.scope,
      selectedIndex = index,
    )
  }

  private fun refreshScopes(displayed: DisplayedManifest) {
    // The editor id and preferred file are captured before launching. The request sets
    // fetchScopes, and publishRefreshedScopes applies the result only if the scope and items are
    // unchanged.
    val refreshEditorId = editorId()
    val preferredFile = selectedItemId
    scopeRefresh?.cancel()
    scopeRefresh = tabScope.launch {
      try {
        val result = activeLoader.loadManifest(
          AgentSessionDiffLoadRequestDto(
            editorId = refreshEditorId,
            scope = displayed.scope,
            preferredItemId = preferredFile,
            fetchScopes = true,
          )
        )
        currentCoroutineContext().ensureActive()
        val refreshed = (result as? AgentSessionDiffManifestResultDto.Loaded)?.manifest ?: return@launch
        publishRefreshedScopes(displayed.manifest, refreshed)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        // A failure that arrives while the job is being cancelled ends here without a warning.
        currentCoroutineContext().ensureActive()
        LOG.warn("Failed to refresh the session diff scopes", e)
      }
    }
  }

  @RequiresEdt
  fun selectFile(itemId: AgentSessionDiffItemIdDto) {
    val displayed = _state.value.displayedManifest() ?: return
    val index = displayed.manifest.items.indexOfFirst { it.id == itemId }
    // The selection and requested scope are recorded before branching. A later in-place reload
    // then keeps this file even if it turns out missing.
    selectedItemId = itemId
    requestedScope = displayed.scope
    // Three paths follow: a file not in the manifest gives FileUnavailable, a cached file shows
    // Ready at once, and anything else shows ItemLoading and loads. Both synchronous paths call
    // followWorkingTree, because cancelling a running load cleared loadedWorkingTreeVersion.
    if (index < 0) {
      cancelActiveLoad()
      publishFileUnavailable(displayed.manifest, itemId, displayed.scope)
      followWorkingTree()
      return
    }
    val cached = cachedContent(displayed.manifest, itemId)
    if (cached != null) {
      cancelActiveLoad()
      publishReady(
        ManifestLoadOutcome.Ready(displayed.manifest, itemId, cached, scrollTarget = null),
        displayed.scope,
      )
      followWorkingTree()
      return
    }
    _state.value = AgentSessionDiffEditorViewState.ItemLoading(
      manifest = displayed.manifest,
      requestedScope = displayed.scope,
      shownScope = displayed.scope,
      selectedIndex = index,
      scrollTarget = null,
    )
    // This is not in place, so ItemLoading stays visible while the item loads.
    launchLatestLoad(inPlace = false) {
      publishItemOrReload(
        manifest = displayed.manifest,
        itemId = itemId,
        scope = displayed.scope,
        scrollTarget = null,
      )
    }
  }

  /**
   * Selects the file at [filePath] when the displayed manifest belongs to [scope]. Returns false
   * when no such manifest is displayed or it does not list the file.
   */
  @RequiresEdt
  fun showListedFile(filePath: String, scope: AgentSessionDiffScope): Boolean {
    // Both sides go through normalizeAirPath, so differently written paths to the same file still
    // match.
    val displayed = _state.value.displayedManifest()?.takeIf { it.scope == scope } ?: return false
    val path = normalizeAirPath(filePath)
    val index = displayed.manifest.items.indexOfFirst { normalizeAirPath(it.id.filePath) == path }
    if (index < 0) return false
    val shownIndex = when (val shown = _state.value) {
      is AgentSessionDiffEditorViewState.Ready -> shown.selectedIndex
      is AgentSessionDiffEditorViewState.ItemLoading -> shown.selectedIndex
      else -> null
    }
    // Returns true without reselecting when that index is already shown or loading.
    if (shownIndex != index) selectFile(displayed.manifest.items[index].id)
    return true
  }

  @RequiresEdt(generateAssertion = false)
  private fun reloadManifest(
    scope: AgentSessionDiffScope,
    preferredFile: AgentSessionDiffItemIdDto?,
    scrollToLine: Int?,
    selectionPolicy: AgentSessionDiffInitialSelectionPolicy,
  ) {
    // Any pending scope refresh refers to the old manifest, so it is cancelled. Publishing Loading
    // removes the displayed manifest until the new one arrives.
    scopeRefresh?.cancel()
    scopeRefresh = null
    requestedScope = scope
    _state.value = AgentSessionDiffEditorViewState.Loading(scope)
    launchLatestLoad(inPlace = false) {
      loadCurrentManifest(scope, preferredFile, scrollToLine, selectionPolicy)
    }
  }

  @RequiresEdt(generateAssertion = false)
  private fun launchLatestLoad(inPlace: Boolean = false, block: suspend () -> Unit) {
    cancelActiveLoad()
    activeLoad = tabScope.launch { runLatestLoad(inPlace, block) }
  }

  private fun cancelActiveLoad() {
    // A load that was still running never finished at its recorded version. Clearing the record
    // lets the next followWorkingTree reload.
    if (activeLoad?.isActive == true) loadedWorkingTreeVersion = null
    activeLoad?.cancel()
    activeLoad = null
  }

  private suspend fun loadCurrentManifest(
    scope: AgentSessionDiffScope,
    preferredFile: AgentSessionDiffItemIdDto?,
    scrollToLine: Int?,
    selectionPolicy: AgentSessionDiffInitialSelectionPolicy,
    inPlace: Boolean = false,
  ) {
    // The flow lambda reads selectionHint on each attempt. The first attempt uses preferredFile,
    // and after a StaleManifestException the retry uses the stale item's id.
    var selectionHint = preferredFile
    flow {
      emit(
        loadManifestAttempt(
          scope = scope,
          selectionHint = selectionHint,
          selectionPolicy = selectionPolicy,
          scrollToLine = scrollToLine,
          preferredFile = preferredFile,
          inPlace = inPlace,
        )
      )
    }.retryWhen { error, attempt ->
      val stale = error as? StaleManifestException
        ?: return@retryWhen false
      selectionHint = stale.preferredFile
      // Retries only the first failure. If attempt 0 throws Stale for item B, the hint becomes B
      // and attempt 1 runs; a second Stale, or any other exception, propagates out of collect.
      attempt == 0L
    }.collect { outcome ->
      publishManifestOutcome(outcome, scope)
    }
  }

  private suspend fun loadManifestAttempt(
    scope: AgentSessionDiffScope,
    selectionHint: AgentSessionDiffItemIdDto?,
    selectionPolicy: AgentSessionDiffInitialSelectionPolicy,
    scrollToLine: Int?,
    preferredFile: AgentSessionDiffItemIdDto?,
    inPlace: Boolean,
  ): ManifestLoadOutcome {
    // Records the working tree version before the request, so a version that arrives during the
    // load counts as newer.
    loadedWorkingTreeVersion = workingTreeVersion
    val result = activeLoader.loadManifest(
      AgentSessionDiffLoadRequestDto(editorId(), scope, preferredItemId = selectionHint)
    )
    currentCoroutineContext().ensureActive()
    // ScopeUnavailable, SessionUnavailable and a null result each become an Unavailable outcome
    // with their own reason.
    val manifest = when (result) {
      is AgentSessionDiffManifestResultDto.Loaded -> result.manifest
      is AgentSessionDiffManifestResultDto.ScopeUnavailable -> return unavailable(
        scope, result, AgentSessionDiffUnavailableReason.ScopeUnavailable(result.reason)
      )
      AgentSessionDiffManifestResultDto.SessionUnavailable -> return unavailable(
        scope, result, AgentSessionDiffUnavailableReason.SessionUnavailable
      )
      null -> return unavailable(
        scope, result, AgentSessionDiffUnavailableReason.LoadFailed
      )
    }
    // Prunes or resets the cache for this manifest before the selection is checked against it.
    retainCachedItemsFor(manifest)
    val itemId = when (
      val selection = selectInitialItem(manifest, preferredFile, selectionHint, selectionPolicy)
    ) {
      is InitialSelection.Item -> selection.id
      is InitialSelection.Missing -> return ManifestLoadOutcome.FileUnavailable(
        manifest,
        selection.id,
      )
      InitialSelection.None -> return ManifestLoadOutcome.Empty(manifest)
    }
    // A line to scroll to applies only when the chosen item is the same file as the requested one,
    // as judged by isSameFileAs.
    val scrollTarget = scrollToLine
      ?.takeIf { preferredFile != null && isSameFileAs(itemId, preferredFile) }
      ?.let { AgentSessionDiffScrollTarget(itemId.filePath, it) }
    // Cached content skips the item request entirely.
    cachedContent(manifest, itemId)?.let { content ->
      return ManifestLoadOutcome.Ready(
        manifest = manifest,
        selectedItemId = itemId,
        content = content,
        scrollTarget = scrollTarget,
      )
    }
    // A full load shows the new manifest with ItemLoading while content loads; an in-place load
    // keeps the old view.
    if (!inPlace) {
      val selectedIndex = manifest.items.indexOfFirst { it.id == itemId }
      _state.value = AgentSessionDiffEditorViewState.ItemLoading(
        manifest = manifest,
        requestedScope = scope,
        shownScope = manifest.scope,
        selectedIndex = selectedIndex,
        scrollTarget = scrollTarget,
      )
    }
    return when (val item = loadItem(manifest, itemId)) {
      is ItemLoadOutcome.Ready -> ManifestLoadOutcome.Ready(
        manifest = manifest,
        selectedItemId = itemId,
        content = item.content,
        scrollTarget = scrollTarget,
      )
      // Thrown so that retryWhen in loadCurrentManifest can load the manifest again.
      ItemLoadOutcome.Stale -> throw StaleManifestException(itemId)
      ItemLoadOutcome.Unavailable -> ManifestLoadOutcome.FileUnavailable(manifest, itemId)
    }
  }

  private fun unavailable(
    scope: AgentSessionDiffScope,
    result: AgentSessionDiffManifestResultDto?,
    reason: AgentSessionDiffUnavailableReason,
  ): ManifestLoadOutcome.Unavailable {
    // Warns only when the state is not already this same Unavailable, so repeated reloads with one
    // result log once.
    if (_state.value != AgentSessionDiffEditorViewState.Unavailable(scope, reason)) {
      LOG.warn(
        "Session diff manifest is unavailable: editor=${editorId()}, scope=$scope, " +
          "result=$result",
      )
    }
    return ManifestLoadOutcome.Unavailable(reason)
  }

  private fun publishManifestOutcome(
    outcome: ManifestLoadOutcome,
    scope: AgentSessionDiffScope,
  ) {
    when (outcome) {
      is ManifestLoadOutcome.Ready -> publishReady(outcome, scope)
      is ManifestLoadOutcome.Empty -> {
        // Clearing the selection keeps a vanished item from being preferred later as the
        // remembered file.
        selectedItemId = null
        _state.value = AgentSessionDiffEditorViewState.Empty(
          manifest = outcome.manifest,
          requestedScope = scope,
          shownScope = outcome.manifest.scope,
        )
      }
      is ManifestLoadOutcome.FileUnavailable ->
        publishFileUnavailable(outcome.manifest, outcome.file, scope)
      is ManifestLoadOutcome.Unavailable -> {
        // Last Turn is singled out with an extra warning naming the row.
        if (scope == AgentSessionDiffScope.LastTurn) {
          LOG.warn("Last Turn is unavailable for '${row.logName()}'")
        }
        _state.value = AgentSessionDiffEditorViewState.Unavailable(scope, outcome.reason)
      }
    }
  }

  private fun publishFileUnavailable(
    manifest: AgentSessionDiffManifestDto,
    file: AgentSessionDiffItemIdDto,
    scope: AgentSessionDiffScope,
  ) {
    val current = _state.value
    // Warns only when a different file, or no missing file, was shown before.
    if (current !is AgentSessionDiffEditorViewState.FileUnavailable || current.file != file) {
      LOG.warn(
        "Session diff file is unavailable: editor=${editorId()}, file=${file.filePath}, " +
          "scope=${manifest.scope}",
      )
    }
    // Keeping the missing file as the selection lets in-place reloads keep asking for it.
    selectedItemId = file
    _state.value = AgentSessionDiffEditorViewState.FileUnavailable(
      manifest = manifest,
      requestedScope = scope,
      shownScope = manifest.scope,
      file = file,
    )
  }

  private suspend fun publishItemOrReload(
    manifest: AgentSessionDiffManifestDto,
    itemId: AgentSessionDiffItemIdDto,
    scope: AgentSessionDiffScope,
    scrollTarget: AgentSessionDiffScrollTarget?,
  ) {
    when (val result = loadItem(manifest, itemId)) {
      is ItemLoadOutcome.Ready -> publishReady(
        ManifestLoadOutcome.Ready(manifest, itemId, result.content, scrollTarget),
        scope,
      )
      ItemLoadOutcome.Unavailable -> publishFileUnavailable(manifest, itemId, scope)
      // A stale item means the manifest is out of date. It reloads with EXTERNAL_ACTIVATION, so
      // the same item is preferred and its scroll line is kept.
      ItemLoadOutcome.Stale -> loadCurrentManifest(
        scope = scope,
        preferredFile = itemId,
        scrollToLine = scrollTarget?.line,
        selectionPolicy = AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION,
      )
    }
  }

  private suspend fun loadItem(
    manifest: AgentSessionDiffManifestDto,
    itemId: AgentSessionDiffItemIdDto,
  ): ItemLoadOutcome {
    // The request carries the manifest generation, which lets the loader answer Stale for an old
    // manifest.
    val result = activeLoader.loadItem(
      AgentSessionDiffItemLoadRequestDto(
        editorId = editorId(),
        manifestGeneration = manifest.generation,
        itemId = itemId,
        scope = manifest.scope,
      )
    )
    currentCoroutineContext().ensureActive()
    return when (result) {
      AgentSessionDiffItemLoadResultDto.Stale -> ItemLoadOutcome.Stale
      is AgentSessionDiffItemLoadResultDto.Loaded -> {
        // Loaded content is accepted only if the manifest lists the item and the response's id and
        // normalized path match it. Anything else becomes Unavailable.
        val descriptor = manifest.items.firstOrNull { it.id == itemId }
        if (
          descriptor == null ||
          result.content.id != descriptor.id ||
          normalizeAirPath(result.content.path) != normalizeAirPath(descriptor.id.filePath)
        ) {
          LOG.warn("Discarded mismatched session diff item response for '$itemId'")
          ItemLoadOutcome.Unavailable
        } else {
          ItemLoadOutcome.Ready(result.content)
        }
      }
      else -> ItemLoadOutcome.Unavailable.also {
        LOG.warn(
          "Session diff item is unavailable: editor=${editorId()}, item=$itemId, " +
            "scope=${manifest.scope}, result=$result",
        )
      }
    }
  }

  private fun publishReady(
    outcome: ManifestLoadOutcome.Ready,
    scope: AgentSessionDiffScope,
  ) {
    // Throws if the item is not in the manifest. Content is cached before Ready is published, so
    // reselecting the item can use it.
    val descriptor = checkNotNull(outcome.manifest.items.firstOrNull { it.id == outcome.selectedItemId })
    cacheContent(outcome.manifest, descriptor.id, outcome.content)
    selectedItemId = descriptor.id
    _state.value = AgentSessionDiffEditorViewState.Ready(
      manifest = outcome.manifest,
      requestedScope = scope,
      shownScope = outcome.manifest.scope,
      selectedIndex = outcome.manifest.items.indexOf(descriptor),
      content = outcome.content,
      scrollTarget = outcome.scrollTarget,
    )
  }

  /**
   * True only when Session Changes is listed as Unavailable for ATTRIBUTION_DISABLED.
   */
  private fun AgentSessionDiffManifestDto.hasNoSessionChangesAttribution(): Boolean =
    scopes.any {
      it is AgentSessionDiffScopeDescriptorDto.Unavailable &&
        it.scope == AgentSessionDiffScope.SessionChanges &&
        it.reason == AgentSessionDiffScopeUnavailableReason.ATTRIBUTION_DISABLED
    }

  private fun publishRefreshedScopes(
    previous: AgentSessionDiffManifestDto,
    refreshed: AgentSessionDiffManifestDto,
  ) {
    // Only descriptor changes are applied. A refresh with a different scope or item list is
    // dropped, and the manifest is replaced only in states still showing previous, so a newer
    // manifest is never overwritten.
    if (refreshed.scope != previous.scope || refreshed.items != previous.items) return
    _state.value = when (val current = _state.value) {
      is AgentSessionDiffEditorViewState.Ready ->
        if (current.manifest == previous) current.copy(manifest = refreshed) else current
      is AgentSessionDiffEditorViewState.Empty ->
        if (current.manifest == previous) current.copy(manifest = refreshed) else current
      is AgentSessionDiffEditorViewState.FileUnavailable ->
        if (current.manifest == previous) current.copy(manifest = refreshed) else current
      is AgentSessionDiffEditorViewState.ItemLoading ->
        if (current.manifest == previous) current.copy(manifest = refreshed) else current
      is AgentSessionDiffEditorViewState.Loading,
      is AgentSessionDiffEditorViewState.Unavailable,
        -> current
    }
  }

  private fun retainCachedItemsFor(manifest: AgentSessionDiffManifestDto) {
    // The key is scope, turn report entry and manifest generation. A different manifest generation
    // empties the cache even when the items look the same.
    val generation = AgentSessionDiffCacheGeneration(
      scope = manifest.scope,
      turnReportEntryId = turnReportEntryId,
      manifestGeneration = manifest.generation,
    )
    if (cachedGeneration != generation) {
      cachedGeneration = generation
      cachedItems.clear()
      cachedTextSize = 0
      return
    }
    // Within one generation, only entries no longer listed are removed, and their bytes are
    // subtracted.
    val availableIds = manifest.items.mapTo(HashSet()) { it.id }
    val iterator = cachedItems.entries.iterator()
    while (iterator.hasNext()) {
      val entry = iterator.next()
      if (entry.key !in availableIds) {
        cachedTextSize -= entry.value.textBytes
        iterator.remove()
      }
    }
  }

  private fun cachedContent(
    manifest: AgentSessionDiffManifestDto,
    itemId: AgentSessionDiffItemIdDto,
  ): AgentSessionDiffItemContentDto? {
    // Reconciles first, so content from another generation is never returned. The map lookup also
    // counts as a use in the access order.
    retainCachedItemsFor(manifest)
    return cachedItems[itemId]?.content
  }

  private fun cacheContent(
    manifest: AgentSessionDiffManifestDto,
    itemId: AgentSessionDiffItemIdDto,
    content: AgentSessionDiffItemContentDto,
  ) {
    retainCachedItemsFor(manifest)
    val cachedContent = CachedItemContent(content, textBytes(content))
    // The old entry is removed and subtracted first, so replacing an item never counts its bytes
    // twice.
    val previous = cachedItems.remove(itemId)
    previous?.let { cachedTextSize -= it.textBytes }
    // After-turn content is never cached, and an item larger than the whole byte budget is
    // skipped. In both cases any old entry for it is already gone.
    if (content.currentIsAfterTurn) return
    if (cachedContent.textBytes > cachedTextBytes) return
    cachedItems[itemId] = cachedContent
    cachedTextSize += cachedContent.textBytes
    // Evicts the least recently used entries until both limits hold. With limits 4 and 8 MiB, four
    // items totalling 7 MiB plus a new 2 MiB item give 5 items and 9 MiB; evicting a 1 MiB eldest
    // leaves 4 items and 8 MiB, and the loop stops. It ends because the new item alone fits.
    while (cachedItems.size > cachedItemCount || cachedTextSize > cachedTextBytes) {
      val iterator = cachedItems.entries.iterator()
      val eldest = iterator.next()
      cachedTextSize -= eldest.value.textBytes
      iterator.remove()
    }
  }

  /**
   * Chooses the item to show. An external activation naming a file selects that file or reports it
   * missing; otherwise the hint, the remembered selection, the manifest's selection and the first
   * item are tried in the order given by the policy.
   */
  private fun selectInitialItem(
    manifest: AgentSessionDiffManifestDto,
    requestedFile: AgentSessionDiffItemIdDto?,
    selectionHint: AgentSessionDiffItemIdDto?,
    selectionPolicy: AgentSessionDiffInitialSelectionPolicy,
  ): InitialSelection {
    if (
      selectionPolicy == AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION &&
      requestedFile != null
    ) {
      // When the exact id is gone, it falls back to the manifest's item for the same file.
      val requested = manifest.existingItemId(requestedFile)
        ?: manifest.itemIdOfSameFile(requestedFile)
      return requested?.let(InitialSelection::Item)
        ?: InitialSelection.Missing(requestedFile)
    }
    val requested = manifest.existingItemId(selectionHint)
    val remembered = manifest.existingItemId(selectedItemId)
    val access = manifest.existingItemId(manifest.selectedItemId)
    // If the hint B and the remembered A are both listed, EXTERNAL_ACTIVATION picks B and
    // KEEP_CURRENT_SELECTION picks A. Both policies then fall back to the manifest's own selection
    // and then the first item; an empty manifest yields None.
    val selected = if (selectionPolicy == AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION) {
      requested ?: remembered ?: access ?: manifest.items.firstOrNull()?.id
    } else {
      remembered ?: requested ?: access ?: manifest.items.firstOrNull()?.id
    }
    return selected?.let(InitialSelection::Item) ?: InitialSelection.None
  }

  /**
   * Goes through activeLoader, so a snapshot tab asks the snapshot loader.
   */
  suspend fun loadHistory(): AgentSessionDiffHistoryResultDto =
    activeLoader.loadHistory(AgentSessionDiffHistoryRequestDto(editorId()))

  suspend fun loadLocalChanges(): AgentSessionDiffChangeSizeDto =
    activeLoader.loadLocalChanges(AgentSessionDiffHistoryRequestDto(editorId()))

  /**
   * The id changes once open sets a new turn report entry.
   */
  private fun editorId() = AgentSessionDiffEditorIdDto(
    row,
    turnReportEntryId,
  )

  /**
   * Returns the id only if the manifest lists exactly that id; a null id gives null.
   */
  private fun AgentSessionDiffManifestDto.existingItemId(
    id: AgentSessionDiffItemIdDto?,
  ): AgentSessionDiffItemIdDto? = id?.takeIf { requested -> items.any { it.id == requested } }
}
