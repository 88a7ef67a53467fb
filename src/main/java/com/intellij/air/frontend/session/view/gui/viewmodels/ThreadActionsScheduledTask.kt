/*
 * Declares the handle that scheduling returns, which exposes only cancellation.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

internal interface ThreadActionsScheduledTask {
  fun cancel()
}
