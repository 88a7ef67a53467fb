/*
 * Auto-selects an entry in a JUnit test popup: the Provider returns an interceptor only for JUnit
 * configurations, shouldInterceptTestPopup checks the list's shape, and doInterceptTestPopup then
 * selects that entry. Each step rescans the list, so calling the second without a passing check
 * throws.
 */
package com.intellij.junie.rpc.junie.core.java.run.tests

import com.intellij.execution.actions.ConfigurationContext
import com.intellij.psi.PsiClass
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import com.intellij.ui.popup.AbstractPopup

import javax.swing.ListModel

internal class JUnitTestConfigurationPopupInterceptor : TestConfigurationPopupInterceptor() {
  class Provider : TestConfigurationPopupInterceptor.Provider {
    override fun getInterceptor(context: ConfigurationContext): TestConfigurationPopupInterceptor? {
      // A null configuration or type also yields null, so only an exact "JUnit" type id is
      // intercepted.
      when (context.configuration?.type?.id) {
        "JUnit" -> return JUnitTestConfigurationPopupInterceptor()
        else -> return null
      }
    }
  }

  override fun shouldInterceptTestPopup(component: AbstractPopup): Boolean {
    // A popup without a JBList, or with a non-matching list, yields null and is left alone.
    val indicesToSelect = component.findComponent<JBList<Any>>()?.let { list -> determineIndicesToSelect(list.model) }
    return indicesToSelect != null
  }

  override fun doInterceptTestPopup(component: AbstractPopup, owner: RelativePoint?) {
    component.findComponent<JBList<Any>>()?.let { list ->
      val indicesToSelect = determineIndicesToSelect(list.model) ?: error("Failed to determine indices to select")
      list.selectedIndices = indicesToSelect
    }
  }

  // Picks the first entry when the list starts with a null entry followed by a class.
  private fun determineIndicesToSelect(model: ListModel<Any>): IntArray? {
    if (model.size > 1 && model.getElementAt(0) == null && model.getElementAt(1) is PsiClass) {
      return intArrayOf(0)
    } else {
      return null
    }
  }
}
