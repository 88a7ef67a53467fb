/*
 * Holds a validation outcome as one of two cases: Valid with width, height, MIME type and
 * extension, or Rejected with a reason and details.
 */
package com.intellij.air.backend.prompt.attachments

import com.intellij.air.shared.prompt.AgentPromptAttachmentRejectionReason

private sealed interface ImageValidation {
  data class Valid(
    val width: Int,
    val height: Int,
    val mimeType: String,
    val extension: String,
  ) : ImageValidation

  data class Rejected(
    val reason: AgentPromptAttachmentRejectionReason,
    val details: String,
  ) : ImageValidation
}
