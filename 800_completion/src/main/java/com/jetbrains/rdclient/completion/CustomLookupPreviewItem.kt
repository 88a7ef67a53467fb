/*
 * A completion lookup item that also supplies a custom preview: the IDE's preview request is
 * passed to the host together with this item's completion data, lookup model and editor. The
 * result is kept, so later requests reuse it.
 */
package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInsight.lookup.LookupElementCustomPreviewHolder
import com.intellij.modcommand.ActionContext
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CustomLookupModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * The lifetime and superCallParam go only to the base class; the other values are kept for
 * building the preview.
 */
class CustomLookupPreviewItem(private val completionItem: CompletionItem,
                              lookupLifetime: LifetimeDefinition,
                              private val host: CustomLookupHost,
                              private val customLookup: CustomLookupModel,
                              private val editor: Editor,
                              superCallParam: Boolean) : ProtocolLookupItemBase(completionItem, lookupLifetime, superCallParam),
                                                         LookupElementCustomPreviewHolder {
  // Preview is generated once per item and reused afterwards
  private var myPreviewInfoCache: IntentionPreviewInfo? = null

  /**
   * The ActionContext is not used. The first call fills the cache, and every later call returns
   * that same info without asking the host again.
   */
  override fun preview(ctx: ActionContext): IntentionPreviewInfo {
    return myPreviewInfoCache ?: host.generatePreviewInfo(completionItem, customLookup, editor).also {
      myPreviewInfoCache = it
    }
  }
}
