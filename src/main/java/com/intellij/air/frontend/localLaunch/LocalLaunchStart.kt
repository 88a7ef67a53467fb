/*
 * Groups two fixed string constants, "run" and "draft", under one object for local launch starts.
 */
package com.intellij.air.frontend.localLaunch

object LocalLaunchStart {
  const val RUN = "run"
  const val DRAFT = "draft"
}
