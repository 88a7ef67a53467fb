/*
 * Lists the prompt selectors, derives each one's action id from its constant name, and splits them
 * into launch-lane selectors and the rest.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirPromptSelectorId {
  RunMode,
  Project,
  Agent,
  Target,
  Environment,
  Branch,
  AgentOption,
  Surface,
  Model,
  Effort,
  Access,
  Config0,
  Config1,
  Status,
  AiSource;

  val actionId: String
    get() = "Air.Prompt.Select.$name"

  val isLaunchLaneSelector: Boolean
    get() = when (this) {
      RunMode,
      Project,
      Target,
      Environment,
      Branch,
      Surface -> true
      Agent,
      AgentOption,
      Model,
      Effort,
      Access,
      Config0,
      Config1,
      Status,
      AiSource -> false
    }
}
