/*
 * Pairs a session id with its raw JSON element and a nullable Throwable cause.
 */
package com.intellij.air.backend.airSession

import kotlinx.serialization.json.JsonElement

internal class AirSessionUnreadableInfo(val id: String, val info: JsonElement, val cause: Throwable?)
