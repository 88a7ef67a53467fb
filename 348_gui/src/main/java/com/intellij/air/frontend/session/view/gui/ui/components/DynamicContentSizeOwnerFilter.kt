/*
 * Predicate object that returns true only for values that are DynamicContentSizeOwner instances.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

private object DynamicContentSizeOwnerFilter : (Any?) -> Boolean {
  override fun invoke(value: Any?): Boolean = value is DynamicContentSizeOwner
}
