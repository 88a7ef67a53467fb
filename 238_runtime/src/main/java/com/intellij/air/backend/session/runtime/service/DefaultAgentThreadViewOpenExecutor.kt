/*
 * Maps the executor interface onto top-level functions that open agent thread views directly or
 * through a preparing state. `DefaultPreparingSessionView` is the handle for a view that is still
 * preparing. It keeps the project and surface key, and sends title and message updates and
 * failures to the application-level `AgentThreadViewSurfaceService`. For completion or a resume
 * without presentation, it passes itself on, so those functions act on the same surface.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project

object DefaultAgentThreadViewOpenExecutor : AgentThreadViewOpenExecutor {
  override suspend fun open(
    request: SessionViewOpenRequest,
    launch: SessionViewLaunch,
  ): ThreadViewOpenOutcome {
    return openAgentThreadView(request = request, launch = launch)
  }

  override suspend fun openPreparing(
    request: SessionViewOpenRequest,
    waitingState: AgentThreadViewDeferredStartState,
    surfaceKey: AgentThreadViewSurfaceKey?,
  ): PreparingSessionViewOpen {
    return openAgentThreadPreparingView(
      request = request,
      waitingState = waitingState,
      surfaceKey = surfaceKey,
    )
  }

  class DefaultPreparingSessionView(
    override val project: Project,
    override val surfaceKey: AgentThreadViewSurfaceKey,
    override val destination: AgentSessionViewDestination,
    override val awaitingHostTrust: Boolean,
    override val completionRequired: Boolean,
  ) : PreparingSessionView {
    /**
     * Returns the service's Boolean result unchanged.
     */
    override suspend fun update(title: String, message: String?): Boolean {
      return AgentThreadViewSurfaceService.getInstance().updatePreparingState(
        project = project,
        surfaceKey = surfaceKey,
        title = title,
        message = message,
      )
    }

    /**
     * Hands over this view so completion targets the same project and surface key; the rebind flag
     * is forwarded as given.
     */
    override suspend fun complete(
      launch: SessionViewLaunch,
      allowPreparingSurfaceRebind: Boolean,
    ): CompletePreparingThreadViewOutcome {
      return completeAgentThreadPreparingView(
        preparingView = this,
        launch = launch,
        allowPreparingSurfaceRebind = allowPreparingSurfaceRebind,
      )
    }

    /**
     * Refreshes the resumed thread's view without presenting it, reusing the session surface only
     * when `reuseSessionSurface` is true.
     */
    override suspend fun updateWithoutPresentation(
      launch: SessionViewLaunch,
      reuseSessionSurface: Boolean,
    ): ThreadViewOpenOutcome {
      return updateResumedThreadViewWithoutPresentation(
        preparingView = this,
        launch = launch,
        reuseSessionSurface = reuseSessionSurface,
      )
    }

    /**
     * Ends the preparing surface in a failed state without starting the session; unlike `update`,
     * it reports no outcome.
     */
    override suspend fun fail(title: String, message: String?, details: String?) {
      AgentThreadViewSurfaceService.getInstance().failWithoutStart(
        project = project,
        surfaceKey = surfaceKey,
        title = title,
        message = message,
        details = details,
      )
    }
  }
}
