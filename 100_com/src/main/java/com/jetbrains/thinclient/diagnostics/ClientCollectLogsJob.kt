/*
 * Returns the path from collecting a project's local logs, letting an IllegalStateException reach
 * the caller.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project

import java.nio.file.Path

/**
 * Typed Nothing, so the catch block needs no return value.
 */
private fun rethrowIllegalState(iae: IllegalStateException): Nothing = throw iae

suspend fun collectLogsJob(project: Project): Path {
  try {
    return collectLocalLogs(project)
  } catch(iae: IllegalStateException) {
    rethrowIllegalState(iae)
  }
}
