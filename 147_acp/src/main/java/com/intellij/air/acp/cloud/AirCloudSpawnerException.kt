package com.intellij.air.acp.cloud

/**
 * An error response from the spawner. [operation] names the call, [statusCode] is the HTTP
 * status, and [kind] classifies the failure.
 */
open class AirCloudSpawnerException(
  val operation: String,
  val statusCode: Int,
  val kind: AirCloudSpawnerErrorKind,
  message: String,
) : AirCloudException(message)
