/*
 * Serializable upload payload that always carries the project identity and path; every diagnostic
 * field defaults to null, so callers send only what they collected.
 */
package com.intellij.air.acp.shared

import com.intellij.platform.project.ProjectId
import fleet.rpc.core.Blob
import fleet.rpc.core.BlobSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AcpDebugBundleUploadRequest(
  val projectId: ProjectId,
  val projectPath: String,
  val threadId: String? = null,
  val uiDumpText: String? = null,
  val screenshotPng: @Serializable(with = BlobSerializer::class) Blob? = null,
  val frontendLifecycleDiagnostics: String? = null,
)
