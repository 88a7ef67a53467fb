/*
 * Finds the first component of type T inside the popup's content, or null.
 */
package com.intellij.junie.rpc.junie.core.java.run.tests

import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.ui.UIUtil

import javax.swing.JComponent

inline fun <reified T : JComponent> AbstractPopup.findComponent(): T? = UIUtil.findComponentOfType(content, T::class.java)
