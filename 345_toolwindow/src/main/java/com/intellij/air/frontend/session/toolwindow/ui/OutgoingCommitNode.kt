/*
 * Wraps an outgoing commit as a tree node object whose text is the commit subject.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadOutgoingCommit
import kotlin.jvm.JvmField

internal data class OutgoingCommitNode(
  @JvmField val commit: AgentThreadOutgoingCommit,
) {
  override fun toString(): String = commit.subject
}
