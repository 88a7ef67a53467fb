/*
 * Predicate accepting AirConfirmationOptionList instances and their subclasses; a null or any
 * other item yields false.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.AirConfirmationOptionList

private object MountedApprovalOptionsFocusedFilter : (Any?) -> Boolean {
  override fun invoke(item: Any?): Boolean {
    return item is AirConfirmationOptionList
  }
}
