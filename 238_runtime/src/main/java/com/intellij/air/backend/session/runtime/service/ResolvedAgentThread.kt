/*
 * Pairs an agent thread with its project directory, which may be null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ResolvedAgentThread(
    val thread: AgentThread,
    val projectDirectory: String?,
)
