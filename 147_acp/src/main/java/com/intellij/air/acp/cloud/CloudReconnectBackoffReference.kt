/*
 * Exposes cloudReconnectBackoff as a file-private (Int) -> Duration function reference.
 */
package com.intellij.air.acp.cloud

import kotlin.time.Duration

private val cloudReconnectBackoffReference: (Int) -> Duration
    get() = ::cloudReconnectBackoff
