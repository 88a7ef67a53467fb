/*
 * True if self holds or live is exactly true; null counts as false.
 */
package com.intellij.figma.frontend.ui.viewmodel

private inline fun installDesktopDone(self: Boolean, live: Boolean?): Boolean =
  self || live == true
