/*
 * Identifies one action slot on one session tree row, with value equality from the data class.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import kotlin.jvm.JvmField

internal data class RowActionKey(
  @JvmField val treeId: SessionTreeId,
  @JvmField val slot: RowActionSlot,
)
