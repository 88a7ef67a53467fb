/*
 * Connection-termination action for a project, whose message is built from a constant prefix and
 * the project name.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.jetbrains.thinclient.connection.termination.ThinClientConnectionTerminationAction

internal class ProjectClosedTerminationAction(private val project: Project): ThinClientConnectionTerminationAction {

    companion object {
        private const val messagePrefix = ""
    }

    /**
     * The custom getter reads the project name again on every access instead of storing it once.
     */
    override val message: String
        get() = "$messagePrefix${project.name}"

    override suspend fun runAfterTermination() {
    }
}
