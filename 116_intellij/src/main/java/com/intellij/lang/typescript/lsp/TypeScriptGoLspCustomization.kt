/*
 * Configures which language server features the IDE uses for a TypeScript server, through one
 * LspCustomization subclass whose properties the platform reads per feature. Diagnostics,
 * completion and inlay hints get TypeScript-specific customizers. Folding, formatting, import
 * optimization and code lens are set to the platform's disabled values. All values are fixed when
 * the instance is built, and only the inlay hint customizer depends on the constructor's project.
 */
package com.intellij.lang.typescript.lsp

import com.intellij.openapi.project.Project
import com.intellij.platform.lsp.api.customization.LspCallHierarchyCustomizer
import com.intellij.platform.lsp.api.customization.LspCallHierarchyDisabled
import com.intellij.platform.lsp.api.customization.LspCodeLensDisabled
import com.intellij.platform.lsp.api.customization.LspCustomization
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolDisabled
import com.intellij.platform.lsp.api.customization.LspFoldingRangeDisabled
import com.intellij.platform.lsp.api.customization.LspFormattingCustomizer
import com.intellij.platform.lsp.api.customization.LspFormattingDisabled
import com.intellij.platform.lsp.api.customization.LspInlayHintCustomizer
import com.intellij.platform.lsp.api.customization.LspOptimizeImportsCustomizer
import com.intellij.platform.lsp.api.customization.LspOptimizeImportsDisabled
import com.intellij.platform.lsp.api.customization.LspSelectionRangeCustomizer
import com.intellij.platform.lsp.api.customization.LspSelectionRangeDisabled
import com.intellij.platform.lsp.api.customization.LspSignatureHelpCustomizer
import com.intellij.platform.lsp.api.customization.LspSignatureHelpDisabled
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolDisabled

/**
 * The project is used only to build the inlay hint customizer; it is not kept as a property.
 */
internal class TypeScriptGoLspCustomization(project: Project) : LspCustomization() {

  /**
   * Diagnostics and completion use TypeScript-specific customizers, each built with no arguments
   * for every new instance.
   */
  override val diagnosticsCustomizer: TypeScriptGoDiagnosticsCustomizer = TypeScriptGoDiagnosticsCustomizer()

  override val completionCustomizer: BaseLspTypeScriptServiceCompletionSupport = BaseLspTypeScriptServiceCompletionSupport()

  /**
   * Folding, formatting and import optimization are switched off by assigning the platform's
   * disabled values in place of working customizers.
   */
  override val foldingRangeCustomizer: LspFoldingRangeDisabled = LspFoldingRangeDisabled
  override val formattingCustomizer: LspFormattingCustomizer = LspFormattingDisabled
  override val optimizeImportsCustomizer: LspOptimizeImportsCustomizer = LspOptimizeImportsDisabled

  val workspaceSymbolCustomizer: LspWorkspaceSymbolCustomizer = LspWorkspaceSymbolDisabled
  val documentHighlightsCustomizer: LspDocumentHighlightsCustomizer = LspDocumentHighlightsDisabled
  val documentSymbolCustomizer: LspDocumentSymbolCustomizer = LspDocumentSymbolDisabled
  val signatureHelpCustomizer: LspSignatureHelpCustomizer = LspSignatureHelpDisabled
  val callHierarchyCustomizer: LspCallHierarchyCustomizer = LspCallHierarchyDisabled
  val selectionRangeCustomizer: LspSelectionRangeCustomizer = LspSelectionRangeDisabled
  override val codeLensCustomizer: LspCodeLensDisabled = LspCodeLensDisabled
  /**
   * Built with the project for each instance, unlike the disabled values above, which are
   * referenced rather than constructed.
   */
  override val inlayHintCustomizer: LspInlayHintCustomizer = TypeScriptGoInlayHintCustomizer(project)
}
