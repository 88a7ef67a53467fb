/*
 * Holds an image's MIME type, data and URI and turns them into an ACP image content block.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.ContentBlock

class AcpPromptImageAttachment(
  private val mimeType: String,
  private val data: String,
  private val uri: String,
) {
  fun toContentBlock(): ContentBlock = ContentBlock.Image(data = data, mimeType = mimeType, uri = uri)
}
