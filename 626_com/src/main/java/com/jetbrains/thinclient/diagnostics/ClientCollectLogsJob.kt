/*
 * Suspending extension on a project that delegates to collectLocalLogs and returns its path.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import java.nio.file.Path

suspend fun Project.collectLocalLogsJob(): Path = collectLocalLogs()
