/*
 * Prunes a parent-to-children load-state map after nodes are deleted. It first gathers the deleted
 * ids plus their loaded descendants breadth-first. It then drops the entries keyed by those ids
 * and strips deleted ids from the remaining Loaded child lists.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.ui.viewmodel.FigmaNodeTreeViewModel.NodeLoadState
import kotlin.collections.ArrayDeque

internal fun figmaNodeTreeChildrenWithout(
    childrenState: Map<String, NodeLoadState>,
    deletedNodeIds: Set<String>,
): Map<String, NodeLoadState> {
    if (deletedNodeIds.isEmpty() || childrenState.isEmpty()) {
        return childrenState
    }

    // For {root: Loaded[a,b], a: Loaded[c]} and deleted {a}, this yields {a, c}, so entry a is
    // dropped and root becomes Loaded[b].
    val removedNodeIds = unreachableFrom(childrenState, deletedNodeIds)
    var changed = false
    val next = LinkedHashMap<String, NodeLoadState>(childrenState.size)
    childrenState.forEach { (parentId, state) ->
        if (parentId in removedNodeIds) {
            changed = true
            return@forEach
        }
        val updatedState = state.without(deletedNodeIds)
        // This identity check works because without returns the same instance when it filters
        // nothing.
        changed = changed || updatedState !== state
        next[parentId] = updatedState
    }
    // The original map instance is kept when no entry was dropped or changed.
    return if (changed) next else childrenState
}

// Collects the deleted nodes together with every loaded descendant of them.
private fun unreachableFrom(
    childrenState: Map<String, NodeLoadState>,
    deletedNodeIds: Set<String>,
): Set<String> {
    val reachableToDelete = deletedNodeIds.toMutableSet()
    val queue = ArrayDeque<String>().apply { addAll(deletedNodeIds) }
    while (queue.isNotEmpty()) {
        // Nodes without a Loaded entry have no known children to follow.
        val loaded = childrenState[queue.removeFirst()] as? NodeLoadState.Loaded ?: continue
        loaded.children.forEach { child ->
            if (reachableToDelete.add(child.ref.id)) {
                queue.addLast(child.ref.id)
            }
        }
    }
    return reachableToDelete
}

private fun NodeLoadState.without(deletedNodeIds: Set<String>): NodeLoadState {
    val loaded = this as? NodeLoadState.Loaded ?: return this
    val children = loaded.children.filterNot { it.ref.id in deletedNodeIds }
    return if (children.size == loaded.children.size) this else NodeLoadState.Loaded(children)
}
