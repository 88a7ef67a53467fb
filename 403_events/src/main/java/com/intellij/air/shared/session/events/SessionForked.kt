/*
 * Metadata binding event recording that a session was forked, carrying the fork source plus an
 * optional title and message id.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.session.SessionForkSource

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionForked(
  val source: SessionForkSource,
  val title: String? = null,
  val messageId: String? = null,
) : SessionEventBody.Metadata.Binding {
  override val type: SessionEventType
    get() = SessionEventType.SessionForked
}
