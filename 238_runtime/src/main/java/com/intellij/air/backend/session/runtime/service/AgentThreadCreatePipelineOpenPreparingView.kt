/*
 * Opens the view shown while a new thread is being prepared, passing along its preliminary
 * identity and the caller's title, presentation and destination.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project

internal suspend fun AgentThreadCreatePipeline.openPreparingThreadView(
  spec: NewThreadCreateSpec,
  preliminaryIdentity: String,
  currentProject: Project?,
  options: NewSessionLaunchOptions,
  callbacks: NewSessionLaunchCallbacks,
): PreparingSessionViewOpen {
  return openPreparingNewThreadThreadView(
    spec,
    preliminaryIdentity,
    ThreadViewHostProjectRoute.Resolve(
      currentProject = currentProject,
      routingHint = options.preferredSessionsWindow,
    ),
    callbacks.openedThreadViewHandler,
    options.threadTitle,
    defaultNewThreadWaitingTitle(),
    presentation = options.presentation,
    destination = options.destination,
  )
}
