/*
 * True only when skipped is set and real is false.
 */
package com.intellij.figma.frontend.ui.viewmodel

private inline fun skippedSteps(skipped: Boolean, real: Boolean): Boolean = skipped && !real
