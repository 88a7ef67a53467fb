/*
 * Default delay in milliseconds before AgentThreadWorkspaceLoadRunner publishes loading states.
 */
package com.intellij.air.backend.session.runtime.service

internal const val DEFAULT_AGENT_SESSION_LOADING_DELAY_MS: Long = 300L
