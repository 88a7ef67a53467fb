/*
 * Suspend operations that report or clear attachment storage, both returning an
 * AgentPromptAttachmentStoreUsage.
 */
package com.intellij.air.backend.prompt.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public interface AgentPromptAttachmentStoreService {
  public suspend fun usage(): AgentPromptAttachmentStoreUsage

  public suspend fun clear(): AgentPromptAttachmentStoreUsage
}
