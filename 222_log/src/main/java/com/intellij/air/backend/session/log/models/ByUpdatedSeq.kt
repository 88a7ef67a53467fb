/*
 * Orders SessionFailureState values by updatedSeq ascending, using that field's own compareTo, so
 * equal sequences compare as zero.
 */
package com.intellij.air.backend.session.log.models

import java.util.Comparator

internal class ByUpdatedSeq : Comparator<SessionFailureState> {
  override fun compare(a: SessionFailureState, b: SessionFailureState): Int = a.updatedSeq.compareTo(b.updatedSeq)
}
