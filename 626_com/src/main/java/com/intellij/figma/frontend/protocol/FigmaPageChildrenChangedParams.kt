/*
 * Serializable params giving a file, a page name and that page's child nodes.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaPageChildrenChangedParams(
  val file: FigmaProtocolFile,
  val pageName: String,
  val children: List<FigmaProtocolNode>,
)
