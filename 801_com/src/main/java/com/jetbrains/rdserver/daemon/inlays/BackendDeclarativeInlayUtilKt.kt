/*
 * Decides whether new inlay data differs from the old in ways the frontend must see. The list
 * check pairs entries by position, and each pair compares tooltip, hint format, disabled flag and
 * payload tree.
 */
package com.jetbrains.rdserver.daemon.inlays

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.impl.ActionWithContent
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree

fun needsFrontendUpdate(old: List<InlayData>, list: List<InlayData>): Boolean {
   // Pairing is by index, so the same inlays in a different order still count as changed.
   return old.size != list.size || old.indices.any { i -> needsFrontendUpdate(old[i], list[i]) }
}

private fun needsFrontendUpdate(old: InlayData, data: InlayData): Boolean {
   return !(old.tooltip == data.tooltip) || needsFrontendUpdate(old.tree, data.tree) || !(old.hintFormat == data.hintFormat) || old.disabled != data.disabled
}

private fun needsFrontendUpdate(old: TinyTree<Any?>, tree: TinyTree<Any?>): Boolean {
   // A collapse-state tag matches any other collapse-state tag, so switching between them alone
   // triggers no update.
   return !old.isSameAs(tree, { aTag: Byte, bTag: Byte ->
      if (isCollapseStateInlayTag(aTag)) isCollapseStateInlayTag(bTag) else aTag == bTag
   }, { payload1: Any?, payload2: Any? ->
      if (payload1 is String) {
         payload1 == payload2
      } else if (payload1 is ActionWithContent) {
         if (payload2 !is ActionWithContent) {
            false
         } else {
            // Action payloads are compared only by their content.
            payload1.content == payload2.content
         }
      } else {
         // Any two InlayActionData payloads count as equal, whatever they hold.
         if (payload1 is InlayActionData) payload2 is InlayActionData else payload1 == null && payload2 == null
      }
   })
}

// Tags 6 through 9 mark collapse-state inlays.
private fun isCollapseStateInlayTag(tag: Byte): Boolean {
   val value = tag.toInt()
   return value == 6 || value == 7 || value == 8 || value == 9
}
