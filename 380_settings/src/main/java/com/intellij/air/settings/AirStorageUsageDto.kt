package com.intellij.air.settings

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Bytes held by Air's on-disk stores: chat session files and the attachment store.
 */
@ApiStatus.Internal
@Serializable
data class AirStorageUsageDto(
    val sessionBytes: Long,
    val sessionCount: Int,
    val attachmentBytes: Long,
    val attachmentFileCount: Int,
    /** Limit for the attachment store, in bytes. */
    val attachmentStoreLimitBytes: Long,
    /** Where attachments are stored on disk. */
    val attachmentFolder: String,
)
