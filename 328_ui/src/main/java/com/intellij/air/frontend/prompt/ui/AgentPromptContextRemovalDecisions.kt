/*
 * Works out what remains of the prompt context after the user removes an entry. The entry list
 * loses the removed entry and every entry below its logical item, found by a breadth-first walk
 * over logical parent links. Separately, the manual-item map loses the entry's backing item under
 * its manual source. Both functions return their very input object when no matching entry or item
 * is found.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import java.util.ArrayDeque

internal object AgentPromptContextRemovalDecisions {
    fun resolveContextEntriesAfterRemoval(entries: List<ContextEntry>, removedEntryId: String): List<ContextEntry> {
        // An unknown id changes nothing: the same list object comes back.
        val removedEntry = entries.firstOrNull { entry -> entry.id == removedEntryId } ?: return entries
        // An entry with no logical item id removes only itself. Otherwise the set holds its item
        // id plus all descendants; for example, A (item a), B (item b, parent a) and C (item c,
        // parent b) give {a, b, c} when A is removed.
        val removedEntryIds = removedEntry.logicalItemId
            ?.let { removedLogicalItemId -> collectContextHierarchyRemovalIds(entries, removedLogicalItemId) }
            ?: emptySet()
        // Matching on the entry id covers a removed entry whose logicalItemId is null. Matching on
        // item id also drops other entries that share a removed item id.
        return entries.filterNot { entry ->
            entry.id == removedEntryId || entry.logicalItemId in removedEntryIds
        }
    }

    fun removeManualContextItem(
        manualItemsBySourceId: Map<String, List<AgentPromptContextItem>>,
        removedEntry: ContextEntry,
    ): Map<String, List<AgentPromptContextItem>> {
        // Entries with no manual source, or whose source has no item list, leave the map
        // untouched.
        val sourceId = removedEntry.manualSourceId ?: return manualItemsBySourceId
        val currentItems = manualItemsBySourceId[sourceId] ?: return manualItemsBySourceId
        val nextItems = currentItems.filterNot { item -> item == removedEntry.backingItem }
        // Equal sizes mean no item equalled the backing item, so the original map is returned
        // rather than a copy.
        if (nextItems.size == currentItems.size) return manualItemsBySourceId
        return manualItemsBySourceId.toMutableMap().apply {
            // A source left with no items is dropped from the map instead of being kept with an
            // empty list.
            if (nextItems.isEmpty()) remove(sourceId) else put(sourceId, nextItems)
        }
    }

    private fun collectContextHierarchyRemovalIds(entries: List<ContextEntry>, rootItemId: String): Set<String> {
        val queue = ArrayDeque<String>()
        val removedItemIds = linkedSetOf<String>()
        queue.addLast(rootItemId)
        while (queue.isNotEmpty()) {
            val itemId = queue.removeFirst()
            // The visited set keeps cyclic parent links, or items reached twice, from being
            // expanded again.
            if (!removedItemIds.add(itemId)) continue
            // Each dequeued id scans every entry; children whose logicalItemId is null are never
            // queued.
            entries.forEach { entry ->
                if (entry.logicalParentItemId == itemId && entry.logicalItemId !in removedItemIds) {
                    entry.logicalItemId?.let(queue::addLast)
                }
            }
        }
        return removedItemIds
    }
}
