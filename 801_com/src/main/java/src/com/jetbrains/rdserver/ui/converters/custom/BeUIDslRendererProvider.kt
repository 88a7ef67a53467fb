/*
 * Chooses which list cell renderer draws UI DSL rows, based on whether the current client is the
 * local one.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.dsl.listCellRenderer.LcrRow
import com.intellij.ui.dsl.listCellRenderer.impl.DefaultUiDslRendererProvider
import javax.swing.ListCellRenderer

class BeUIDslRendererProvider : DefaultUiDslRendererProvider() {
  override fun <T : Any?> getLcrRenderer(renderContent: (LcrRow<T>) -> Unit): ListCellRenderer<T> {
    // The client check runs on every call, so each renderer matches the client that is current
    // when it is requested.
    return if (!isApplicable()) super.getLcrRenderer(renderContent) else BeUIDslListRowRenderer(renderContent)
  }

  // The custom renderer is only used outside the local client
  private fun isApplicable(): Boolean = !ClientId.isCurrentlyUnderLocalId()
}
