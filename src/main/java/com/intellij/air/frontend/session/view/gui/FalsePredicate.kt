/*
 * Suspending predicate over a file path and component that always returns false.
 */
package com.intellij.air.frontend.session.view.gui

internal class FalsePredicate {
  suspend operator fun invoke(filePath: String, component: String?): Boolean = false
}
