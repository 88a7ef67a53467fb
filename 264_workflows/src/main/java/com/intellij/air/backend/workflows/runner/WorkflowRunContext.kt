/*
 * Builds the per-run context for a workflow by checking the project directory, working out which
 * project files changed for the run's cause, and bundling them with the other run data into
 * WorkflowVariableValues. A session-finished run compares file revisions from before the turn with
 * those after it. A Git run takes the event's file list. Any other trigger and cause pair gets no
 * changed files. Both routes share one path normalization, and a failure while fetching the
 * after-turn files comes back as a Failure result.
 */
package com.intellij.air.backend.workflows.runner

import com.intellij.air.backend.workflows.WorkflowSessionChangedFiles
import com.intellij.air.backend.workflows.conditions.ChangedFilesCondition
import com.intellij.air.backend.workflows.variables.WorkflowVariableValues
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.WorkflowTrigger
import java.nio.file.Path

internal class WorkflowRunContext(
  val projectDirectory: Path,
  val cause: WorkflowRunCause,
  val variables: WorkflowVariableValues,
) {
  companion object {
    suspend fun prepare(
      workflow: Workflow,
      projectName: String,
      projectDirectory: Path,
      cause: WorkflowRunCause,
      workflowFile: Path?,
      files: WorkflowSessionChangedFiles,
    ): AirResult<WorkflowRunContext, String> {
      // A relative directory throws IllegalArgumentException here instead of returning a Failure.
      require(projectDirectory.isAbsolute) { "The workflow requires an absolute project directory" }
      val changedFiles = when {
        // The trigger and the cause must both match, so a Git trigger with a SessionFinished cause
        // falls through to the empty list.
        workflow.trigger == WorkflowTrigger.SessionFinished && cause is WorkflowRunCause.SessionFinished -> {
          when (val result = changedFiles(projectDirectory, cause, files)) {
            is AirResult.Success -> result.value
            is AirResult.Failure -> return AirResult.Failure(result.error)
          }
        }
        workflow.trigger is WorkflowTrigger.Git && cause is WorkflowRunCause.Git -> {
          projectPaths(projectDirectory, cause.event.changedFiles)
        }
        else -> emptyList()
      }
      return AirResult.Success(
        WorkflowRunContext(
          projectDirectory = projectDirectory,
          cause = cause,
          variables = WorkflowVariableValues(
            workflow = workflow,
            projectName = projectName,
            projectDirectory = projectDirectory,
            workflowFile = workflowFile,
            changedFiles = changedFiles,
            gitEvent = (cause as? WorkflowRunCause.Git)?.event,
          ),
        ),
      )
    }

    private suspend fun changedFiles(
      projectDirectory: Path,
      cause: WorkflowRunCause.SessionFinished,
      files: WorkflowSessionChangedFiles,
    ): AirResult<List<String>, String> {
      val before = mutableMapOf<String, AgentSessionChangedFileRevision>()
      // Keys are normalized so that the before and after paths compare equal even when they are
      // spelled differently.
      cause.filesBeforeTurn.forEach { (path, revision) ->
        val projectPath = normalizedPath(projectDirectory, path) ?: return@forEach
        before[projectPath] = revision
      }
      // The raw before-turn map is passed on, not the normalized one.
      val after = when (val result = files.filesAfterTurn(cause.session, cause.filesBeforeTurn)) {
        is AirResult.Success -> result.value
        is AirResult.Failure -> return AirResult.Failure(result.error)
      }
      // The sorted set removes paths that normalize to the same string and keeps the output order
      // stable.
      val changed = sortedSetOf<String>()
      after.forEach { (path, revision) ->
        val projectPath = normalizedPath(projectDirectory, path) ?: return@forEach
        // A path counts only if it was missing before or its revision differs, so only paths in
        // the after map can be reported.
        if (before.containsKey(projectPath) && before[projectPath] == revision) return@forEach
        changed.add(projectPath)
      }
      return AirResult.Success(changed.toList())
    }

    private fun projectPaths(projectDirectory: Path, paths: Collection<String>): List<String> =
      paths.mapNotNull { normalizedPath(projectDirectory, it) }.toSortedSet().toList()

    private fun normalizedPath(projectDirectory: Path, path: String): String? {
      val relative = ChangedFilesCondition.relativePath(projectDirectory, path) ?: return null
      // Normalizing removes dot segments, so with directory /p and relative a/../b.kt the result
      // is /p/b.kt.
      return projectDirectory.resolve(relative).normalize().toString()
    }
  }
}
