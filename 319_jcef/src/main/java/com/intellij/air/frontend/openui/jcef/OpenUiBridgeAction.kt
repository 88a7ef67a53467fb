/*
 * These are the two action kinds the bridge decodes, each with its form state or an empty object.
 */
package com.intellij.air.frontend.openui.jcef

import kotlinx.serialization.json.JsonObject

/** User actions accepted from the OpenUI wrapper. */
internal sealed interface OpenUiBridgeAction {
  val formState: JsonObject

  data class ContinueConversation(val message: String, override val formState: JsonObject) : OpenUiBridgeAction
  /**
   * url is null when the message had no string url.
   */
  data class OpenUrl(val url: String?, override val formState: JsonObject) : OpenUiBridgeAction
}
