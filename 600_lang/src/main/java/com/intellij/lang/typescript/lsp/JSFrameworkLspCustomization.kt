/*
 * Switches off every feature this class overrides except completion, for the language server it is
 * attached to. Each property replaces the customizer the LspCustomization base class would supply
 * with a singleton Disabled object, so the IDE sends no requests and shows no results for that
 * feature. Completion alone gets a working customizer, BaseLspTypeScriptServiceCompletionSupport.
 * Features not overridden here, such as code actions, keep whatever the base class provides.
 */
package com.intellij.lang.typescript.lsp

import com.intellij.platform.lsp.api.customization.LspCallHierarchyCustomizer
import com.intellij.platform.lsp.api.customization.LspCallHierarchyDisabled
import com.intellij.platform.lsp.api.customization.LspCustomization
import com.intellij.platform.lsp.api.customization.LspDiagnosticsDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentColorDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentLinkDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolDisabled
import com.intellij.platform.lsp.api.customization.LspFindReferencesDisabled
import com.intellij.platform.lsp.api.customization.LspFoldingRangeDisabled
import com.intellij.platform.lsp.api.customization.LspFormattingDisabled
import com.intellij.platform.lsp.api.customization.LspGoToDefinitionDisabled
import com.intellij.platform.lsp.api.customization.LspGoToTypeDefinitionDisabled
import com.intellij.platform.lsp.api.customization.LspHoverDisabled
import com.intellij.platform.lsp.api.customization.LspInlayHintCustomizer
import com.intellij.platform.lsp.api.customization.LspInlayHintDisabled
import com.intellij.platform.lsp.api.customization.LspSelectionRangeCustomizer
import com.intellij.platform.lsp.api.customization.LspSelectionRangeDisabled
import com.intellij.platform.lsp.api.customization.LspSemanticTokensDisabled
import com.intellij.platform.lsp.api.customization.LspSignatureHelpCustomizer
import com.intellij.platform.lsp.api.customization.LspSignatureHelpDisabled
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolDisabled

/**
 * Holds no state and needs no project, so every instance behaves the same. Each property is set
 * once, when the object is built.
 */
internal class JSFrameworkLspCustomization : LspCustomization() {
  override val semanticTokensCustomizer = LspSemanticTokensDisabled
  override val goToDefinitionCustomizer = LspGoToDefinitionDisabled
  override val goToTypeDefinitionCustomizer = LspGoToTypeDefinitionDisabled
  override val documentLinkCustomizer = LspDocumentLinkDisabled
  override val hoverCustomizer = LspHoverDisabled
  /**
   * Unlike the Disabled singletons, this creates a new completion support object for each instance
   * of this customization.
   */
  override val completionCustomizer = BaseLspTypeScriptServiceCompletionSupport()
  override val diagnosticsCustomizer = LspDiagnosticsDisabled
  override val formattingCustomizer = LspFormattingDisabled
  override val findReferencesCustomizer = LspFindReferencesDisabled
  override val documentColorCustomizer = LspDocumentColorDisabled
  override val foldingRangeCustomizer = LspFoldingRangeDisabled
  /**
   * From here on each property is typed as the general customizer interface, not as the
   * singleton's own type. This does not change what the IDE receives.
   */
  override val inlayHintCustomizer: LspInlayHintCustomizer = LspInlayHintDisabled
  override val workspaceSymbolCustomizer: LspWorkspaceSymbolCustomizer = LspWorkspaceSymbolDisabled
  override val documentSymbolCustomizer: LspDocumentSymbolCustomizer = LspDocumentSymbolDisabled
  override val documentHighlightsCustomizer: LspDocumentHighlightsCustomizer = LspDocumentHighlightsDisabled
  override val signatureHelpCustomizer: LspSignatureHelpCustomizer = LspSignatureHelpDisabled
  override val callHierarchyCustomizer: LspCallHierarchyCustomizer = LspCallHierarchyDisabled
  override val selectionRangeCustomizer: LspSelectionRangeCustomizer = LspSelectionRangeDisabled
}
