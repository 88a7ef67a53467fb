package com.intellij.air.frontend.airControl.tasks

import java.net.URI
import java.time.Duration

/** Reads the task list of a project from an Air Control server. */
internal interface AirControlTaskSource : AutoCloseable {
  /**
   * The nullable result lets callers tell no answer apart from an empty list.
   */
  suspend fun tasks(server: URI, projectId: String): List<AirControlTask>?
}

private val TASKS_TIMEOUT: Duration = Duration.ofSeconds(10)
