/*
 * Counts a step as finished whether it was done or skipped.
 */
package com.intellij.figma.frontend.ui.viewmodel

private inline fun doneFlows(done: Boolean, skipped: Boolean): Boolean =
  done || skipped
