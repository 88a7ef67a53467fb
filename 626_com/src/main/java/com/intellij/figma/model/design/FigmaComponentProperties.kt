/*
 * Serializable record for one component property, holding its name, value and type as plain
 * strings.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
data class FigmaComponentProperties(
    val name: String,
    val value: String,
    val type: String
)
