/*
 * Value holder for a diff resolution: session root, optional diff id, and before and after paths
 * and texts.
 */
package com.intellij.air.backend.session.view.gui

private data class ResolutionRequest(
  val sessionRoot: String,
  val diffId: String?,
  val beforePath: String?,
  val afterPath: String?,
  val beforeText: String?,
  val afterText: String?,
)
