/*
 * Holds one generated UI surface: its id, data-model flag and protocol, plus components and data
 * model kept in Compose state so readers see reassignments.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class GenUiSwingSurface(
  val id: String,
  val sendDataModel: Boolean,
  components: Map<String, JsonObject> = emptyMap(),
  dataModel: JsonElement = JsonObject(emptyMap()),
  /** The protocol this surface was created under. */
  val protocol: GenUiProtocol = GenUiProtocol.V0_9,
) {
  var components: Map<String, JsonObject> by mutableStateOf(components)
  var dataModel: JsonElement by mutableStateOf(dataModel)

  /**
   * The copy starts from the current values but has its own state holders.
   */
  fun copy(): GenUiSwingSurface = GenUiSwingSurface(id, sendDataModel, components, dataModel, protocol)
}
