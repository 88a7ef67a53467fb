/*
 * Pairs a renderer id with the body text shown for a transcript attachment.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionTranscriptAttachmentPresentation(
  val rendererId: String,
  val body: String,
)
