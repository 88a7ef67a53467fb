package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.shared.core.identity.SessionRowId
import kotlin.jvm.JvmField

/**
 * A paused session: the kind of pause, the session title and its row.
 */
data class SolitairePause(
  @JvmField val kind: SolitairePauseKind,
  @JvmField val sessionTitle: String,
  @JvmField val rowId: SessionRowId,
)
