package com.intellij.profiler

import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AttachCanceledException
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.ProfilerAlreadyStartedException
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.ProfilerTargetProcess
import org.jetbrains.concurrency.Promise

/**
 * Registers [Promise.onError] handler for given promise.
 *
 * In case of failure, informs user about profiler session failed with appropriate error message.
 */
fun <P : ProfilerProcess<out ProfilerTargetProcess>> Promise<P>.installErrorHandlers(project: Project): Promise<P> =
  onError { err ->
    when (err) {
      is MisConfiguredException ->
        ProfilerManager.showStickyError(err.userFriendlyMessage,
                                        project,
                                        DumbAwareAction.create(err.fixActionName) { err.fixAction(project) })

      is AttachFailedException ->
        ProfilerManager.showStickyError(err.userFriendlyMessage, project)

      is ProfilerAlreadyStartedException ->
        ProfilerManager.showStickyInfo(err.userFriendlyMessage, project)

      is AttachCanceledException -> Unit

      else ->
        ProfilerManager.showStickyError(err.message ?: profilerMessage("profiler.exceptions.attach.failed"), project)
    }
  }
