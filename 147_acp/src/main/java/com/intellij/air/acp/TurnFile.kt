package com.intellij.air.acp

import com.intellij.air.session.analysis.SessionFileEditKind

/**
 * One step of a file's edit within a turn. Combines with a later step through then() so the net
 * change across the turn is kept.
 */
private class TurnFile(val kind: SessionFileEditKind, val oldText: String?, val newText: String?) {
  /** Applies another step of the turn to this result; null once CREATE + DELETE have cancelled out. */
  fun then(existsAfter: Boolean, newText: String?): TurnFile? {
    // Any kind other than CREATE means the file already existed before the turn.
    val existedBefore = kind != SessionFileEditKind.CREATE
    return when {
      !existedBefore && !existsAfter -> null
      !existedBefore -> TurnFile(SessionFileEditKind.CREATE, null, newText)
      !existsAfter -> TurnFile(SessionFileEditKind.DELETE, oldText, null)
      // Once the original text is unknown, the new text is dropped as well, leaving a MODIFY with
      // no texts.
      oldText == null -> TurnFile(SessionFileEditKind.MODIFY, null, null)
      else -> TurnFile(SessionFileEditKind.MODIFY, oldText, newText)
    }
  }
}
