/*
 * Drives one diff editor tab for an agent session row. It loads a manifest of changed files for a
 * scope, picks one item, loads that item's content and publishes each phase as a view state on a
 * StateFlow. Calls on the EDT cancel the running load and start a new coroutine in the tab scope,
 * so only the latest request publishes. An item load answered as stale reloads the manifest after
 * a delay and keeps the chosen item. Loaded contents sit in an LRU cache bounded by item count and
 * text bytes, and a separate metadata-only job refreshes which scopes are available.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffEditorIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeDescriptorDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionDiffSnapshot
import com.intellij.air.thread.view.AgentSessionDiffTabKind
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

/**
 * The row and turn report entry identify the editor to the loader. cachedItemCount and
 * cachedTextBytes bound the content cache. snapshotLoader turns a snapshot into the loader used
 * instead of loader for an immutable diff.
 */
internal class AgentSessionDiffEditorState(
    private var row: AgentSessionChangedFileDiffRow,
    private val tabScope: CoroutineScope,
    private val loader: AgentSessionDiffLoader,
    initialScope: AgentSessionDiffScope,
    private val tabKind: AgentSessionDiffTabKind = AgentSessionDiffTabKind.Session,
    private val cachedItemCount: Int = 4,
    private val cachedTextBytes: Long = 8 * 1024 * 1024,
    private val snapshotLoader: ((AgentSessionDiffSnapshot) -> AgentSessionDiffLoader)? = null,
    initialSnapshot: AgentSessionDiffSnapshot? = null,
) {
    init {
        // A zero byte limit is accepted, and then only contents whose textBytes is zero are ever
        // cached.
        require(cachedItemCount > 0) { "cachedItemCount must be positive" }
        require(cachedTextBytes >= 0) { "cachedTextBytes must not be negative" }
    }

    /**
     * Loading for the initial scope is shown until open starts the first load.
     */
    private val _state = MutableStateFlow<AgentSessionDiffEditorViewState>(AgentSessionDiffEditorViewState.Loading(initialScope))
    val state: StateFlow<AgentSessionDiffEditorViewState> = _state.asStateFlow()
    /**
     * At most one manifest or item load runs at a time, and launchLatestLoad cancels this job
     * before starting another.
     */
    private var activeLoadJob: Job? = null
    /**
     * Separate from activeLoadJob so a metadata refresh never cancels the visible load;
     * reloadManifest cancels it instead.
     */
    private var scopeRefreshJob: Job? = null
    /**
     * Last published selection, used by selectInitialItem as the previous item and sent as the
     * preferred item in metadata refreshes.
     */
    private var selectedItemId: AgentSessionDiffItemIdDto? = null
    /**
     * The launchLatestLoad failure path reads this, so an error publishes Unavailable for the
     * scope last asked for.
     */
    private var requestedScope: AgentSessionDiffScope = initialScope
    /**
     * Passing a snapshot without a snapshotLoader fails construction with IllegalStateException.
     */
    private var activeLoader: AgentSessionDiffLoader = initialSnapshot?.let {
        snapshotLoader?.invoke(it) ?: error("A snapshot loader is required for an immutable diff")
    } ?: loader
    private var showsImmutableSnapshot: Boolean = initialSnapshot != null
    private var turnReportEntryId: String? = null
    private var cachedGeneration: AgentSessionDiffCacheGeneration? = null
    /**
     * Running sum of textBytes over cachedItems; every insert and removal must adjust it.
     */
    private var cachedTextSize = 0L

    // Access-ordered, so the first entry is always the least recently used one.
    private val cachedItems = LinkedHashMap<AgentSessionDiffItemIdDto, CachedItemContent>(16, 0.75f, true)

    /**
     * sessionAddress is built only for Session rows that carry a treeContext, and is null for any
     * other row.
     */
    val owner: AgentSessionDiffOwner
        get() = AgentSessionDiffOwner(
            row = row,
            sessionAddress = (row as? AgentSessionChangedFileDiffRow.Session)?.treeContext?.let { context ->
                AgentSessionAddress.create(
                    context.workspaceId.value,
                    context.agentId,
                    context.launchTargetId,
                    context.threadId,
                )
            },
        )

    /**
     * True only for session tabs showing live data whose requested scope is not WorktreeChanges.
     */
    val showsScopeSelector: Boolean
        get() = tabKind == AgentSessionDiffTabKind.Session &&
            !showsImmutableSnapshot &&
            requestedScope != AgentSessionDiffScope.WorktreeChanges

    @RequiresEdt(generateAssertion = false)
    fun open(request: OpenAgentSessionDiffRequest) {
        // A mismatched row or tab kind throws IllegalStateException before any state changes.
        check(namesSameDiff(request.row, row)) {
            "Session diff activation must target its tab row"
        }
        check(request.tabKind == tabKind) {
            "Session diff activation must target its tab kind"
        }
        if (tabKind == AgentSessionDiffTabKind.TurnReport) {
            // Turn report tabs also require the Last Turn scope and an entry id, failing with
            // IllegalArgumentException otherwise.
            require(request.scope == AgentSessionDiffScope.LastTurn) {
                "A turn report tab must use the Last Turn scope"
            }
            requireNotNull(request.turnReportEntryId) {
                "A turn report tab must name its report entry"
            }
        }
        // The row is replaced even though it names the same diff, so owner and editorId use the
        // request's row from here on.
        row = request.row
        turnReportEntryId = request.turnReportEntryId
        showsImmutableSnapshot = request.snapshot != null
        // The loader is rechosen for every activation, so a tab can move between a snapshot and
        // live data.
        activeLoader = request.snapshot?.let {
            snapshotLoader?.invoke(it) ?: error("A snapshot loader is required for an immutable diff")
        } ?: loader
        // The cache is emptied because a new loader or entry id can make the cached contents
        // belong to other data.
        cachedGeneration = null
        cachedItems.clear()
        cachedTextSize = 0L
        reloadManifest(
            scope = if (request.snapshot != null) AgentSessionDiffScope.SessionChanges else request.scope,
            preferredItemId = request.preferredFile,
            scrollLine = request.scrollToLine,
            initialSelectionPolicy = AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION,
        )
    }

    @RequiresEdt(generateAssertion = false)
    fun selectScope(scope: AgentSessionDiffScope) {
        // Throws while the selector is hidden, whatever the reason it is hidden.
        check(showsScopeSelector) { "A turn report tab has no scope selector" }
        // KEEP_CURRENT_SELECTION keeps the selected file if the new scope's manifest still lists
        // it.
        reloadManifest(
            scope = scope,
            preferredItemId = null,
            scrollLine = null,
            initialSelectionPolicy = AgentSessionDiffInitialSelectionPolicy.KEEP_CURRENT_SELECTION,
        )
    }

    @RequiresEdt(generateAssertion = false)
    fun refreshScopeAvailability() {
        // Runs only while Last Turn is displayed and the two other scopes are not both already
        // Available.
        if (!showsScopeSelector) return
        val displayed = displayedManifest(_state.value) ?: return
        if (displayed.scope != AgentSessionDiffScope.LastTurn) return
        val availableScopes = displayed.manifest.scopes
            .filterIsInstance<AgentSessionDiffScopeDescriptorDto.Available>()
            .mapTo(HashSet()) { it.scope }
        if (
            AgentSessionDiffScope.SessionChanges in availableScopes &&
            AgentSessionDiffScope.AllUncommitted in availableScopes
        ) {
            return
        }
        val editorId = editorId()
        val preferredItemId = selectedItemId
        // Any earlier refresh is cancelled, so only the newest metadata result can publish.
        scopeRefreshJob?.cancel()
        scopeRefreshJob = tabScope.launch {
            try {
                // metadataOnly asks for the manifest without item content; the result is applied
                // only through publishRefreshedScopes.
                val result = activeLoader.loadManifest(
                    AgentSessionDiffLoadRequestDto(
                        editorId = editorId,
                        scope = displayed.scope,
                        preferredItemId = preferredItemId,
                        metadataOnly = true,
                    ),
                )
                // A refresh cancelled while the loader was suspended stops here instead of
                // publishing.
                currentCoroutineContext().ensureActive()
                val refreshed = (result as? AgentSessionDiffManifestResultDto.Loaded)?.manifest ?: return@launch
                publishRefreshedScopes(displayed.manifest, refreshed)
            } catch (exception: CancellationException) {
                throw exception
            } catch (@Suppress("IncorrectCancellationExceptionHandling") exception: Throwable) {
                // When the job was cancelled, ensureActive rethrows and nothing is logged. Any
                // other failure leaves the state unchanged.
                currentCoroutineContext().ensureActive()
                LOG.warn("Failed to refresh the session diff scopes", exception)
            }
        }
    }

    @RequiresEdt(generateAssertion = false)
    fun selectFile(index: Int) {
        // Does nothing when no manifest is displayed or the index is outside its items.
        val displayed = displayedManifest(_state.value) ?: return
        val item = displayed.manifest.items.getOrNull(index) ?: return
        selectedItemId = item.id
        requestedScope = displayed.scope
        // A cache hit publishes at once. The in-flight load is cancelled first so it cannot
        // overwrite this selection later.
        val cached = cachedContent(displayed.manifest, item.id)
        if (cached != null) {
            cancelActiveLoad()
            publishReady(
                outcome = ManifestLoadOutcome.Ready(displayed.manifest, item.id, cached, scrollTarget = null),
                scope = displayed.scope,
            )
            return
        }
        // ItemLoading keeps the manifest and the new index visible while the content loads.
        _state.value = AgentSessionDiffEditorViewState.ItemLoading(
            manifest = displayed.manifest,
            requestedScope = displayed.scope,
            displayedScope = displayed.scope,
            selectedIndex = index,
            scrollTarget = null,
        )
        launchLatestLoad {
            publishItemOrReload(displayed.manifest, item.id, displayed.scope, scrollTarget = null)
        }
    }

    @RequiresEdt(generateAssertion = false)
    private fun reloadManifest(
        scope: AgentSessionDiffScope,
        preferredItemId: AgentSessionDiffItemIdDto?,
        scrollLine: Int?,
        initialSelectionPolicy: AgentSessionDiffInitialSelectionPolicy,
    ) {
        // The pending metadata refresh targets the old manifest, so it is dropped.
        scopeRefreshJob?.cancel()
        scopeRefreshJob = null
        requestedScope = scope
        _state.value = AgentSessionDiffEditorViewState.Loading(scope)
        launchLatestLoad {
            loadCurrentManifest(scope, preferredItemId, scrollLine, initialSelectionPolicy)
        }
    }

    @RequiresEdt(generateAssertion = false)
    private fun launchLatestLoad(block: suspend () -> Unit) {
        cancelActiveLoad()
        activeLoadJob = tabScope.launch {
            try {
                block()
            } catch (exception: CancellationException) {
                throw exception
            } catch (@Suppress("IncorrectCancellationExceptionHandling") exception: Throwable) {
                // If the job itself was cancelled, this rethrows, so a superseded load never
                // publishes Unavailable.
                currentCoroutineContext().ensureActive()
                LOG.warn("Failed to load the session diff", exception)
                _state.value = AgentSessionDiffEditorViewState.Unavailable(requestedScope)
            }
        }
    }

    private fun cancelActiveLoad() {
        activeLoadJob?.cancel()
        activeLoadJob = null
    }

    /**
     * Retries the whole manifest load while an item load reports a stale generation. Example:
     * attempt one selects A and A's load answers Stale. The retry then asks with hint A under
     * EXTERNAL_ACTIVATION, so A is reselected if still listed. Other failures propagate to
     * launchLatestLoad.
     */
    private suspend fun loadCurrentManifest(
        scope: AgentSessionDiffScope,
        preferredItemId: AgentSessionDiffItemIdDto?,
        scrollLine: Int?,
        initialSelectionPolicy: AgentSessionDiffInitialSelectionPolicy,
    ) {
        // These vars are captured by the flow block, so each retry reads the values set in
        // retryWhen. The lambda itself sets no attempt cap.
        var selectionHint = preferredItemId
        var nextSelectionPolicy = initialSelectionPolicy
        flow {
            emit(
                loadManifestAttempt(
                    scope = scope,
                    preferredItemId = selectionHint,
                    initialSelectionPolicy = nextSelectionPolicy,
                    scrollLine = scrollLine,
                    preserveScrollOnlyForPreferredItem = preferredItemId,
                ),
            )
        }.retryWhen { cause, attempt ->
            // Only a stale manifest is retried, keeping the item the stale attempt had selected.
            val stale = cause as? StaleManifestException ?: return@retryWhen false
            selectionHint = stale.selectedItemId
            nextSelectionPolicy = AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION
            delay(staleRetryDelay(attempt))
            true
        }.collect { outcome ->
            publishManifestOutcome(outcome, scope)
        }
    }

    /**
     * One attempt: fetch the manifest, prune the cache, pick an item, then serve it from the cache
     * or load it. It returns Empty when nothing can be selected.
     */
    private suspend fun loadManifestAttempt(
        scope: AgentSessionDiffScope,
        preferredItemId: AgentSessionDiffItemIdDto?,
        initialSelectionPolicy: AgentSessionDiffInitialSelectionPolicy,
        scrollLine: Int?,
        preserveScrollOnlyForPreferredItem: AgentSessionDiffItemIdDto?,
    ): ManifestLoadOutcome {
        val result = activeLoader.loadManifest(
            AgentSessionDiffLoadRequestDto(
                editorId = editorId(),
                scope = scope,
                preferredItemId = preferredItemId,
            ),
        )
        currentCoroutineContext().ensureActive()
        // Any result other than Loaded ends the attempt as Unavailable.
        val manifest = (result as? AgentSessionDiffManifestResultDto.Loaded)?.manifest
            ?: return ManifestLoadOutcome.Unavailable
        // Pruning here makes the cache lookup below see only entries valid for this generation and
        // item list.
        retainCachedItemsFor(manifest)
        val selectedItemId = selectInitialItem(manifest, preferredItemId, initialSelectionPolicy)
            ?: return ManifestLoadOutcome.Empty(manifest)
        val scrollTarget = scrollLine
            ?.takeIf { selectedItemId == preserveScrollOnlyForPreferredItem }
            ?.let { AgentSessionDiffScrollTarget(selectedItemId.filePath, it) }
        cachedContent(manifest, selectedItemId)?.let { cached ->
            return ManifestLoadOutcome.Ready(manifest, selectedItemId, cached, scrollTarget)
        }
        val selectedIndex = manifest.items.indexOfFirst { it.id == selectedItemId }
        // Published during the attempt, before the outcome is emitted, so the list appears while
        // the item loads.
        _state.value = AgentSessionDiffEditorViewState.ItemLoading(
            manifest = manifest,
            requestedScope = scope,
            displayedScope = manifest.scope,
            selectedIndex = selectedIndex,
            scrollTarget = scrollTarget,
        )
        return when (val itemOutcome = loadItem(manifest, selectedItemId)) {
            is ItemLoadOutcome.Ready -> ManifestLoadOutcome.Ready(
                manifest = manifest,
                selectedItemId = selectedItemId,
                content = itemOutcome.content,
                scrollTarget = scrollTarget,
            )
            // Throwing makes retryWhen in loadCurrentManifest retry with this item as the hint.
            ItemLoadOutcome.Stale -> throw StaleManifestException(selectedItemId)
            ItemLoadOutcome.Unavailable -> ManifestLoadOutcome.Unavailable
        }
    }

    private fun publishManifestOutcome(
        outcome: ManifestLoadOutcome,
        scope: AgentSessionDiffScope,
    ) {
        when (outcome) {
            is ManifestLoadOutcome.Ready -> publishReady(outcome, scope)
            is ManifestLoadOutcome.Empty -> {
                // With no items there is nothing selected, so a later reload has no previous item
                // to prefer.
                selectedItemId = null
                _state.value = AgentSessionDiffEditorViewState.Empty(
                    manifest = outcome.manifest,
                    requestedScope = scope,
                    displayedScope = outcome.manifest.scope,
                )
            }
            ManifestLoadOutcome.Unavailable -> {
                if (scope == AgentSessionDiffScope.LastTurn) {
                    LOG.warn("Last Turn is unavailable for '${logName(row)}'")
                }
                _state.value = AgentSessionDiffEditorViewState.Unavailable(scope)
            }
        }
    }

    /**
     * Finishes a selectFile load. A stale answer falls back to a full manifest reload that prefers
     * the same item and keeps its scroll line.
     */
    private suspend fun publishItemOrReload(
        manifest: AgentSessionDiffManifestDto,
        itemId: AgentSessionDiffItemIdDto,
        scope: AgentSessionDiffScope,
        scrollTarget: AgentSessionDiffScrollTarget?,
    ) {
        when (val itemOutcome = loadItem(manifest, itemId)) {
            is ItemLoadOutcome.Ready -> {
                publishReady(
                    outcome = ManifestLoadOutcome.Ready(manifest, itemId, itemOutcome.content, scrollTarget),
                    scope = scope,
                )
            }
            ItemLoadOutcome.Stale -> {
                loadCurrentManifest(
                    scope = scope,
                    preferredItemId = itemId,
                    scrollLine = scrollTarget?.line,
                    initialSelectionPolicy = AgentSessionDiffInitialSelectionPolicy.KEEP_CURRENT_SELECTION,
                )
            }
            ItemLoadOutcome.Unavailable -> {
                _state.value = AgentSessionDiffEditorViewState.Unavailable(scope)
            }
        }
    }

    /**
     * Sends the manifest's generation and scope, so the loader can answer Stale when its data
     * moved past this manifest.
     */
    private suspend fun loadItem(
        manifest: AgentSessionDiffManifestDto,
        itemId: AgentSessionDiffItemIdDto,
    ): ItemLoadOutcome {
        val result = activeLoader.loadItem(
            AgentSessionDiffItemLoadRequestDto(
                editorId = editorId(),
                generation = manifest.generation,
                itemId = itemId,
                scope = manifest.scope,
            ),
        )
        currentCoroutineContext().ensureActive()
        if (result == AgentSessionDiffItemLoadResultDto.Stale) return ItemLoadOutcome.Stale
        // Anything neither Stale nor Loaded counts as Unavailable.
        val loaded = result as? AgentSessionDiffItemLoadResultDto.Loaded
            ?: return ItemLoadOutcome.Unavailable
        val descriptor = manifest.items.firstOrNull { it.id == itemId }
        // A response is accepted only for an item listed in the manifest whose id matches and
        // whose normalized path equals the id's file path; otherwise it is dropped.
        if (
            descriptor == null ||
            loaded.content.id != descriptor.id ||
            loaded.content.path.normalizeAirPath() != descriptor.id.filePath.normalizeAirPath()
        ) {
            LOG.warn("Discarded mismatched session diff item response for '$itemId'")
            return ItemLoadOutcome.Unavailable
        }
        return ItemLoadOutcome.Ready(loaded.content)
    }

    /**
     * Callers take the selected id from the same manifest, so the descriptor lookup is expected to
     * succeed. It caches the content, records the selection and publishes Ready.
     */
    private fun publishReady(
        outcome: ManifestLoadOutcome.Ready,
        scope: AgentSessionDiffScope,
    ) {
        val descriptor = checkNotNull(outcome.manifest.items.firstOrNull { it.id == outcome.selectedItemId })
        cacheContent(outcome.manifest, descriptor.id, outcome.content)
        selectedItemId = descriptor.id
        _state.value = AgentSessionDiffEditorViewState.Ready(
            manifest = outcome.manifest,
            requestedScope = scope,
            displayedScope = outcome.manifest.scope,
            selectedIndex = outcome.manifest.items.indexOf(descriptor),
            content = outcome.content,
            scrollTarget = outcome.scrollTarget,
        )
    }

    /**
     * Swaps in a refreshed manifest, for its scope list, only when scope and items are unchanged.
     * Only a Ready, ItemLoading or Empty state still showing the previous manifest is updated; any
     * other state is left as is.
     */
    private fun publishRefreshedScopes(
        previous: AgentSessionDiffManifestDto,
        refreshed: AgentSessionDiffManifestDto,
    ) {
        if (refreshed.scope != previous.scope || refreshed.items != previous.items) return
        _state.value = when (val current = _state.value) {
            is AgentSessionDiffEditorViewState.Ready ->
                current.takeIf { it.manifest == previous }?.copy(manifest = refreshed) ?: current
            is AgentSessionDiffEditorViewState.ItemLoading ->
                current.takeIf { it.manifest == previous }?.copy(manifest = refreshed) ?: current
            is AgentSessionDiffEditorViewState.Empty ->
                current.takeIf { it.manifest == previous }?.copy(manifest = refreshed) ?: current
            else -> current
        }
    }

    /**
     * The cache key is scope, turn report entry and manifest generation. A different key empties
     * the cache, including on the first call. The same key drops only entries whose ids the
     * manifest no longer lists.
     */
    private fun retainCachedItemsFor(manifest: AgentSessionDiffManifestDto) {
        val generation = AgentSessionDiffCacheGeneration(manifest.scope, turnReportEntryId, manifest.generation)
        if (cachedGeneration != generation) {
            cachedGeneration = generation
            cachedItems.clear()
            cachedTextSize = 0L
            return
        }
        val ids = manifest.items.mapTo(HashSet()) { it.id }
        val iterator = cachedItems.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key !in ids) {
                cachedTextSize -= entry.value.textBytes
                iterator.remove()
            }
        }
    }

    /**
     * The read goes through the access-ordered map, so a hit also marks the entry most recently
     * used.
     */
    private fun cachedContent(
        manifest: AgentSessionDiffManifestDto,
        itemId: AgentSessionDiffItemIdDto,
    ): AgentSessionDiffItemContentDto? {
        retainCachedItemsFor(manifest)
        return cachedItems[itemId]?.content
    }

    /**
     * Stores content under the count and byte limits. Example: with limit 4 and A to D cached,
     * adding E evicts the least recently used. With an 8 MiB limit, 7 MiB cached plus a 2 MiB
     * entry evicts until the total is at most 8 MiB.
     */
    private fun cacheContent(
        manifest: AgentSessionDiffManifestDto,
        itemId: AgentSessionDiffItemIdDto,
        content: AgentSessionDiffItemContentDto,
    ) {
        retainCachedItemsFor(manifest)
        val entry = CachedItemContent(content, content.textBytes())
        // Any old entry for the id is removed first, so an oversized replacement leaves the id
        // uncached rather than stale.
        cachedItems.remove(itemId)?.let { cachedTextSize -= it.textBytes }
        if (entry.textBytes > cachedTextBytes) return
        cachedItems[itemId] = entry
        cachedTextSize += entry.textBytes
        // Evict least recently used entries until both limits hold.
        while (cachedItems.size > cachedItemCount || cachedTextSize > cachedTextBytes) {
            // The new entry is last in access order and alone meets both limits, so eviction stops
            // before it and next never runs on an empty map.
            val iterator = cachedItems.entries.iterator()
            val eldest = iterator.next()
            cachedTextSize -= eldest.value.textBytes
            iterator.remove()
        }
    }

    /**
     * Each candidate counts only if the manifest lists it. External activation prefers the
     * requested file; otherwise the previous selection wins, then the backend's choice, then the
     * first item. Null means the manifest has no items.
     */
    private fun selectInitialItem(
        manifest: AgentSessionDiffManifestDto,
        preferredItemId: AgentSessionDiffItemIdDto?,
        initialSelectionPolicy: AgentSessionDiffInitialSelectionPolicy,
    ): AgentSessionDiffItemIdDto? {
        val preferred = preferredItemId.takeIf { id -> manifest.items.any { it.id == id } }
        val previous = selectedItemId.takeIf { id -> manifest.items.any { it.id == id } }
        val backend = manifest.selectedItemId.takeIf { id -> id != null && manifest.items.any { it.id == id } }
        val first = manifest.items.firstOrNull()?.id
        return when (initialSelectionPolicy) {
            AgentSessionDiffInitialSelectionPolicy.EXTERNAL_ACTIVATION ->
                preferred ?: previous ?: backend ?: first
            else ->
                previous ?: preferred ?: backend ?: first
        }
    }

    /**
     * Row and turn report entry id identify this editor in every loader request.
     */
    private fun editorId(): AgentSessionDiffEditorIdDto =
        AgentSessionDiffEditorIdDto(row, turnReportEntryId)
}
