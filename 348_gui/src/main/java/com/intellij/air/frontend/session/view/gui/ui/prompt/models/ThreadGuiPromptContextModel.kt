/*
 * Tracks the context items attached to one thread's GUI prompt composer and tells listeners
 * whenever that set changes. Items come in by direct addition, token-driven replacement,
 * per-source replacement or manual picker selection, and all of them land in one insertion-ordered
 * map keyed by threadGuiContextKey, so a repeated key is ignored or overwritten instead of
 * duplicated. Reads go through the owned-context state for the target that contextTarget currently
 * returns. User removals consult the chip renderer and the owners registry before items are
 * dropped and their images released, while items consumed by a send are dropped without releasing
 * images.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.frontend.prompt.api.AgentPromptChipRemoveInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextItemExit
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.air.frontend.prompt.api.AgentPromptContextRenderers
import com.intellij.air.frontend.prompt.api.AgentPromptContextResolverService
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptDefaultContextPolicy
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextPickerRequest
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.air.frontend.prompt.api.AgentPromptOwnedContextState
import com.intellij.air.frontend.prompt.api.AgentPromptThreadRoute
import com.intellij.air.frontend.prompt.image.releaseSupersededMaterializedImages
import com.intellij.air.frontend.prompt.ui.availableManualContextSources
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar
import com.intellij.util.EventDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The context state of a single thread GUI prompt.
 *
 * Explicit items are keyed, so adding the same item twice does not duplicate it. Items removed from the composer
 * without submission have their images released.
 */
