package com.intellij.air.acp

import kotlin.jvm.JvmField

/** ACP permission resolutions, each with its decision string. */
internal enum class AcpPermissionResolution(
    @JvmField val decision: String,
) {
    /**
     * Renaming a constant leaves its decision string unchanged.
     */
    CANCELLED("cancelled"),

    EXPIRED("expired"),
}
