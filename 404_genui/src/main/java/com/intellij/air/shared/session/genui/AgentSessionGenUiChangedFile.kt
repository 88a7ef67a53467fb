package com.intellij.air.shared.session.genui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Un archivo modificado, con su contenido antes y después del cambio
 * y los contadores de líneas añadidas y eliminadas.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionGenUiChangedFile(
  val path: String,
  val absolutePath: String,
  val before: String,
  val after: String,
  val added: Int,
  val removed: Int,
  val status: String,
)
