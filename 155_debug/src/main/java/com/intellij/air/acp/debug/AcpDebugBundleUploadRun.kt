package com.intellij.air.acp.debug

import com.intellij.air.acp.shared.AcpDebugBundleUploadRequest
import com.intellij.openapi.project.Project
import java.nio.file.Path

/**
 * Writes the debug bundle described by [request] for [project] and returns the path of the
 * written bundle.
 */
internal suspend fun runAcpDebugBundleUpload(project: Project, request: AcpDebugBundleUploadRequest): Path =
  writeAcpDebugBundle(
    project = project,
    projectPath = request.projectPath,
    threadId = request.threadId,
    uiDumpText = request.uiDumpText,
    screenshotPng = request.screenshotPng?.bytes,
    frontendLifecycleDiagnostics = request.frontendLifecycleDiagnostics,
  )
