/*
 * Invokes the onCompleted callback once and returns, with no suspension point.
 */
package com.intellij.air.frontend.session.view.gui

private suspend fun openResultsBranchChangesCompletion2(onCompleted: () -> Unit) {
  onCompleted()
}
