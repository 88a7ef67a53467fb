/*
 * Holds a decoded permission request's required title and optional description.
 */
package com.intellij.air.acp

internal data class AcpPermissionRequestPresentation(
    val title: String,
    val description: String?,
)
