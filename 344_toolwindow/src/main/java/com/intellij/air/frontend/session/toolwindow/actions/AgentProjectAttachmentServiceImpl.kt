/*
 * Attaches a project to the agent sessions and records telemetry for every attempt. Both entry
 * points return null at once for a disposed project, logging nothing. Otherwise they log a request
 * with the current attached-project count. The chooser path either forwards the chosen backend
 * path or logs a refused finish. Both paths meet in attachProjectPath, which calls the backend,
 * logs the finish and returns a workspace id on success.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.session.catalog.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.AttachProjectOutcome
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.ui.AgentProjectAttachmentService
import com.intellij.openapi.project.Project

/** Attaches a project to the sessions: the chooser only gathers a candidate path, the attach itself
 * goes through [AgentProjectAttachmentBackendService]. Chooser and backend are injectable. */
internal class AgentProjectAttachmentServiceImpl(private val project: Project,
                                                 private val chooser: AgentProjectChooserService,
                                                 private val backend: AgentProjectAttachmentBackendService) : AgentProjectAttachmentService {
  /**
   * Wires the default chooser and a backend service bound to this project.
   */
  constructor(project: Project) : this(project, AgentProjectChooserServiceImpl(), AgentProjectAttachmentBackendServiceImpl(project))

  override suspend fun attachProject(): SessionWorkspaceId? {
    if (project.isDisposed) return null
    AgentFrontendTelemetry.logProjectAttachRequested(backend.attachedProjectCount.value)
    return when (val choice = chooser.chooseProject(project)) {
      is AttachedProjectChoice.Chosen -> attachProjectPath(choice.backendPath)
      // A refused choice still finishes the requested telemetry event.
      is AttachedProjectChoice.Refused -> {
        AgentFrontendTelemetry.logProjectAttachFinished(result = choice.reason.toTelemetryResult(), failureReason = choice.reason)
        null
      }
    }
  }

  /**
   * Skips the chooser, so the caller's path string goes to the backend unchanged.
   */
  override suspend fun attachProject(path: String): SessionWorkspaceId? {
    if (project.isDisposed) return null
    AgentFrontendTelemetry.logProjectAttachRequested(backend.attachedProjectCount.value)
    return attachProjectPath(path)
  }

  private suspend fun attachProjectPath(path: String): SessionWorkspaceId? {
    // The backend returns the outcome together with the attached-project relation, and the
    // relation is passed on to telemetry.
    val (outcome, relation) = backend.attachProject(path)
    // Only ATTACHED counts as success. Every other outcome is logged as a failure, with the reason
    // derived from that outcome.
    val attached = outcome == AttachProjectOutcome.ATTACHED
    AgentFrontendTelemetry.logProjectAttachFinished(
      result = if (attached) AgentTelemetryResult.SUCCESS else AgentTelemetryResult.FAILURE,
      failureReason = outcome.toTelemetryFailureReason(),
      attachedProjectRelation = relation)
    // The id is converted from the same path string that was attached. It is null on failure, and
    // can still be null after a success if that conversion fails.
    return if (attached) path.toBackendSessionWorkspaceIdOrNull() else null
  }
}
