package com.intellij.air.frontend.genui

import kotlinx.serialization.json.JsonArray
import org.jetbrains.annotations.ApiStatus

/**
 * Must match the "/air/" prefix that usesHostData searches for.
 */
@ApiStatus.Internal
public const val GENUI_HOST_DATA_KEY: String = "air"

/** True when any message references a path under the host data key. */
@ApiStatus.Internal
public fun usesHostData(messages: JsonArray): Boolean = messages.toString().contains("\"/air/")
