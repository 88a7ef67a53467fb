/*
 * Declares an extension point for provider decoders of vendor ACP metadata; both hooks default to
 * having no opinion, so implementations override only what they understand.
 */
package com.intellij.air.acp

import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.serialization.json.JsonElement
import org.jetbrains.annotations.ApiStatus

/** Provider-owned decoder for ACP payloads that use vendor metadata conventions. */
@ApiStatus.Internal
interface AcpProviderMetadataDecoder {
  fun decodeTool(meta: JsonElement?, rawInput: JsonElement?, title: String?): AcpToolMetadata? = null

  fun isCustomAnswerProperty(meta: JsonElement?): Boolean = false

  companion object {
    private val EP_NAME: ExtensionPointName<AcpProviderMetadataDecoder> =
      ExtensionPointName<AcpProviderMetadataDecoder>("com.intellij.air.acp.providerMetadataDecoder")

    /**
     * Returns an empty list when the extension point is not registered.
     */
    fun registeredDecoders(): List<AcpProviderMetadataDecoder> =
      EP_NAME.extensionsIfPointIsRegistered
  }
}
