/*
 * Wraps collectLocalLogs for one project in a suspending callable object that returns a Path.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import java.nio.file.Path

internal class ClientLogsJobAction(private val project: Project) {

    /**
     * Calling the instance like a function runs collectLocalLogs with the stored project.
     */
    suspend operator fun invoke(): Path {
        return collectLocalLogs(project)
    }

}
