/*
 * Maps each attach method to its session wire method string.
 */
package com.intellij.air.acp.cloud

enum class AirCloudAttachMethod {
  New,
  Load,
  Resume,
  ;

  val wireMethod: String
    get() = when (this) {
      New -> "session/new"
      Load -> "session/load"
      Resume -> "session/resume"
    }
}
