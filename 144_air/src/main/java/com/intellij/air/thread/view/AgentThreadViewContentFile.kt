package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.jetbrains.annotations.ApiStatus

/**
 * File contract describing the thread shown in a Thread View.
 */
@ApiStatus.Internal
interface AgentThreadViewContentFile {
  /**
   * The default topLevelSessionAddresses emits a single value, read when that property is
   * accessed, so later changes are never emitted unless an implementation overrides it.
   */
  val topLevelSessionAddress: AgentSessionAddress?

  val topLevelSessionAddresses: Flow<AgentSessionAddress?>
    get() = flowOf(topLevelSessionAddress)

  val projectPath: String
  val sessionWorkspaceId: SessionWorkspaceId?
  val projectDirectory: String

  /** Unique identity of the thread. */
  val threadIdentity: String

  /** Id of the thread. */
  val threadId: String

  val launchProfile: AgentPromptLaunchProfile?
}
