/*
 * Holds one metadata piece by kind and label, without the column and x position that a cell
 * carries.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal data class ThreadTreeThreadMetadataSegment(
  @JvmField val kind: ThreadTreeThreadMetadataKind,
  @JvmField val label: String,
  @JvmField val additionsLabel: String? = null,
  @JvmField val deletionsLabel: String? = null,
  @JvmField val notice: ThreadTreeThreadNotice? = null,
  @JvmField val issueTone: ThreadTreeIssueTone? = null,
)
