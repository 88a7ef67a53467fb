/*
 * Immutable value describing one activity notification to show: its bucket, title and text, the
 * session it targets, the occurrence that triggered it and the sound to play.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.sound.AirSound
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.AgentThreadActivityBucket
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence

data class AgentThreadsActivityNotification(
  @JvmField val bucket: AgentThreadActivityBucket,
  @JvmField val title: String,
  @JvmField val text: String,
  @JvmField val target: AgentSessionAddress,
  @JvmField val sessionId: SessionId,
  @JvmField val occurrence: AgentSessionActivityOccurrence,
  @JvmField val sound: AirSound,
)
