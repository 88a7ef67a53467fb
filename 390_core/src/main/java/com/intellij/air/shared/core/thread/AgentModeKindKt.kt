/*
 * Maps each agent mode kind to a launch mode: FULL_ACCESS keeps full access, while STANDARD, PLAN
 * and AUTO_REVIEW use DEFAULT.
 */
package com.intellij.air.shared.core.thread

import org.jetbrains.annotations.ApiStatus

@get:ApiStatus.Internal
val AgentModeKind.launchMode: AgentThreadLaunchMode
  get() = when (this) {
    AgentModeKind.STANDARD,
    AgentModeKind.PLAN,
    AgentModeKind.AUTO_REVIEW,
      -> AgentThreadLaunchMode.DEFAULT

    AgentModeKind.FULL_ACCESS ->
      AgentThreadLaunchMode.FULL_ACCESS
  }
