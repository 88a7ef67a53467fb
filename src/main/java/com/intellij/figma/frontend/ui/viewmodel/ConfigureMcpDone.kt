/*
 * Reports configuration done when either self or live is true.
 */
package com.intellij.figma.frontend.ui.viewmodel

private inline fun configureMcpDone(self: Boolean, live: Boolean): Boolean =
  self || live
