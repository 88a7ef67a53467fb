/*
 * A style value holding a list of fills, serialized under the name "fills".
 */
package com.intellij.figma.model.design

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("fills")
data class FigmaFillStyleValue(
    val fills: List<FigmaDesignFill>,
) : FigmaStyleValue
