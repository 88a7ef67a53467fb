/*
 * Holds an index, storage path, agent path and optional MIME type.
 */
package com.intellij.air.acp

import java.nio.file.Path

private data class ImageCandidate(
  val index: Int,
  val storagePath: Path,
  val agentPath: String,
  val mimeType: String?,
)
