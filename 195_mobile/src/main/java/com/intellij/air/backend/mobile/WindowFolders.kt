package com.intellij.air.backend.mobile

import com.intellij.openapi.project.Project

/** A window and its attached local folders. */
private class WindowFolders(
  val window: Project,
  val attachedPaths: List<String>,
)
