/*
 * Builds a resume launch spec by running the launch planner on the restore plan's intent.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.openapi.project.Project

private suspend fun resumeLaunchSpec(
  plan: AgentThreadViewSurfaceRestorePlan,
  project: Project,
): AgentThreadLaunchSpec {
  // Any plan other than Resume makes this cast throw ClassCastException, so callers must pass
  // Resume.
  val restoreIntent = (plan as AgentThreadViewSurfaceRestorePlan.Resume).intent
  return AgentThreadLaunchPlanner.plan(restoreIntent, project)
    .launchSpec
}
