package com.intellij.air.acp.cloud

/** Failure class of a spawner error response. */
enum class AirCloudSpawnerErrorKind {
  /**
   * Every spawner exception carries one of these kinds next to its raw status code.
   */
  UNAUTHORIZED,
  ENTITLEMENT,
  GONE,
  HTTP,
}
