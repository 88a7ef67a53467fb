package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.shared.airControl.readAirControlProjectId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Watches the tasks in Air Control that belong to this project, and, for
 * each of their runs, starts a session through the launcher of the project.
 *
 * Which server to ask and which project to ask for is read from the Air
 * Control settings in the project directory.
 */
@Service(Service.Level.PROJECT)
class AirControlTasksWatcher(private val project: Project, private val scope: CoroutineScope) {
  fun start() {
    val projectDirectory = project.backendProjectBasePathOrNull()?.pathOrNull()
    // The settings and the project id are both read from this directory, so without it no
    // coroutine is launched and nothing is watched.
    if (projectDirectory == null) {
      LOG.info("The project ${project.name} has no directory, so its Air Control tasks are not watched")
      return
    }

    /** The launcher is not looked up until a run is really started. */
    val launcher by lazy { AirControlSessionLauncher.forProject(project) }

    // The watch lives in the service scope and stops when that scope is cancelled.
    scope.launch {
      // Each fetchTasks call builds a new source with its own client.
      watchAirControlTasks(
        projectName = project.name,
        settingsChanges = airControlSettingsChanges(projectDirectory),
        readProjectId = { readAirControlProjectId(projectDirectory) },
        seenRuns = service<AirControlSeenRuns>(),
        effects = AirControlTaskEffects(
          fetchTasks = { HttpAirControlTaskSource.create() },
          showRun = { run -> launcher.start(run) },
        ),
      )
    }
  }
}
