/*
 * One tracker block: the tone GenUiTracker colors it by, its tooltip text and a key.
 */
package com.intellij.air.frontend.genui.swing

internal data class GenUiTrackerBlock(
  val tone: String,
  val tooltip: String,
  val key: String,
)
