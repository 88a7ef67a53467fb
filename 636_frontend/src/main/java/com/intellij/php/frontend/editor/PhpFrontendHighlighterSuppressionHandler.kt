/*
 * Decides whether a highlighter that reaches the frontend is hidden for a document. Only documents
 * backed by a PHP-typed file are checked; all others return false. The checks run in this order:
 * lexer models are suppressed, then highlighters with one of four default attribute keys are
 * suppressed, then PHP annotator results are kept. Any remaining highlighter is suppressed only
 * when its attribute id begins with "IJ.PHP".
 */
package com.intellij.php.frontend.editor

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.codeWithMe.model.SyntaxHighlighterModel
import com.jetbrains.php.lang.PhpFileType
import com.jetbrains.rd.ide.model.DefaultHighlighterModel
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.FrontendHighlighterSuppressionHandler

/**
 * These are compared by external name against the highlighter's text attributes key, so any key
 * with the same external name matches.
 */
private val attributesToSkip = setOf(DefaultLanguageHighlighterColors.STRING.externalName,
                                     DefaultLanguageHighlighterColors.LINE_COMMENT.externalName,
                                     DefaultLanguageHighlighterColors.BLOCK_COMMENT.externalName,
                                     DefaultLanguageHighlighterColors.CONSTANT.externalName)

class PhpFrontendHighlighterSuppressionHandler : FrontendHighlighterSuppressionHandler {
  override fun shouldSuppress(highlighterModel: HighlighterModel, document: Document): Boolean {
    // A document with no backing file is never suppressed.
    val file = FileDocumentManager.getInstance().getFile(document) ?: return false
    if (file.fileType != PhpFileType.INSTANCE) {
      return false
    }
    if (highlighterModel is SyntaxHighlighterModel) {
      //skip lexer on remote side
      return true
    }

    // This runs before the annotator test, so an annotator highlighter that uses a string, comment
    // or constant key is still suppressed.
    if (isSpecialIgnoredHighlighterFromBackend(highlighterModel)) {
      return true
    }

    // Annotator results are kept even when their attribute id starts with "IJ.PHP".
    val isAnnotator = isAnnotator(highlighterModel)
    if (isAnnotator) {
      return false
    }

    // startsWith is case-sensitive here, so only ids beginning exactly with "IJ.PHP" are
    // suppressed.
    val attributeId = highlighterModel.properties.attributeId
    return attributeId.startsWith("IJ.PHP")
  }

  private fun isAnnotator(highlighterModel: HighlighterModel): Boolean {
    val defaultHighlighterModel = highlighterModel as? DefaultHighlighterModel ?: return false
    // If the model carries no info or no tool id, it is not treated as an annotator.
    val toolId = defaultHighlighterModel.info?.toolId ?: return false
    // This is a substring match, so any tool id that contains one of these names counts.
    return toolId.contains("PhpAnnotator")
           || toolId.contains("PhpDumbAwareAnnotator")
           || toolId.contains("PhpDocTagAliasIdentifierAnnotator")
  }

  private fun isSpecialIgnoredHighlighterFromBackend(highlighterModel: HighlighterModel): Boolean {
    // A highlighter without a text attributes key is never treated as special.
    val attributeName = highlighterModel.textAttributesKey?.externalName ?: return false
    return attributesToSkip.contains(attributeName)
  }
}
