package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.openapi.ui.popup.ListPopupStepEx
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.ui.popup.list.FilterableListPopupStep
import com.intellij.util.ui.StatusText
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon

/**
 * [ListPopupStep] behind the "Add Context" popup.
 *
 * The root level lists sources, groups, actions and quick items. Source and group rows can be
 * entered as sections, and source sections can be drilled into folders.
 */
internal class AgentPromptAddContextStep(
  private val model: AgentPromptAddContextPopupModel,
  private val sources: List<AgentPromptManualContextSourceBridge>,
  private val groups: List<AgentPromptAddContextGroup>,
  private val actions: List<AgentPromptAddContextAction> = emptyList(),
  private val queryRunner: AgentPromptAddContextQueryRunner = readActionQueryRunner,
) : BaseListPopupStep<AgentPromptAddContextRow>(
  null,
  buildAddContextRootRows(model, sources, groups, actions),
), ListPopupStepEx<AgentPromptAddContextRow>, FilterableListPopupStep<AgentPromptAddContextRow> {

  /**
   * Listeners are iterated in replaceRows; a copy-on-write list lets a listener add or remove
   * listeners during onModelChanged without a ConcurrentModificationException.
   */
  private val listeners: CopyOnWriteArrayList<ListPopupStep.ListPopupModelListener> = CopyOnWriteArrayList()
  private var quickItems: List<AgentPromptAddContextQuickItems> = emptyList()
  private var section: AgentPromptAddContextSection? = null
  private var filter: String = ""
  private var query: AgentPromptAddContextQuery? = null
  private var groupQuery: AgentPromptAddContextQuery? = null
  private var emptyText: StatusText? = null
  private var pendingSelectScopeId: String? = null

  /** Called after [replaceRows] swaps the list. */
  @JvmField
  var onRowsChanged: (() -> Unit)? = null

  internal val inSection: Boolean get() = section != null

  override fun getTextFor(value: AgentPromptAddContextRow): String = value.text
  override fun getIconFor(value: AgentPromptAddContextRow): Icon? = value.icon
  override fun getSecondaryTextFor(value: AgentPromptAddContextRow): String? = value.secondaryText
  override fun getTooltipTextFor(value: AgentPromptAddContextRow): String? = value.secondaryText
  override fun getSeparatorAbove(value: AgentPromptAddContextRow): ListSeparator? =
    value.separatorAbove?.let { ListSeparator(it) }

  override fun hasSubstep(selectedValue: AgentPromptAddContextRow): Boolean = selectedValue.hasSubItems

  override fun isSpeedSearchEnabled(): Boolean = true

  override fun isAutoSelectionEnabled(): Boolean = false

  // Rows are never hidden by speed search; filtering rebuilds the list instead.
  override fun canBeHidden(value: AgentPromptAddContextRow): Boolean = false

  // Status text used to show the loading / no-matches messages.
  fun setEmptyText(emptyText: StatusText) {
    this.emptyText = emptyText
  }

  override fun addListener(listener: ListPopupStep.ListPopupModelListener) {
    listeners.add(listener)
  }

  override fun removeListener(listener: ListPopupStep.ListPopupModelListener) {
    listeners.remove(listener)
  }

  override fun onChosen(selectedValue: AgentPromptAddContextRow, finalChoice: Boolean): PopupStep<*>? {
    // Rows with sub-items are entered through enterSection or enterFolder, so choosing one never
    // returns a nested step.
    if (selectedValue.hasSubItems) return FINAL_CHOICE
    return when (selectedValue) {
      is AgentPromptAddContextSourceRow -> doFinalStep { model.onSourceChosen(selectedValue.source) }
      is AgentPromptAddContextItemRow -> doFinalStep { selectedValue.onChosen() }
      // Group and folder rows are containers; choosing them does nothing here.
      is AgentPromptAddContextGroupRow, is AgentPromptAddContextFolderRow -> FINAL_CHOICE
    }
  }

  /** Drills into [row]'s section. Returns false if there is nothing to drill into. */
  internal fun enterSection(row: AgentPromptAddContextRow): Boolean {
    val newSection = when {
      !row.hasSubItems -> null
      // Without a project there is no source section to build, so the row cannot be entered and
      // false is returned.
      row is AgentPromptAddContextSourceRow -> model.project?.let { AgentPromptAddContextSection.Source(row.source, it) }
      row is AgentPromptAddContextGroupRow -> AgentPromptAddContextSection.Group(row.group)
      else -> null
    } ?: return false
    // Stops the load of a previously opened group before the section is replaced.
    cancelGroupQuery()
    section = newSection
    filter = ""
    refreshRows()
    return true
  }

  /** Steps into the folder [row] points at: push its crumb, then list its children. */
  internal fun enterFolder(row: AgentPromptAddContextRow): Boolean {
    if (row !is AgentPromptAddContextFolderRow) return false
    val source = section as? AgentPromptAddContextSection.Source ?: return false
    // A folder row without a child scope id cannot be entered.
    val childScopeId = row.quickItem.childScopeId ?: return false
    source.folderStack.addLast(AgentPromptAddContextFolderCrumb(childScopeId, row.quickItem))
    filter = ""
    refreshRows()
    return true
  }

  /**
   * Pops one source folder level; with no folder crumbs left it returns to the root list.
   */
  internal fun navigateBack(): Boolean {
    val currentSection = section
    if (currentSection is AgentPromptAddContextSection.Source && currentSection.folderStack.isNotEmpty()) {
      val left = currentSection.folderStack.removeLast()
      // The popped crumb's scope id lets the caller put the cursor back on the folder just left.
      pendingSelectScopeId = left.scopeId
      filter = ""
      refreshRows()
      return true
    }
    return exitSection()
  }

  /** Scope id the cursor should land on after a back-navigation. */
  internal fun peekPendingSelectScopeId(): String? = pendingSelectScopeId
  internal fun clearPendingSelectScopeId() {
    pendingSelectScopeId = null
  }

  /** Steps back to the source list. Returns whether a step actually happened. */
  internal fun exitSection(): Boolean {
    if (section == null) return false
    cancelGroupQuery()
    section = null
    filter = ""
    refreshRows()
    return true
  }

  // A null filter is treated as empty.
  fun updateFilter(f: String?) {
    val updated = f.orEmpty()
    // An unchanged filter would only restart the same query, so it is ignored.
    if (updated == filter) return
    filter = updated
    refreshRows()
  }

  /**
   * Updates the quick items shown on the root page; rows are refreshed only while at the root.
   */
  internal fun setQuickItems(items: List<AgentPromptAddContextQuickItems>) {
    // Skips a rebuild when there was nothing and still is nothing; any other update, even to an
    // empty list, replaces the items.
    if (items.isEmpty() && quickItems.isEmpty()) return
    quickItems = items
    if (section == null) refreshRows()
  }

  override fun canceled() {
    // Pending source and group work is cancelled before the model is told the popup closed.
    query?.cancel()
    query = null
    cancelGroupQuery()
    model.onCancelled()
    super.canceled()
  }

  private fun cancelGroupQuery() {
    groupQuery?.cancel()
    groupQuery = null
  }

  /**
   * Rebuilds the rows for the current section and filter. Source queries run through [queryRunner]
   * and apply their rows only if the same source and filter are still active.
   */
  private fun refreshRows() {
    // Each refresh supersedes the previous source query, so it is cancelled before any new rows
    // are built.
    query?.cancel()
    query = null
    when (val s = section) {
      null -> {
        showEmptyText(false)
        replaceRows(rootRows())
      }

      is AgentPromptAddContextSection.Group -> {
        val group = s.group
        val loadItems = group.loadItems
        // Items not loaded yet: show the loading text, request the load once and refresh when it completes.
        if (!group.isLoaded.invoke() && loadItems != null) {
          showEmptyText(true)
          replaceRows(emptyList())
          // The flag lives on the section object, so later refreshes (for example, filter changes
          // while loading) do not start a second load for the same section.
          if (!s.loadRequested) {
            s.loadRequested = true
            groupQuery = loadItems.invoke {
              // Only refresh if this section is still the active one.
              if (section === s) refreshRows()
            }
          }
          return
        }
        showEmptyText(false)
        replaceRows(buildAddContextGroupRows(group, filter))
      }

      is AgentPromptAddContextSection.Source -> {
        // Captured so the completion callback can compare it against the filter that is current
        // when the rows arrive.
        val requestedFilter = filter
        // The list is emptied and the loading text shown until the query delivers its rows.
        showEmptyText(true)
        replaceRows(emptyList())
        query = queryRunner.run(
          { querySourceRows(model, s, requestedFilter) },
          { rows ->
            if (section === s && filter == requestedFilter) {
              showEmptyText(false)
              replaceRows(rows)
            }
          },
        )
      }
    }
  }

  private fun rootRows(): List<AgentPromptAddContextRow> {
    // A blank filter, including whitespace only, shows every root row and all quick items
    // unfiltered.
    if (filter.isBlank()) {
      return buildAddContextRootRows(model, sources, groups, actions, quickItems)
    }
    val filteredSources = sources.filter { matchesFilter(it.displayName, filter) }
    val filteredGroups = groups.filter { matchesFilter(it.text, filter) }
    val filteredActions = actions.filter {
      matchesFilter(it.text, filter) || matchesFilter(it.secondaryText, filter)
    }
    val filteredQuickItems = quickItems.mapNotNull { slot ->
      val items = slot.items.filter { it.matches(filter) }
      // Quick-item slots with no matching items are dropped rather than shown empty.
      items.takeIf { it.isNotEmpty() }?.let { AgentPromptAddContextQuickItems(slot.source, it) }
    }
    return buildAddContextRootRows(model, filteredSources, filteredGroups, filteredActions, filteredQuickItems)
  }

  private fun showEmptyText(loading: Boolean) {
    emptyText?.text = AgentPromptBundle.message(
      if (loading) "popup.add.context.loading.text" else "popup.add.context.no.matches.text",
    )
  }

  internal fun replaceRows(rows: List<AgentPromptAddContextRow>) {
    // The base step's list is mutated in place, then listeners are told to re-read it.
    values.clear()
    values.addAll(rows)
    for (listener in listeners) listener.onModelChanged()
    onRowsChanged?.invoke()
  }
}
