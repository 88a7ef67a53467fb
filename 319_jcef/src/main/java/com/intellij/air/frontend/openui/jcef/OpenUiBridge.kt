/*
 * Turns raw JSON from the wrapper into a bridge message, or null when it must be ignored. parse
 * builds the message and throws on any missing or mistyped field. decode catches those errors and
 * drops messages from another instance. For render-scoped messages, decode also drops any whose
 * key differs from the caller's current render key.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Decodes the messages emitted by the OpenUI wrapper's JCEF controller. */
internal class OpenUiBridge(val instanceId: String) {
  fun decode(raw: String, current: OpenUiRenderKey?): OpenUiBridgeMessage? {
    // Malformed messages are logged and dropped.
    val message = try {
      parse(raw)
    }
    catch (e: Throwable) {
      // Control-flow exceptions propagate, and any other failure counts as malformed.
      rethrowControlFlowException(e)
      LOG.warn("dropped a malformed OpenUI bridge message: ${e.message}")
      return null
    }
    // parse returns null only on an instance mismatch, which includes a missing or non-string
    // instance field.
    if (message == null) {
      LOG.warn("dropped an OpenUI bridge message from another browser instance")
      return null
    }
    // Messages for a render other than the current one are dropped.
    if (message is OpenUiBridgeMessage.ForRender && message.key != current) {
      LOG.warn("dropped an OpenUI bridge message for ${message.key}; the current render is $current")
      return null
    }
    return message
  }

  private fun parse(raw: String): OpenUiBridgeMessage? {
    val json = Json.parseToJsonElement(raw).jsonObject
    if (json.string("instance") != instanceId) return null

    // ready carries no render key, while every other kind needs viewId and revision before its
    // payload is read.
    return when (val kind = json.string("kind") ?: error("kind is missing")) {
      "ready" -> OpenUiBridgeMessage.Ready
      else -> {
        // longOrNull parses the primitive's content, so revision 7 and "7" both decode but 7.5
        // fails.
        val key = OpenUiRenderKey(
          viewId = json.string("viewId") ?: error("viewId is missing"),
          revision = json["revision"]?.jsonPrimitive?.longOrNull ?: error("revision is missing"),
        )
        when (kind) {
          "rendered" -> OpenUiBridgeMessage.Rendered(key)
          "error" -> OpenUiBridgeMessage.Failed(key, json.string("error") ?: error("error is missing"))
          "state" -> OpenUiBridgeMessage.FormState(key, json.obj("state") ?: error("state is not an object"))
          "action" -> OpenUiBridgeMessage.Action(key, parseAction(json.obj("action") ?: error("action is not an object")))
          else -> error("unknown kind '$kind'")
        }
      }
    }
  }

  /**
   * Reads an action object into the sealed action type; unknown action types are rejected.
   */
  private fun parseAction(json: JsonObject): OpenUiBridgeAction {
    // A missing or non-object formState becomes empty, and a missing type reads as null and fails
    // as unknown.
    val state = json.obj("formState") ?: JsonObject(emptyMap())
    return when (val type = json.string("type")) {
      "continue_conversation" -> OpenUiBridgeAction.ContinueConversation(json.string("message") ?: "", state)
      "open_url" -> OpenUiBridgeAction.OpenUrl(json.string("url"), state)
      else -> error("unknown action type '$type'")
    }
  }

  /**
   * Only JSON strings count, so a number or boolean under the name reads as null.
   */
  private fun JsonObject.string(name: String): String? = (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

  private fun JsonObject.obj(name: String): JsonObject? = this[name] as? JsonObject

  private companion object {
    private val LOG = logger<OpenUiBridge>()
  }
}
