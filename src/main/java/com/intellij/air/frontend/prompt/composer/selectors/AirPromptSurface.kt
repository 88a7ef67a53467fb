/*
 * Plain value describing one surface choice offered by the surface selector.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptSurface(
    val id: String,
    val text: String,
    val description: String? = null,
    val enabled: Boolean = true,
)
