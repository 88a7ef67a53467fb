package com.intellij.air.backend.prompt.attachments

/** Per-root measurement result folded into the total store usage. */
internal data class AttachmentRootUsage(val bytes: Long, val fileCount: Int)
