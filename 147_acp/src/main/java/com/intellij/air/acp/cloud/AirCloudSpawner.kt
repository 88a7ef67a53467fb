package com.intellij.air.acp.cloud

import cloud.jetbrains.sdk.json.defaultKotlinxJson
import kotlinx.serialization.json.Json

private const val DEFAULT_TASKS_LIMIT = 50
private const val MAX_TASKS_LIMIT = 100
private const val LOG_ARCHIVE_BUFFER_SIZE = 65536

/** SDK JSON settings for spawner payloads: no defaults or explicit nulls, unknown keys ignored. */
private val SPAWNER_JSON = Json(defaultKotlinxJson) {
  encodeDefaults = false
  explicitNulls = false
  // Without this, any extra field in a spawner response would make decoding throw.
  ignoreUnknownKeys = true
}
