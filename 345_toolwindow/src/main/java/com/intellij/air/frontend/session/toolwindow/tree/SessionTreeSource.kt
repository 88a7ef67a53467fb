package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary

/**
 * A source item that can be rendered by the tree: either a loaded session summary
 * or a pending session. Pending sessions use their update time as display order.
 */
internal sealed interface SessionTreeSource {
  /**
   * Both variants expose the same id, so pending and loaded items can be matched.
   */
  val id: SessionId
  val updatedAtMs: Long
  val displayOrderAtMs: Long

  data class Loaded(val session: SessionSummary) : SessionTreeSource {
    override val id: SessionId get() = session.id
    override val updatedAtMs: Long get() = session.updatedAtMs
    override val displayOrderAtMs: Long get() = session.displayOrderAtMs
  }

  data class Pending(val session: SessionTreePendingSession) : SessionTreeSource {
    override val id: SessionId get() = session.id
    override val updatedAtMs: Long get() = session.updatedAtMs
    /**
     * A pending session has no separate display order, so its update time is used; changing
     * updatedAtMs also moves it in the tree.
     */
    override val displayOrderAtMs: Long get() = session.updatedAtMs
  }
}
