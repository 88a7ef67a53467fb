package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.JvmField

/**
 * Structured presentation for one session row: the title and its metadata cells.
 *
 * @param title Primary row label.
 * @param metadataWidth Width of the metadata column.
 * @param cells Styled metadata cells.
 */
internal data class ThreadTreeThreadTabularContent(
  @JvmField val title: String,
  @JvmField val metadataWidth: Int,
  @JvmField val cells: List<ThreadTreeThreadMetadataCell>,
)
