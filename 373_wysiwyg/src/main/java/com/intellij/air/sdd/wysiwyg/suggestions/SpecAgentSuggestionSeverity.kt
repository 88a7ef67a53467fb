/*
 * Defines the highlight severity, text attributes key and iconable highlight info type that
 * together mark agent suggestions in the editor. The severity's display names and count message
 * come from SpecBundle. The info type binds the severity and key and adds the suggestions icon.
 */
package com.intellij.air.sdd.wysiwyg.suggestions

import com.intellij.air.sdd.wysiwyg.SpecBundle
import com.intellij.air.sdd.wysiwyg.icons.AirSddIcons
import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.colors.TextAttributesKey
import javax.swing.Icon

internal object SpecAgentSuggestionSeverity {
  @JvmField
  val SPEC_AGENT_SUGGESTION: HighlightSeverity = HighlightSeverity(
    "SPEC_AGENT_SUGGESTION",
    HighlightSeverity.ERROR.myVal + 1,
    SpecBundle.messagePointer("spec.agent.suggestion.severity.name"),
    SpecBundle.messagePointer("spec.agent.suggestion.severity.name.capitalized"),
    SpecBundle.messagePointer("spec.agent.suggestion.severity.count.message", 0),
  )
  @JvmField
  val TEXT_ATTRIBUTES_KEY: TextAttributesKey =
    TextAttributesKey.createTextAttributesKey("SPEC_AGENT_SUGGESTION_ATTRIBUTES")

  /**
   * Declared after the severity and key because object properties initialize in order; declared
   * earlier, the constructor would read null.
   */
  @JvmField
  val HIGHLIGHT_INFO_TYPE: HighlightInfoType = AgentSuggestionHighlightInfoType()

  private class AgentSuggestionHighlightInfoType : HighlightInfoType.HighlightInfoTypeImpl(
    SPEC_AGENT_SUGGESTION,
    TEXT_ATTRIBUTES_KEY,
  ), HighlightInfoType.Iconable {
    override fun getIcon(): Icon = AirSddIcons.Icons.SuggestionsAgentMode
  }
}
