package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef

/**
 * The default aggregate identity: the aggregate key is the parent's `typeId/parentId`.
 */
internal object DefaultCodeNoteAggregateKeys {

  /**
   * Returns the aggregate key for [parent], or `null` when the parent's type or domain id
   * cannot be represented as one safe storage file name.
   */
  internal fun keyOf(parent: CodeNoteParentRef): CodeNoteAggregateKey? {
    // Each part becomes a directory or file name in the store (see pathOf), so both must pass the
    // check.
    if (!JsonCodeNotesStore.isFileNameSafe(parent.typeId) ||
        !JsonCodeNotesStore.isFileNameSafe(parent.parentId)) {
      return null
    }
    return CodeNoteAggregateKey("${parent.typeId}/${parent.parentId}")
  }

  /**
   * Inverse of [keyOf]. Returns null for a malformed key; the "safe" check on both parts keeps
   * malformed input from reaching the store.
   */
  internal fun parentOf(key: CodeNoteAggregateKey): CodeNoteParentRef? {
    // For example, "issue/42" gives ["issue", "42"]. "a/b/c" and a key with no slash fail the size
    // check below.
    val parts = key.value.split('/')
    if (parts.size != 2) return null
    val (typeId, parentId) = parts
    // Checked again because a key may not have come from keyOf.
    if (!JsonCodeNotesStore.isFileNameSafe(typeId) ||
        !JsonCodeNotesStore.isFileNameSafe(parentId)) {
      return null
    }
    return CodeNoteParentRef(typeId, parentId)
  }

  /** Error text for a parent that has no usable key. */
  internal fun unusableParentMessage(parent: CodeNoteParentRef): String =
    "parent id is not safe for the JSON store: ${parent.typeId}/${parent.parentId}"
}
