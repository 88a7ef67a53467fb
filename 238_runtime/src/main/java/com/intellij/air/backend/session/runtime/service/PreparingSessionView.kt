/*
 * Describes a view shown while a session is being prepared. Callers can retitle it with update.
 * They can then finish it by completing it with a launch, by applying the launch without
 * presentation, or by marking it failed with a title and optional details.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project

internal interface PreparingSessionView {
  val project: Project
  val surfaceKey: AgentThreadViewSurfaceKey
  val destination: AgentSessionViewDestination
  val awaitingHostTrust: Boolean
  val completionRequired: Boolean

  suspend fun update(
    title: String,
    message: String? = null,
  ): Boolean

  /**
   * Rebinding the preparing surface stays off unless the caller passes true.
   */
  suspend fun complete(
    launch: SessionViewLaunch,
    allowPreparingSurfaceRebind: Boolean = false,
  ): CompletePreparingThreadViewOutcome
  suspend fun updateWithoutPresentation(
    launch: SessionViewLaunch,
    reuseSessionSurface: Boolean,
  ): ThreadViewOpenOutcome

  suspend fun fail(
    title: String,
    message: String? = null,
    details: String? = null,
  )
}
