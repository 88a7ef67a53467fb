/*
 * Reply body for the provider model listing. Unknown keys are ignored, so only the models list
 * must be present.
 */
package com.intellij.air.acp.pool

import com.intellij.air.shared.llm.AirByokCatalogModel
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
internal data class AcpProviderModelsResponse(
  val models: List<AirByokCatalogModel>,
)
