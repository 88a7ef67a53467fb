package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.data.backend.CodeNoteAggregateKey
import com.intellij.air.codeNotes.data.backend.CodeNoteParentBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * [CodeNoteParentBinding] for a live agent session over its storage-bound [targets]. Its [reachableKeys] are the
 * aggregate keys of those targets.
 */
internal data class AgentSessionParentBinding(
  val targets: List<AgentSessionNoteTarget>,
) : CodeNoteParentBinding {
  /** The storage binding of every target, without duplicates. */
  val bindings: Set<AgentSessionNoteStorageBinding> =
    targets.mapTo(LinkedHashSet()) { AgentSessionCodeNotesStore.binding(it) }

  /** Parent → key over [targets]; if a parent appears more than once, its last target wins. */
  private val keys: Map<CodeNoteParentRef, CodeNoteAggregateKey> = targets.associate {
    // Keys come from the same binding call as bindings, so keyOf and bindings agree for each
    // target.
    it.parent to AgentSessionCodeNotesStore.binding(it).key
  }

  /**
   * The inverse: key → parent. A key with several parents maps to the one with the smallest parent id, so the result
   * does not depend on the order of [targets].
   */
  private val parents: Map<CodeNoteAggregateKey, CodeNoteParentRef> = targets
    .sortedBy { it.parent.parentId }
    .let { lanes ->
      val byKey = linkedMapOf<CodeNoteAggregateKey, CodeNoteParentRef>()
      // putIfAbsent keeps the first target per key. After the stable sort, that is the smallest
      // parent id. Equal ids fall back to their order in targets.
      lanes.forEach { target -> byKey.putIfAbsent(AgentSessionCodeNotesStore.binding(target).key, target.parent) }
      byKey
    }

  /**
   * Emits once and completes: a fixed set taken at construction. toSet collapses a key shared by
   * several parents.
   */
  override val reachableKeys: Flow<Set<CodeNoteAggregateKey>> = flowOf(keys.values.toSet())

  /**
   * Null for a parent that is not among targets.
   */
  override fun keyOf(parent: CodeNoteParentRef): CodeNoteAggregateKey? = keys[parent]

  override fun parentOf(key: CodeNoteAggregateKey): CodeNoteParentRef? = parents[key]
}
