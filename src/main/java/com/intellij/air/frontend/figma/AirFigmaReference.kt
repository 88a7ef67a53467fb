package com.intellij.air.frontend.figma

/**
 * A parsed Figma reference: either a pasted URL or a live connection, with the scope id used while
 * the file is still unresolved and the text it was parsed from.
 */
internal class AirFigmaReference(
  val url: String?,
  val liveConnectionId: String?,
  val unresolvedFileScopeId: String,
  val source: String,
)
