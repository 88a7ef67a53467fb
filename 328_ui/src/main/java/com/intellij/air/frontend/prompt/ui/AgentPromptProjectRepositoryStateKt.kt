/*
 * Module-internal logger under AgentPromptProjectRepositoryState's class name, used when a refresh
 * fails.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(AgentPromptProjectRepositoryState::class.java)
