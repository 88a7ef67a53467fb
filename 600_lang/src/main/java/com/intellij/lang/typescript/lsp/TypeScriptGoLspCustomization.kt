/*
 * Picks which LSP features the IDE takes from the server and how they are handled. Inlay hints and
 * go-to-definition get customizers bound to the project. Diagnostics and completion get their own
 * customizers. Folding, workspace and document symbols, document highlights, signature help, call
 * hierarchy and selection range are switched off. Features not overridden, such as hover,
 * formatting and find references, keep the base class defaults.
 */
package com.intellij.lang.typescript.lsp

import com.intellij.openapi.project.Project
import com.intellij.platform.lsp.api.customization.LspCallHierarchyCustomizer
import com.intellij.platform.lsp.api.customization.LspCallHierarchyDisabled
import com.intellij.platform.lsp.api.customization.LspCustomization
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentHighlightsDisabled
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspDocumentSymbolDisabled
import com.intellij.platform.lsp.api.customization.LspFoldingRangeDisabled
import com.intellij.platform.lsp.api.customization.LspGoToDefinitionCustomizer
import com.intellij.platform.lsp.api.customization.LspInlayHintCustomizer
import com.intellij.platform.lsp.api.customization.LspSelectionRangeCustomizer
import com.intellij.platform.lsp.api.customization.LspSelectionRangeDisabled
import com.intellij.platform.lsp.api.customization.LspSignatureHelpCustomizer
import com.intellij.platform.lsp.api.customization.LspSignatureHelpDisabled
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolCustomizer
import com.intellij.platform.lsp.api.customization.LspWorkspaceSymbolDisabled

/**
 * The project is only passed on to the two customizers that need it; this class keeps no reference
 * of its own.
 */
internal class TypeScriptGoLspCustomization(project: Project) : LspCustomization() {
  override val inlayHintCustomizer: LspInlayHintCustomizer = TypeScriptGoInlayHintCustomizer(project)
  /**
   * This customizer uses the project to look up PSI files when it filters definitions.
   */
  override val goToDefinitionCustomizer: LspGoToDefinitionCustomizer = TypeScriptGoGoToDefinitionCustomizer(project)
  /**
   * Unlike JSFrameworkLspCustomization, diagnostics are handled here rather than disabled.
   */
  override val diagnosticsCustomizer = TypeScriptGoDiagnosticsCustomizer()
  /**
   * This is the same completion support class that JSFrameworkLspCustomization uses. Each
   * customization builds its own instance.
   */
  override val completionCustomizer = BaseLspTypeScriptServiceCompletionSupport()
  /**
   * From here down every override is a Disabled singleton, so these features produce no requests
   * or results.
   */
  override val foldingRangeCustomizer = LspFoldingRangeDisabled
  override val workspaceSymbolCustomizer: LspWorkspaceSymbolCustomizer = LspWorkspaceSymbolDisabled
  override val documentHighlightsCustomizer: LspDocumentHighlightsCustomizer = LspDocumentHighlightsDisabled
  override val documentSymbolCustomizer: LspDocumentSymbolCustomizer = LspDocumentSymbolDisabled
  override val signatureHelpCustomizer: LspSignatureHelpCustomizer = LspSignatureHelpDisabled
  override val callHierarchyCustomizer: LspCallHierarchyCustomizer = LspCallHierarchyDisabled
  override val selectionRangeCustomizer: LspSelectionRangeCustomizer = LspSelectionRangeDisabled
}
