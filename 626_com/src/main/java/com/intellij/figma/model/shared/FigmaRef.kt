package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Discriminated handle onto a specific Figma entity. `refType` selects the concrete subtype,
 * either [FigmaFileRef] or [FigmaNodeRef].
 */
@Serializable
@JsonClassDiscriminator("refType")
sealed interface FigmaRef
