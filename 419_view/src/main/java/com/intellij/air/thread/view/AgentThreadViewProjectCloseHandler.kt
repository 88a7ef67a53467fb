/*
 * Asks the user before a project closes, or before the IDE exits or restarts, while agent thread
 * surfaces are still working. runningSurfaces turns each project's surface states into a list of
 * working surfaces: it drops surfaces whose runtime session outlives an IDE exit and drops repeats
 * of the same surface key and incarnation. canCloseApplication clears, then stores, the confirmed
 * surface identities in each project's user data. A canClose call made later in the same exit
 * therefore asks only about surfaces not yet confirmed. Outside an exit, canClose ignores stored
 * confirmations and asks about every running surface.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.isWorking
import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseHandler
import com.intellij.openapi.ui.Messages

/**
 * The constructor lambdas supply the surface states, presentations, exit status and outlive check;
 * when the projection service was never created, the default provider yields an empty list, so
 * nothing is asked.
 */
internal class AgentThreadViewProjectCloseHandler(
  private val surfaceStatesProvider: (Project) -> List<AgentThreadViewSurfaceState> = { project ->
    project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()?.surfaceStates().orEmpty()
  },
  private val surfacePresentationProvider: (AgentThreadViewSurfaceState) -> AgentThreadPresentation? = { it.presentationOrNull },
  private val applicationExitInProgress: () -> Boolean = { ApplicationManager.getApplication().isExitInProgress },
  private val outlivesIdeExit: (LocalSessionIdentity) -> Boolean = ::liveRuntimeOutlivesIdeExit,
) : ProjectCloseHandler {
  override fun canClose(project: Project): Boolean {
    val runningSurfaces = runningSurfaces(project)
    if (runningSurfaces.isEmpty()) return true

    val exitInProgress = applicationExitInProgress()
    // Stored confirmations count only while the application is exiting, so a plain project close
    // always asks again.
    val confirmedIdentities = if (exitInProgress) {
      project.getUserData(CONFIRMED_APPLICATION_CLOSE_SURFACES_KEY).orEmpty()
    }
    else {
      emptySet()
    }
    // Example: running surfaces A and B with stored confirmations {A} leaves only B to show in the
    // dialog.
    val unconfirmedSurfaces = runningSurfaces.filterNot { it.identity() in confirmedIdentities }
    if (unconfirmedSurfaces.isEmpty()) return true

    val closeConfirmed = showProjectCloseConfirmation(project, unconfirmedSurfaces)
    // Newly confirmed identities are merged into storage only during an exit, so a later canClose
    // in that exit won't ask again; cancelling leaves storage untouched.
    if (closeConfirmed && exitInProgress) {
      project.putUserData(
        CONFIRMED_APPLICATION_CLOSE_SURFACES_KEY,
        confirmedIdentities + unconfirmedSurfaces.map { it.identity() },
      )
    }
    return closeConfirmed
  }

  internal fun canCloseApplication(projects: List<Project>, restart: Boolean): Boolean {
    // Clearing first keeps confirmations from an earlier exit attempt from carrying over into this
    // one.
    projects.forEach { it.putUserData(CONFIRMED_APPLICATION_CLOSE_SURFACES_KEY, null) }
    val runningProjects = projects.mapNotNull { project ->
      runningSurfaces(project)
        .takeIf { it.isNotEmpty() }
        ?.let { RunningProjectSurfaces(project, it) }
    }
    if (runningProjects.isEmpty()) return true

    // On OK, each project stores exactly the identities it showed; on cancel, storage stays
    // cleared.
    return if (showApplicationCloseConfirmation(runningProjects, restart)) {
      runningProjects.forEach { runningProject ->
        runningProject.project.putUserData(
          CONFIRMED_APPLICATION_CLOSE_SURFACES_KEY,
          runningProject.surfaces.mapTo(hashSetOf()) { it.identity() },
        )
      }
      true
    }
    else {
      false
    }
  }

  private fun runningSurfaces(project: Project): List<RunningSurface> {
    return surfaceStatesProvider(project)
      .asSequence()
      .mapNotNull { surface ->
        val presentation = surfacePresentationProvider(surface)
        // The presentation's activity wins, and the descriptor's thread activity is used only when
        // there is no presentation.
        val activity = presentation?.activity ?: surface.descriptor.threadActivity
        if (!activity.isWorking) return@mapNotNull null

        val title = surfaceTitle(surface, presentation)
        val runtimeSession = surface.runtimeSession
        if (runtimeSession == null) {
          // Without a runtime session the work can't be classified, so the confirmation lists it.
          LOG.info("Agent session '$title' names no session of its runtime, so the close confirmation lists it")
        }
        else if (outlivesIdeExit(runtimeSession)) {
          // Work that survives an IDE exit needs no confirmation. The surface is dropped before
          // distinctBy, so it can never hide another surface that carries the same identity.
          LOG.info("Agent session '$title' is left out of the close confirmation: its work outlives an IDE exit")
          return@mapNotNull null
        }

        RunningSurface(surface, title)
      }
      .distinctBy { it.identity() }
      .toList()
  }

  private fun showProjectCloseConfirmation(project: Project, runningSurfaces: List<RunningSurface>): Boolean {
    return Messages.showOkCancelDialog(
      project,
      projectCloseConfirmationMessage(runningSurfaces),
      AgentThreadViewBundle.message(
        if (runningSurfaces.size == 1) "thread.view.project.close.running.session.title"
        else "thread.view.project.close.running.sessions.title"
      ),
      AgentThreadViewBundle.message("thread.view.project.close.running.action.close"),
      AgentThreadViewBundle.message("thread.view.project.close.running.action.keep"),
      Messages.getWarningIcon(),
    ) == Messages.OK
  }

  private fun showApplicationCloseConfirmation(
    runningProjects: List<RunningProjectSurfaces>,
    restart: Boolean,
  ): Boolean {
    val runningSurfaceCount = runningProjects.sumOf { it.surfaces.size }
    // Example: a restart with 3 running surfaces picks the restart sessions title, and an exit
    // with 1 surface picks the exit session title.
    val titleKey = when {
      restart && runningSurfaceCount == 1 -> "thread.view.application.restart.running.session.title"
      restart -> "thread.view.application.restart.running.sessions.title"
      runningSurfaceCount == 1 -> "thread.view.application.exit.running.session.title"
      else -> "thread.view.application.exit.running.sessions.title"
    }
    val actionKey = if (restart) {
      "thread.view.application.close.running.action.restart"
    }
    else {
      "thread.view.application.close.running.action.exit"
    }
    // This dialog has no project parent because it covers every project, and it returns true only
    // when OK is pressed.
    return Messages.showOkCancelDialog(
      applicationCloseConfirmationMessage(runningProjects, runningSurfaceCount),
      AgentThreadViewBundle.message(titleKey),
      AgentThreadViewBundle.message(actionKey),
      AgentThreadViewBundle.message("thread.view.application.close.running.action.keep"),
      Messages.getWarningIcon(),
    ) == Messages.OK
  }

  private fun projectCloseConfirmationMessage(surfaces: List<RunningSurface>): String {
    return if (surfaces.size == 1) {
      // One surface is named by its title, while several are reported only by their count.
      AgentThreadViewBundle.message("thread.view.project.close.running.session.message", surfaces.single().title)
    }
    else {
      AgentThreadViewBundle.message("thread.view.project.close.running.sessions.message", surfaces.size)
    }
  }

  private fun applicationCloseConfirmationMessage(
    runningProjects: List<RunningProjectSurfaces>,
    runningSurfaceCount: Int,
  ): String {
    // Example output: "ProjA:\n  • Fix tests\n\nProjB:\n  • Review", with a blank line between
    // projects and one bullet line per surface.
    val groupedSessions = runningProjects.joinToString("\n\n") { runningProject ->
      buildString {
        append(runningProject.project.name)
        append(":\n")
        append(runningProject.surfaces.joinToString("\n") { surface -> "  \u2022 ${surface.title}" })
      }
    }
    return if (runningSurfaceCount == 1) {
      AgentThreadViewBundle.message("thread.view.application.close.running.session.message", groupedSessions)
    }
    else {
      AgentThreadViewBundle.message(
        "thread.view.application.close.running.sessions.message",
        runningSurfaceCount,
        groupedSessions,
      )
    }
  }

  private fun surfaceTitle(surface: AgentThreadViewSurfaceState, presentation: AgentThreadPresentation?): String {
    // The presentation title is used only for surfaces without a sub-agent id and only when it is
    // not blank; otherwise the descriptor's thread title is used, and the generic file-type name
    // replaces a title that normalizes to null.
    val title = presentation
      ?.title
      ?.takeIf { surface.descriptor.subAgentId == null && it.isNotBlank() }
      ?: surface.descriptor.threadTitle
    return normalizeAgentThreadTitle(title) ?: AgentThreadViewBundle.message("thread.view.filetype.name")
  }

  private data class RunningProjectSurfaces(
    val project: Project,
    val surfaces: List<RunningSurface>,
  )

  // The same surface key with a new incarnation counts as a different surface, so an earlier
  // confirmation does not cover it.
  private fun RunningSurface.identity(): RunningSurfaceIdentity =
    RunningSurfaceIdentity(state.surfaceKey, state.incarnation)

}
