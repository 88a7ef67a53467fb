/*
 * Usage figures for the attachment store: bytes, file count, byte limit and local folder path.
 */
package com.intellij.air.backend.prompt.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class AgentPromptAttachmentStoreUsage(
  val bytes: Long,
  val fileCount: Int,
  val storeLimitBytes: Long,
  val localFolder: String,
)
