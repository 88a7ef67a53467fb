/*
 * Assigns a Disabled singleton to every feature it overrides, so the attached server gives the IDE
 * none of them. Completion, code actions, diagnostics, navigation, hover and inlay hints are all
 * off. JSFrameworkLspCustomization and TypeScriptGoLspCustomization both keep completion working,
 * but this class does not. Semantic tokens, document links, formatting, find references and
 * document color are not overridden here, so they keep the base class defaults.
 */
package com.intellij.lang.typescript.lsp

import com.intellij.platform.lsp.api.customization.LspCallHierarchyCustomizer
import com.intellij.platform.lsp.api.customization.LspCallHierarchyDisabled
import com.intellij.platform.lsp.api.customization.LspCodeActionsDisabled
import com.intellij.platform.lsp.api.customization.LspCompletionDisabled
import com.intellij.platform.lsp.api.customization.LspCustomization
import com.intellij.platform.lsp.api.customization.LspDiagnosticsDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolDisabled
import com.intellij.platform.lsp.api.customization.LspFoldingRangeDisabled
import com.intellij.platform.lsp.api.customization.LspGoToDefinitionDisabled
import com.intellij.platform.lsp.api.customization.LspGoToTypeDefinitionDisabled
import com.intellij.platform.lsp.api.customization.LspHoverDisabled
import com.intellij.platform.lsp.api.customization.LspInlayHintDisabled
import com.intellij.platform.lsp.api.customization.LspSelectionRangeCustomizer
import com.intellij.platform.lsp.api.customization.LspSelectionRangeDisabled
import com.intellij.platform.lsp.api.customization.LspSignatureHelpCustomizer
import com.intellij.platform.lsp.api.customization.LspSignatureHelpDisabled
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolDisabled

/**
 * Has no constructor arguments and no state. All of its properties are shared singleton objects,
 * so separate instances behave the same.
 */
internal class TypeScriptGoLspTypeEvaluationCustomization : LspCustomization() {
  override val goToDefinitionCustomizer = LspGoToDefinitionDisabled
  override val goToTypeDefinitionCustomizer = LspGoToTypeDefinitionDisabled
  override val hoverCustomizer = LspHoverDisabled
  /**
   * Completion is turned off here, even though the other customizations in this package keep it
   * on.
   */
  override val completionCustomizer = LspCompletionDisabled
  override val diagnosticsCustomizer = LspDiagnosticsDisabled
  /**
   * Code actions are disabled only in this class. The other two customizations here keep the base
   * class default for them.
   */
  override val codeActionsCustomizer = LspCodeActionsDisabled
  override val foldingRangeCustomizer = LspFoldingRangeDisabled
  override val workspaceSymbolCustomizer: LspWorkspaceSymbolCustomizer = LspWorkspaceSymbolDisabled
  override val documentHighlightsCustomizer: LspDocumentHighlightsCustomizer = LspDocumentHighlightsDisabled
  /**
   * This has no explicit type, so the property takes the singleton's own type. That still
   * overrides the base property, because the singleton is an inlay hint customizer.
   */
  override val inlayHintCustomizer = LspInlayHintDisabled
  override val signatureHelpCustomizer: LspSignatureHelpCustomizer = LspSignatureHelpDisabled
  override val callHierarchyCustomizer: LspCallHierarchyCustomizer = LspCallHierarchyDisabled
  override val selectionRangeCustomizer: LspSelectionRangeCustomizer = LspSelectionRangeDisabled
  /**
   * Document symbols are off here too, matching both other customizations in this package.
   */
  override val documentSymbolCustomizer: LspDocumentSymbolCustomizer = LspDocumentSymbolDisabled
}
