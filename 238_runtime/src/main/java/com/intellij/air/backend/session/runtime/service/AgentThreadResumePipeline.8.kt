/*
 * Turns a resolved resume of an agent thread into an opened Thread View and a prompt launch
 * result. dispatchOpen first decides how the initial prompt is delivered: sub-agents get an empty
 * surface plan, and other threads go through the launch target executor for the opened route. It
 * then completes a preparing view that requires completion, quietly updates any other preparing
 * view, or opens the view directly through the shared executor. An open error is reported before
 * any runtime delivery failure, and each result states whether the planned open should be rolled
 * back.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutionOutcome
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutors
import com.intellij.air.backend.session.launch.AgentSessionPromptDelivery
import com.intellij.air.backend.session.launch.AgentSessionPromptDeliveryContext
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.logUntrustedAgentProject

/**
 * The refresh callback is invoked with the archive resolution on both preparing-view paths and is
 * handed to openResumedThreadView on the direct path.
 */
internal class AgentThreadResumePipeline(
  private val threadViewOpenExecutor: AgentThreadViewOpenExecutor,
  private val scheduleRefreshAfterArchivedThreadOpen: (ArchivedThreadOpenResolution) -> Unit,
) {

  // Delivers the initial prompt of an opened or resumed thread, opens or completes the
  // Thread View surface, and reports the result.
  private suspend fun dispatchOpen(
    open: ResumeOpen,
    resolved: ResolvedResume,
  ): ResumeOpenDispatchResult {
    val effectiveThread = resolved.effectiveThread
    val openedRoute = resolved.openedRoute
    val openedPreparingView = resolved.preparingView
    val effectiveInitialMessagePlan = resolved.effectiveInitialMessagePlan
    val plannedResumeLaunch = resolved.plannedOpen.plannedLaunch
    // Sub-agents never reach a launch target executor, so no prompt is delivered for them here.
    val delivery = if (open.isSubAgent) {
      AgentSessionPromptDelivery.SurfacePlan(AgentInitialPromptLaunchPlan.EMPTY)
    } else {
      val executor = AgentLaunchTargetExecutors.resolvedOrNull(openedRoute.targetId)
      // Without an executor, a pending initial message fails with INTERNAL_ERROR; the planned open
      // is rolled back unless a preparing view still awaits completion.
      if (executor == null) {
        LOG.warn("No single launch target executor registered for ${openedRoute.targetId}")
          if (effectiveInitialMessagePlan != null) {
          return ResumeOpenDispatchResult(
            result = AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR),
            rollbackPlannedOpenOnFailure = openedPreparingView?.completionRequired != true,
          )
        }
      }
      // When the executor is null and there is no initial message plan, execution falls through to
      // an empty surface plan.
      executor
        ?.deliverPrompt(
          AgentSessionPromptDeliveryContext(
            workspaceId = resolved.effectiveWorkspaceId,
            projectDirectory = resolved.effectiveProjectDirectory,
            threadId = effectiveThread.id,
            route = openedRoute,
            promptPayload = resumePromptPayload(
              plan = effectiveInitialMessagePlan,
              initialMessageRequest = open.initialMessageRequest,
            ),
            launch = plannedResumeLaunch,
            createdPromptPlan = effectiveInitialMessagePlan,
          ),
        )
        ?: AgentSessionPromptDelivery.SurfacePlan(AgentInitialPromptLaunchPlan.EMPTY)
    }
    // For a surface plan, a non-EMPTY plan from the open request wins; if the request's plan is
    // EMPTY and the executor returned plan P, the view gets P. Runtime-owned delivery already
    // handles the prompt, so the view gets EMPTY.
    val effectiveInitialMessageDispatchPlan = when (delivery) {
      is AgentSessionPromptDelivery.SurfacePlan -> {
        open.initialMessageDispatchPlan.takeIf { it != AgentInitialPromptLaunchPlan.EMPTY }
          ?: delivery.plan
      }
      is AgentSessionPromptDelivery.RuntimeOwned -> AgentInitialPromptLaunchPlan.EMPTY
    }
    // Only a preparing view flagged completionRequired is completed; any other preparing view is
    // updated in place.
    val completingPreparingView = openedPreparingView?.takeIf { it.completionRequired }
    val openTarget = SessionViewLaunch(
      workspaceId = resolved.effectiveWorkspaceId,
      projectDirectory = resolved.effectiveProjectDirectory,
      target = SessionViewTarget.ResumedThread(effectiveThread, open.subAgent),
      launchSpec = plannedResumeLaunch.launchSpec,
      launchProfile = resolved.plannedOpen.launchProfile,
      initialMessageDispatchPlan = effectiveInitialMessageDispatchPlan,
    )
    val openedThreadViewHandler = open.request.openedThreadViewHandler
    val openOutcome = if (completingPreparingView != null) {
      val completion = completingPreparingView.complete(
        launch = openTarget,
        fallbackToDirectOpenWhenPlaceholderBlocked = resolved.allowPreparingSurfaceRebind,
      )
      // The refresh is scheduled right after completion, before the handler is notified.
      scheduleRefreshAfterArchivedThreadOpen(resolved.archiveResolution)
      // The handler fires only when completion produced a surface other than the placeholder's, as
      // after a fallback to direct open.
      completion.view
        ?.takeIf { it.surfaceKey != completingPreparingView.surfaceKey }
        ?.let { openedThreadViewHandler?.invoke(it.project, it.surfaceKey) }
      completion.outcome
    } else {
      if (openedPreparingView != null) {
        openedPreparingView.updateWithoutPresentation(
          launch = openTarget,
          reuseSessionSurface = open.request.reuseSessionSurface,
        ).also {
          scheduleRefreshAfterArchivedThreadOpen(resolved.archiveResolution)
        }
      } else {
        openResumedThreadView(
          openExecutor = threadViewOpenExecutor,
          request = sessionViewOpenRequest(
            open = open,
            workspaceId = openTarget.workspaceId,
            projectDirectory = openTarget.projectDirectory,
            target = openTarget.target,
            launchProfile = openTarget.launchProfile,
          ),
          openResolved = openTarget,
          archiveResolution = resolved.archiveResolution,
          scheduleRefreshAfterArchivedThreadOpen = scheduleRefreshAfterArchivedThreadOpen,
        )
      }
    }
    // CANCELLED means the user kept the directory untrusted, so it is logged that way instead of
    // as a warning. Rollback is skipped once a preparing view has been completed.
    openOutcome.launchError
      ?.let { launchError ->
        if (launchError == AgentPromptLaunchError.CANCELLED) {
          logUntrustedAgentProject(
            "Session View open for ${resolved.effectiveNormalizedPath} aborted: " +
                "the user kept the directory untrusted",
          )
        } else {
          LOG.warn(
            "Cannot open Thread View session ${logDescription(open, effectiveThread, resolved.effectiveNormalizedPath)}: " +
                "open dispatch returned $openOutcome",
          )
        }
        return ResumeOpenDispatchResult(
          result = AgentPromptLaunchResult.failure(launchError),
          rollbackPlannedOpenOnFailure = completingPreparingView == null,
        )
      }
    // A runtime delivery failure is only reported after the view opened without error, and it
    // always requests rollback.
    val runtimeOutcome = (delivery as? AgentSessionPromptDelivery.RuntimeOwned)?.outcome
    if (runtimeOutcome is AgentLaunchTargetExecutionOutcome.Failed) {
      return ResumeOpenDispatchResult(
        result = AgentPromptLaunchResult.failure(runtimeOutcome.error),
        rollbackPlannedOpenOnFailure = true,
      )
    }
    return ResumeOpenDispatchResult(
      result = AgentPromptLaunchResult.SUCCESS,
      rollbackPlannedOpenOnFailure = true,
    )
  }

}
