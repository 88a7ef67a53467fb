/*
 * Holds a problem's message, its hint and JSON details, empty by default.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.json.JsonObject

private class Problem(
  val message: String,
  val hint: String,
  val details: JsonObject = EMPTY_DETAILS,
)
