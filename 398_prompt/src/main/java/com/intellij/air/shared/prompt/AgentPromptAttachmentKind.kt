/*
 * Kinds of attachment content, serializable so they can be passed to materialize over RPC.
 */
package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus
import kotlinx.serialization.Serializable

@ApiStatus.Internal
@Serializable
enum class AgentPromptAttachmentKind {
  CAPTURED_PNG,
  IMAGE_FILE,
}
