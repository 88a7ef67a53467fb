/*
 * Pairs a loaded agent thread with its workspace and agent ids and an optional session folder;
 * data-class equality compares all four fields.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentSessionFolder

private data class LoadedProjectThread(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  @JvmField val thread: AgentThread,
  @JvmField val folder: AgentSessionFolder?,
)
