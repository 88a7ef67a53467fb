/*
 * Reads connection settings from a JSON resource bundled on the classpath, failing with
 * IllegalStateException when it is missing.
 */
package com.intellij.figma.frontend.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class FigmaConnectConfig(
  val connection: FigmaConnectionConfig,
)

private const val RESOURCE_PATH = "/figma/config.json"

/**
 * Extra keys in the file are skipped rather than failing decoding.
 */
private val json = Json { ignoreUnknownKeys = true }

fun loadFigmaConnectConfig(): FigmaConnectConfig {
  // The leading slash resolves from the classpath root, not this class's package.
  val stream = FigmaConnectConfig::class.java.getResourceAsStream(RESOURCE_PATH)
               ?: error("Resource not found: $RESOURCE_PATH")
  val text = stream.use { it.readBytes().decodeToString() }
  return json.decodeFromString(text)
}
