/*
 * Invokes the onCompleted callback once and returns, with no suspension point.
 */
package com.intellij.air.frontend.session.view.gui

private suspend fun openResultsBranchChangesCompletion4(onCompleted: () -> Unit) {
  onCompleted()
}
