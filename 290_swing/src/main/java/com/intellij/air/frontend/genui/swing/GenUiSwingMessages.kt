/*
 * Validates a turn's agent-written messages one at a time and applies each valid one to the shared
 * surface list. Every check in apply runs in a fixed order, and the first failure records one
 * error and returns without touching the surfaces. Errors from bad messages and from checkTrees
 * collect in one list. checkTrees only makes sense after every message of the turn has gone
 * through apply, since components may name children sent in later messages.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiSwingError
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Grows the per-turn surface registry from the turn's messages, validating
 * component forms at the source.
 *
 * The wire format is data the agent writes. One wrong message gets a precise
 * error naming message and field and is skipped; every valid message next to
 * it still lands.
 *
 * @param surfaces the turn's registry, appended to by valid messages
 * @param start the turn's first message, so errors can name which one broke
 */
internal class GenUiSwingMessages(
  val surfaces: MutableList<GenUiSwingSurface>,
  private val start: Int,
) {
  /**
   * Shared by apply and checkTrees and only ever appended to here, so it holds every problem found
   * in the turn.
   */
  val errors: MutableList<GenUiSwingError> = mutableListOf()

  fun apply(index: Int, element: JsonElement) {
    val message = element as? JsonObject
    if (message == null) {
      fail(index, "invalid_message", null, "a message must be a JSON object")
      return
    }
    // A null protocol means GenUiProtocol.of did not accept the version content, including when
    // the field is missing or not a primitive.
    val protocol = GenUiProtocol.of((message["version"] as? JsonPrimitive)?.content)
    if (protocol == null) {
      fail(index, "invalid_version", "/version",
           """"version" must be "v0.9" or "v1.0", not ${message["version"]}""")
      return
    }
    // For example, a message with both createSurface and deleteSurface gives two kinds and is
    // rejected with the sorted list. A single unknown key passes here and is rejected later by the
    // else branch.
    val kinds = message.keys - "version"
    if (kinds.size != 1) {
      fail(index, "invalid_message", null,
           "a message must have exactly one of createSurface, updateComponents, updateDataModel, deleteSurface; it has ${kinds.sorted()}")
      return
    }
    val kind = kinds.single()
    if (protocol == GenUiProtocol.V1_0 && kind in UNSUPPORTED_V1_0_KINDS) {
      fail(index, "unsupported_message", "/$kind", "the Air renderer does not support $kind of A2UI v1.0 yet")
      return
    }
    val body = message[kind] as? JsonObject
    if (body == null) {
      fail(index, "invalid_message", "/$kind", "$kind must be an object")
      return
    }
    // Only a JSON string counts, so a numeric surfaceId such as 5 is reported as missing.
    val surfaceId = (body["surfaceId"] as? JsonPrimitive)?.takeIf { it.isString }?.content
    if (surfaceId == null) {
      fail(index, "missing_field", "/$kind/surfaceId", "$kind needs a surfaceId")
      return
    }
    val existing = surfaces.indexOfFirst { it.id == surfaceId }
    // createSurface is exempt, so re-creating a surface may change its protocol. An unknown
    // surface passes this check, and its update is then rejected as unknown_surface.
    if (kind != "createSurface" && existing >= 0 && surfaces[existing].protocol != protocol) {
      fail(index, "invalid_version", "/version",
           """surface "$surfaceId" is A2UI ${surfaces[existing].protocol.wire}, so this message must be too, not ${protocol.wire}""")
      return
    }
    when (kind) {
      "createSurface" -> {
        val sendDataModel = (body["sendDataModel"] as? JsonPrimitive)?.booleanOrNull == true
        val surface = GenUiSwingSurface(surfaceId, sendDataModel, protocol = protocol)
        // Re-creating an existing id swaps in a fresh surface at the same position rather than
        // appending a duplicate.
        if (existing >= 0) surfaces[existing] = surface else surfaces.add(surface)
      }
      "updateComponents" -> {
        if (existing < 0) {
          fail(index, "unknown_surface", "/$kind/surfaceId", """no surface "$surfaceId": send createSurface first""")
          return
        }
        val list = body["components"] as? JsonArray
        if (list == null) {
          fail(index, "invalid_field", "/$kind/components", "components must be an array")
          return
        }
        // Works on a copy that is stored only after the whole list passes, so a bad component
        // leaves the surface exactly as it was. Components merge by id into the existing ones, and
        // a repeated id keeps the later entry.
        val components = surfaces[existing].components.toMutableMap()
        for ((i, item) in list.withIndex()) {
          val component = item as? JsonObject
          if (component == null) {
            fail(index, "invalid_component", "/$kind/components/$i", "a component must be an object")
            return
          }
          val id = (component["id"] as? JsonPrimitive)?.takeIf { it.isString }?.content
          if (id == null) {
            fail(index, "missing_field", "/$kind/components/$i/id", "a component needs an id")
            return
          }
          if ((component["component"] as? JsonPrimitive)?.isString != true) {
            fail(index, "missing_field", "/$kind/components/$i/component", """component "$id" needs a component name""")
            return
          }
          if (protocol == GenUiProtocol.V1_0 && (component["component"] as? JsonPrimitive)?.content == "Surface") {
            fail(index, "invalid_component", "/$kind/components/$i/component",
                 """Surface is the container of a v1.0 surface; component "$id" cannot be one""")
            return
          }
          components[id] = component
        }
        surfaces[existing].components = components
      }
      "updateDataModel" -> {
        if (existing < 0) {
          fail(index, "unknown_surface", "/$kind/surfaceId", """no surface "$surfaceId": send createSurface first""")
          return
        }
        // A missing path targets the whole model. A missing value and an explicit JSON null both
        // pass null to with.
        val path = (body["path"] as? JsonPrimitive)?.content ?: "/"
        val value = body["value"]?.takeIf { it !is JsonNull }
        val surface = surfaces[existing]
        surface.dataModel = surface.dataModel.with(parsePointer(path), value)
      }
      "deleteSurface" -> {
        // Deleting a surface that does not exist is accepted silently.
        if (existing >= 0) surfaces.removeAt(existing)
      }
      else -> fail(index, "invalid_message", "/$kind", "unknown message kind $kind")
    }
  }

  /**
   * Checks the registry against the contract: a tree renders from a component
   * named "root", and every child must exist. Each violation is added to [errors].
   */
  fun checkTrees() {
    // Surfaces with no components are skipped. These errors carry no path or index because they
    // belong to the final registry, not to one message.
    for (surface in surfaces) {
      if (surface.components.isEmpty()) continue
      if ("root" !in surface.components) {
        errors += GenUiSwingError("missing_root", null,
                                  """surface "${surface.id}" has no component with the id "root"""", null)
      }
      for ((id, component) in surface.components) {
        for (child in childIds(component)) {
          if (child !in surface.components) {
            errors += GenUiSwingError("unknown_component", null,
                                      """component "$id" names "$child", which surface "${surface.id}" does not have""", null)
          }
        }
      }
    }
  }

  private fun fail(index: Int, code: String, path: String?, message: String) {
    // The index becomes a 1-based position within the turn. For example, with start 10, index 12
    // is reported as "message 3".
    errors += GenUiSwingError(code, path, "message ${index - start + 1}: $message", index)
  }
}
