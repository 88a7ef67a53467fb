package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.annotations.ApiStatus

/**
 * The identity parent binding: the aggregate identity is the parent's own identity
 * (`typeId/parentId`).
 */
@ApiStatus.Internal
object IdentityCodeNoteParentBinding : CodeNoteParentBinding {
  private val LOG = Logger.getInstance(IdentityCodeNoteParentBinding::class.java)

  /**
   * Parents that failed key validation, already logged once, so each unusable parent is
   * reported only on its first occurrence.
   */
  private val unusableParents = ConcurrentHashMap.newKeySet<CodeNoteParentRef>()

  override fun keyOf(parent: CodeNoteParentRef): CodeNoteAggregateKey? =
    DefaultCodeNoteAggregateKeys.keyOf(parent) ?: run {
      // add returns true only for the first insertion, so each parent is logged once even across
      // threads. The set is never cleared.
      if (unusableParents.add(parent)) {
        LOG.error(DefaultCodeNoteAggregateKeys.unusableParentMessage(parent))
      }
      null
    }

  /**
   * Unlike keyOf, a malformed key returns null without logging.
   */
  override fun parentOf(key: CodeNoteAggregateKey): CodeNoteParentRef? =
    DefaultCodeNoteAggregateKeys.parentOf(key)

  /**
   * Always emits a single null and then completes.
   */
  override val reachableKeys: Flow<Set<CodeNoteAggregateKey>?>
    get() = flowOf(null)
}
