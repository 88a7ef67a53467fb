/*
 * Connection termination action whose message joins a fixed prefix to the project's name.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.jetbrains.thinclient.connection.termination.ThinClientConnectionTerminationAction

class ProjectClosingTermination(private val project: Project) : ThinClientConnectionTerminationAction {
  /**
   * Computed on each read, so the message reflects the project's current name.
   */
  override val message: String
    get() = messagePrefix + project.name

  override suspend fun runAfterTermination() {
  }

  companion object {
    private const val messagePrefix: String = ""
  }
}
