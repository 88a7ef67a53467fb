/*
 * Builds MCP tools for the session and helpers for reading their JSON arguments. airSessionMcpTool
 * combines a schema made from airMcpProperty objects with an execute lambda, and each call checks
 * the arguments against that schema before the lambda runs. Inside the lambda, airMcpString and
 * airMcpOptionalString read string arguments and report wrong types through airMcpFail.
 */
package com.intellij.air.backend.session.mcp.api

import io.modelcontextprotocol.kotlin.sdk.types.Tool
import io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun airSessionMcpTool(
  name: String,
  description: String,
  properties: JsonObject = JsonObject(emptyMap()),
  required: List<String> = emptyList(),
  readOnly: Boolean = false,
  destructive: Boolean = false,
  idempotent: Boolean = false,
  execute: suspend (JsonObject) -> String,
): AirSessionMcpTool = object : AirSessionMcpTool {
  // openWorldHint is always false, and the other three hints come straight from the flags.
  override val definition = Tool(
    name = name,
    description = description,
    inputSchema = ToolSchema(properties = properties, required = required),
    annotations = ToolAnnotations(
      readOnlyHint = readOnly,
      destructiveHint = destructive,
      idempotentHint = idempotent,
      openWorldHint = false,
    ),
  )

  override suspend fun call(arguments: JsonObject): String {
    // Keys outside the declared properties are rejected before execute runs; for example,
    // properties {path} with arguments {path, force} gives unknown = {force}.
    val unknown = arguments.keys.minus(properties.keys)
    if (unknown.isNotEmpty()) {
      airMcpFail(AirMcpBundle.message("arguments.unknown", unknown.joinToString()))
    }
    required.forEach { name ->
      if (arguments[name]?.let { it !is JsonNull } != true) {
        airMcpFail(AirMcpBundle.message("arguments.required", name))
      }
    }
    return execute(arguments)
  }
}

@ApiStatus.Internal
fun airMcpProperty(
  type: String,
  description: String,
  values: List<String> = emptyList(),
): JsonObject = buildJsonObject {
  put("type", type)
  put("description", description)
  // Without values, no enum key is written, so any value of the type fits.
  if (values.isNotEmpty()) {
    put("enum", JsonArray(values.map { JsonPrimitive(it) }))
  }
}

@ApiStatus.Internal
fun JsonObject.airMcpString(name: String): String {
  return airMcpOptionalString(name) ?: airMcpFail(AirMcpBundle.message("arguments.required", name))
}

@ApiStatus.Internal
fun JsonObject.airMcpOptionalString(name: String): String? {
  // Absent keys and JSON null both give null.
  val value = get(name)?.takeIf { it !is JsonNull } ?: return null
  val primitive = value as? JsonPrimitive
                 ?: airMcpFail(AirMcpBundle.message("arguments.string", name))
  // Numbers and booleans are primitives but not strings, so 5 or true fail here instead of being
  // read as text.
  return if (primitive.isString) {
    primitive.content
  } else {
    airMcpFail(AirMcpBundle.message("arguments.string", name))
  }
}
