package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.project.Project

import java.awt.Component

import org.jetbrains.annotations.ApiStatus

/**
 * Composer actions that the prompt completion can run by id.
 */
@ApiStatus.Internal
interface AgentPromptComposerActionService {
  /** Whether the action with [actionId] is available. */
  fun isAvailable(actionId: String): Boolean
  /** Performs the action with [actionId] for the [composer]. */
  fun perform(actionId: String, project: Project, composer: Component): Boolean
}
