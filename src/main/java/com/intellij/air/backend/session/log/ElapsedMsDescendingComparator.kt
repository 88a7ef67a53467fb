/*
 * Sorts replay diagnostics by elapsedMs, largest first, because the operands are swapped in
 * compare.
 */
package com.intellij.air.backend.session.log

internal class ElapsedMsDescendingComparator : Comparator<ListProjectionReplayDiagnostic> {
  override fun compare(a: ListProjectionReplayDiagnostic, b: ListProjectionReplayDiagnostic): Int = b.elapsedMs.compareTo(a.elapsedMs)
}
