/*
 * Records a prompt context item with its index, offset and placement order.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptContextItem

private data class PositionedPromptImage(
  val contextItemIndex: Int,
  val offset: Int,
  val item: SessionPromptContextItem,
  val placementOrder: Int,
)
