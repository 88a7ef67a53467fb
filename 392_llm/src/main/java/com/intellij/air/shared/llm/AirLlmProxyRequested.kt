/*
 * Field-less serializable singleton carried as the proxy-requested topic's payload.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data object AirLlmProxyRequested
