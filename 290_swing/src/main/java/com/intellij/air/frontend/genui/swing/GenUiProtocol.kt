package com.intellij.air.frontend.genui.swing

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The Generative UI wire protocols. A `GenUiProtocol` binds a protocol id ([wire]) and the wire names that
 * differ per protocol: the data-binding path key and the function-call name key. [V1_0] uses `@`-prefixed keys.
 * [Companion.of] maps an agent-sent id to a protocol.
 */
internal enum class GenUiProtocol(val wire: String, private val pathKey: String, private val callKey: String) {

  V0_9("v0.9", pathKey = "path", callKey = "call"),
  V1_0("v1.0", pathKey = "@path", callKey = "@call");

  /**
   * `value` as a data-binding path if it's a binding object of this protocol (else null): a JSON string under
   * the path key, not a `componentId` reference.
   */
  fun bindingPath(value: JsonElement?): String? {
    val obj = value as? JsonObject ?: return null
    // An object carrying componentId is a component reference, so it is never read as a binding,
    // even when it also has the path key.
    if ("componentId" in obj) return null
    return (obj[pathKey] as? JsonPrimitive)?.takeIf { it.isString }?.content
  }

  /** The function name of this protocol's function-call object, if any. */
  fun callName(value: JsonElement?): String? = ((value as? JsonObject)?.get(callKey) as? JsonPrimitive)?.takeIf { it.isString }?.content

  companion object {
    /**
     * The id must match exactly. A null or unrecognized id yields null rather than a default
     * protocol.
     */
    fun of(wire: String?): GenUiProtocol? = entries.firstOrNull { it.wire == wire }
  }
}
