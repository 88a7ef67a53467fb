/*
 * Snapshot of what the outgoing-commits panel renders: the cached entry, whether loading runs,
 * whether a target exists, and the optional key.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadOutgoingCommitsEntry
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey

import kotlin.jvm.JvmField

data class AgentThreadsOutgoingCommitsPanelState(
  @JvmField val entry: AgentThreadOutgoingCommitsEntry?,
  @JvmField val loading: Boolean,
  @JvmField val hasTarget: Boolean,
  @JvmField val key: AgentThreadOutgoingCommitsKey? = null,
)
