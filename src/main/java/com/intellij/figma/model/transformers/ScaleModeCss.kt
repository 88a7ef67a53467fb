/*
 * Carries optional CSS sizing values; every field defaults to null when omitted.
 */
package com.intellij.figma.model.transformers

internal data class ScaleModeCss(
    val backgroundSize: String? = null,
    val backgroundRepeat: String? = null,
    val isBackground: Boolean? = null,
    val objectFit: String? = null,
)
