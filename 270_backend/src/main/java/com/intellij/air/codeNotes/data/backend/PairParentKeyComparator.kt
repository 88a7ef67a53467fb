/*
 * Orders key-to-parent pairs by type id, then parent id, then key value, with one text comparison
 * of the joined strings.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import kotlin.comparisons.compareValues

internal class PairParentKeyComparator : Comparator<Pair<CodeNoteAggregateKey, CodeNoteParentRef>> {
  override fun compare(a: Pair<CodeNoteAggregateKey, CodeNoteParentRef>, b: Pair<CodeNoteAggregateKey, CodeNoteParentRef>): Int {
    // The comparison is textual, so parent ids 10 and 2 give t/10/k before t/2/k.
    return compareValues(
      "${a.second.typeId}/${a.second.parentId}/${a.first.value}",
      "${b.second.typeId}/${b.second.parentId}/${b.first.value}",
    )
  }
}
