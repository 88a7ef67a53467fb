/*
 * Declares one query: whether a thread under a launch target is hosted in the session tool window.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public interface AgentSessionViewHostService {
  public fun isHostedInSessionToolWindow(launchTargetId: String, threadId: String): Boolean
}
