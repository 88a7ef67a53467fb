package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import java.nio.file.Path

// Body of the backend part of collectLogsFromClient: fetches the backend logs within the given lifetime.
internal suspend fun backendLogsJob(
  project: Project,
  lifetime: LifetimeDefinition
): Path? {
  return collectBackendLogs(project, lifetime)
}
