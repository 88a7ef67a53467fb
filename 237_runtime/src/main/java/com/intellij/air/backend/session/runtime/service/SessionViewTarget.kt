/*
 * Closed set of thread targets for a session view, so a when over it must cover both cases.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentPendingThreadMetadata
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.LocalSessionIdentity

internal sealed interface SessionViewTarget {
  /**
   * New thread keyed by a string identity; other fields optional.
   */
  data class NewThread(
    @JvmField val identity: String,
    @JvmField val threadTitle: String? = null,
    @JvmField val pendingMetadata: AgentPendingThreadMetadata? = null,
    @JvmField val localSessionIdentity: LocalSessionIdentity? = null,
    @JvmField val showsDraft: Boolean = false,
  ) : SessionViewTarget

  /**
   * Resumes an existing thread.
   */
  data class ResumedThread(
    @JvmField val thread: AgentThread,
  ) : SessionViewTarget
}
