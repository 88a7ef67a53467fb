/*
 * Holds one metadata entry placed in a column at horizontal offset x, with optional diff counts,
 * notice or issue tone.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal data class ThreadTreeThreadMetadataCell(
  @JvmField val column: ThreadTreeThreadMetadataColumn,
  @JvmField val label: String,
  @JvmField val x: Int,
  @JvmField val additionsLabel: String? = null,
  @JvmField val deletionsLabel: String? = null,
  @JvmField val notice: ThreadTreeThreadNotice? = null,
  @JvmField val issueTone: ThreadTreeIssueTone? = null,
)
