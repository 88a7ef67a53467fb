package com.intellij.air.backend.prompt.attachments

import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileTime
import java.time.Duration

private val LOG = Logger.getInstance(AgentPromptAttachmentRetentionServiceImpl::class.java)

private val TOUCH_INTERVAL = Duration.ofDays(1)

private const val RECENT_PATH_LIMIT = 4096

private const val TOUCH_BATCH_SIZE = 256

/**
 * Refreshes the modification time of an existing absolute attachment file once it is older than
 * [TOUCH_INTERVAL]. Returns false for relative or missing paths and on failure.
 */
internal fun touchIfStale(pathText: String, now: Long): Boolean =
  runCatching {
    val filePath = Path.of(pathText)
    if (!filePath.isAbsolute || !Files.isRegularFile(filePath)) return@runCatching false
    val staleBefore = now - TOUCH_INTERVAL.toMillis()
    // Files modified within the last day keep their time, so repeated calls write each file at
    // most once per day.
    if (Files.getLastModifiedTime(filePath).toMillis() < staleBefore) {
      Files.setLastModifiedTime(filePath, FileTime.fromMillis(now))
    }
    // Returns true for any existing absolute file, even when no touch was needed.
    true
  }.onFailure { error ->
    LOG.warn("Failed to extend prompt attachment retention for '$pathText'", error)
  }.getOrDefault(false)
