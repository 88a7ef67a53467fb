/*
 * Serializable reply with an optional status and data-sharing flag; either field is null when
 * absent.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import kotlinx.serialization.Serializable

@Serializable
private data class AiAssistantProvisioningResponse(
  val status: String? = null,
  val allowDataSharing: Boolean? = null,
)