internal class ThreadGuiPromptContextModel(
  private val project: Project,
  private val promptDocument: Document,
  private val scope: CoroutineScope,
  private val threadRoute: () -> AgentPromptThreadRoute,
  private val contextTarget: () -> AgentPromptContextTarget? = { null },
  private val releaseImages: (List<AgentPromptContextItem>) -> Unit = { items ->
    releaseSupersededMaterializedImages(project, scope, items, emptyList())
  },
) : AirPromptContextModel {
  // The single store that every add and remove path edits; insertion order is the order the
  // explicit items are read back in.
  private val explicitItems = LinkedHashMap<String, AgentPromptContextItem>()
  // Keys installed by the last setTokenContextItems call; the next call removes the ones it no
  // longer lists, even if another path has since stored an item under the same key.
  private var tokenItemKeys = emptySet<String>()
  private val ownedContext = AgentPromptOwnedContextState()
  // Current picker selections per source id, passed back as the initial selection when that
  // source's picker reopens.
  private val manualItemsBySourceId = LinkedHashMap<String, List<AgentPromptContextItem>>()
  private val listeners = EventDispatcher.create(AirPromptContextListener::class.java)

  // Counted by the owned-context state for the current target, so it can differ from the map's
  // size.
  override val explicitContextItemCount: Int
    get() = ownedContext.countForTarget(contextTarget(), explicitItems.values)

  override val explicitContextItems: List<AgentPromptContextItem>
    get() = itemsForCurrentTarget(explicitItems.values)

  fun itemsForCurrentTarget(items: Collection<AgentPromptContextItem>): List<AgentPromptContextItem> {
    return ownedContext.itemsForTarget(contextTarget(), items)
  }

  fun availableManualSources(): List<AgentPromptManualContextSourceBridge> {
    return availableManualContextSources(project)
  }

  fun showManualContextSource(
    source: AgentPromptManualContextSourceBridge,
    dataContext: DataContext,
    anchorComponent: java.awt.Component,
  ) {
    // Built from the caller's data context; the picker's selections go to
    // applyManualContextSelection and its errors to the status bar.
    val invocationData = createInvocationData(dataContext)
    source.showPicker(AgentPromptManualContextPickerRequest(
      invocationProject = project,
      project = project,
      invocationData = invocationData,
      projectBasePath = backendProjectBasePathOrNull(project),
      initiallySelectedItems = manualItemsBySourceId[source.sourceId].orEmpty(),
      anchorComponent = anchorComponent,
      scope = scope,
      onSelected = { item -> applyManualContextSelection(source, item) },
      onError = { message -> StatusBar.Info.set(message, project) },
    ))
  }

  // putIfAbsent keeps the first item per key: adding [a, a2, b] to an empty map, where a2 shares
  // a's key, returns 2 and notifies once.
  fun addItems(items: List<AgentPromptContextItem>): Int {
    var added = 0
    items.forEach { item ->
      if (explicitItems.putIfAbsent(item.threadGuiContextKey(), item) == null) added += 1
    }
    if (added > 0) listeners.multicaster.contextChanged()
    return added
  }

  /**
   * Replaces the token-owned portion of the explicit context; items that were not added through tokens are preserved.
   */
  fun setTokenContextItems(items: List<AgentPromptContextItem>) {
    val nextItemsByKey = items.associateBy { it.threadGuiContextKey() }
    // With previous token keys {x, y} and new items for {y, z}, only x is removed here; y and z
    // are then put.
    var changed = explicitItems.keys.removeAll(tokenItemKeys - nextItemsByKey.keys)
    for ((key, item) in nextItemsByKey) {
      // A put counts as a change only when the stored value was absent or not equal to the new
      // item.
      if (explicitItems.put(key, item) != item) changed = true
    }
    tokenItemKeys = nextItemsByKey.keys
    if (changed) {
      listeners.multicaster.contextChanged()
    }
  }

  /**
   * Replaces the context from [contextSource] while preserving items from other sources.
   *
   * An empty replacement removes every item from [contextSource].
   */
  fun setItemsFromSource(contextSource: String, items: List<AgentPromptContextItem>): Boolean {
    // The source's target is recorded before the map is edited.
    ownedContext.setSourceTarget(contextSource, contextTarget())
    val replacementKeys = items.mapTo(HashSet()) { it.threadGuiContextKey() }
    // Only this source's items missing from the replacement are removed; a later put can still
    // overwrite another source's item that shares a key.
    var changed = explicitItems.entries.removeIf { (key, item) ->
      item.source == contextSource && key !in replacementKeys
    }
    for (item in items) {
      if (explicitItems.put(item.threadGuiContextKey(), item) != item) changed = true
    }
    if (changed) {
      listeners.multicaster.contextChanged()
      return true
    }
    return false
  }

  /**
   * Resolves implicit context that is not also represented by an explicit chip.
   */
  suspend fun automaticContextItemsForSend(
    dataContext: DataContext,
    orderedExplicitItems: List<AgentPromptContextItem> = explicitContextItems,
  ): List<AgentPromptContextItem> {
    // The invocation data is read on the UI dispatcher; collection then continues in the caller's
    // context.
    val invocationData = withContext(Dispatchers.UI) {
      createInvocationData(dataContext)
    }
    val explicitItemKeys = orderedExplicitItems.mapTo(HashSet()) { it.threadGuiContextKey() }
    // Duplicates keep their first occurrence, then any key already among the given explicit items
    // is left out.
    return collectContext(invocationData)
      .distinctBy { item -> item.threadGuiContextKey() }
      .filterNot { item -> item.threadGuiContextKey() in explicitItemKeys }
  }

  override fun removeExplicitContextItem(item: AgentPromptContextItem) {
    // When the item's renderer handles the removal itself, the model leaves the item in place;
    // with no renderer or a false result, removal continues.
    if (claimedByProducer(item)) {
      return
    }
    // Only the part owned by the current target is reported, and just the items the registry
    // returns are removed.
    val removedItems = AgentPromptContextOwners.reportItemsLeavingComposer(
      target = contextTarget(),
      items = itemsForCurrentTarget(listOf(item)),
      exit = AgentPromptContextItemExit.REMOVED_BY_USER,
    )
    removeExplicitItems(removedItems)
  }

  fun clearExplicitContextItems() {
    // Producer-claimed items are skipped before the rest are reported as removed by the user.
    val removableItems = explicitContextItems.filterNot(::claimedByProducer)
    val removedItems = AgentPromptContextOwners.reportItemsLeavingComposer(
      target = contextTarget(),
      items = removableItems,
      exit = AgentPromptContextItemExit.REMOVED_BY_USER,
    )
    removeExplicitItems(removedItems)
  }

  private fun claimedByProducer(item: AgentPromptContextItem): Boolean {
    val renderer = AgentPromptContextRenderers.find(item.rendererId)
    return renderer?.removeChip(AgentPromptChipRemoveInput(project, item)) ?: false
  }

  fun removeExplicitItems(items: List<AgentPromptContextItem>) {
    removeOrConsumeExplicitItems(items, releaseImages = true)
  }

  fun consumeExplicitItemsAfterSend(
    items: List<AgentPromptContextItem>,
    submittedTarget: AgentPromptContextTarget? = contextTarget(),
  ) {
    val currentTarget = contextTarget()
    val transferredItems = if (submittedTarget == currentTarget) {
      // Only items owned by the current target may leave the composer; a submission for another target
      // leaves the current draft's items in place.
      itemsForCurrentTarget(items)
    }
    else {
      // For another target the whole list is reported as submitted to it.
      items
    }
    val remainingItems = AgentPromptContextOwners.reportItemsLeavingComposer(
      target = submittedTarget,
      items = transferredItems,
      exit = AgentPromptContextItemExit.SUBMITTED_TO_AGENT,
    )
    // Reporting happens either way, but the local map changes only for the current target.
    if (submittedTarget != currentTarget) return
    // Unlike removeExplicitItems, the consumed items' images are not released.
    removeOrConsumeExplicitItems(remainingItems, releaseImages = false)
  }

  private fun removeOrConsumeExplicitItems(items: List<AgentPromptContextItem>, releaseImages: Boolean) {
    val keysToRemove = items.mapTo(HashSet()) { it.threadGuiContextKey() }
    // Removal is by key, so whatever is stored under the key goes; keys not present add nothing to
    // the result.
    val removed = keysToRemove.mapNotNull { key -> explicitItems.remove(key) }
    // Removed keys are also dropped from the picker selections, and sources left with none are
    // forgotten, so a reopened picker does not preselect them.
    manualItemsBySourceId.replaceAll { _, selected ->
      selected.filterNot { it.threadGuiContextKey() in keysToRemove }
    }
    manualItemsBySourceId.entries.removeIf { (_, selected) -> selected.isEmpty() }
    if (releaseImages) {
      this.releaseImages(removed)
    }
    // Listeners are told only when at least one entry was removed.
    if (removed.isNotEmpty()) listeners.multicaster.contextChanged()
  }

  override fun addListener(listener: AirPromptContextListener, parentDisposable: Disposable) {
    listeners.addListener(listener, parentDisposable)
  }

  private suspend fun collectContext(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> {
    return project.service<AgentPromptContextResolverService>().collectDefaultContext(invocationData)
  }

  // A fresh timestamp is taken on each call.
  internal fun createInvocationData(dataContext: DataContext): AgentPromptInvocationData {
    return AgentPromptInvocationData(
      project = project,
      actionId = "Air.Chat.Prompt.AddContext",
      actionPlace = null,
      source = "Air.Chat.Prompt",
      timestamp = System.currentTimeMillis(),
      defaultContextPolicy = AgentPromptDefaultContextPolicy.ALLOW_IMPLICIT_CONTEXT,
      values = mapOf(
        "dataContext" to withoutPromptEditor(dataContext),
        "threadRoute" to threadRoute(),
      ),
    )
  }

  fun applyManualContextSelection(
    source: AgentPromptManualContextSourceBridge,
    item: AgentPromptContextItem,
  ) {
    val previous = manualItemsBySourceId[source.sourceId].orEmpty()
    // The source's previous selections are removed and re-added after the new item is appended.
    previous.forEach { explicitItems.remove(it.threadGuiContextKey()) }
    // distinctBy keeps the earlier entry: previous [a, b] plus b2 with b's key gives [a, b].
    val next = (previous + item).distinctBy { it.threadGuiContextKey() }
    manualItemsBySourceId[source.sourceId] = next
    next.forEach { explicitItems[it.threadGuiContextKey()] = it }
    // Images held by the previous selection and not carried into the next are released.
    releaseSupersededMaterializedImages(project, scope, previous, next)
    // Listeners are notified even when the selection ends up unchanged.
    listeners.multicaster.contextChanged()
  }

  private fun withoutPromptEditor(dataContext: DataContext): DataContext {
    // Identity check: the data context is changed only when its editor is editing this prompt's
    // own document.
    if (CommonDataKeys.EDITOR.getData(dataContext)?.document !== promptDocument) return dataContext
    // The snapshot hides the editor, PSI file and virtual file, so context resolution does not
    // treat the prompt editor as the current file.
    return CustomizedDataContext.withSnapshot(dataContext) { sink ->
      sink.setNull(CommonDataKeys.EDITOR)
      sink.setNull(CommonDataKeys.PSI_FILE)
      sink.setNull(CommonDataKeys.VIRTUAL_FILE)
    }
  }
}
