/*
 * Gives a component holder's creation stack as text, or an empty string when breakpoint types, the
 * holder or its stack is null.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder

internal object LuxInspectorDialogCreationStackGetter : (LuxFrontendComponentHolder?) -> String {
  override fun invoke(it: LuxFrontendComponentHolder?): String {
    return (if (PropertyTableModel.breakpointTypes() != null && it != null) it?.creationStack else null) ?: ""
  }
}
