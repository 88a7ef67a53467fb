/*
 * Bundles the built JSON object with the listed sessions, keyed by session id.
 */
package com.intellij.air.frontend.genui.jcef

import kotlinx.serialization.json.JsonObject

internal class GenUiAirSessions(
  val data: JsonObject,
  val byId: Map<String, GenUiListedSession>,
)
