/*
 * Turns SQL PSI into text for grammar checks. String tokens give literal text and comments give
 * comment text, each only when the caller allows that domain. Any other element, or a domain that
 * is not allowed, yields null.
 */
package com.intellij.database.grazie

import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextContentBuilder
import com.intellij.grazie.text.TextExtractor
import com.intellij.grazie.utils.getNotSoDistantSimilarSiblings
import com.intellij.grazie.utils.replaceBackslashEscapes
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.util.getElementType
import com.intellij.sql.psi.impl.SqlStringLiteralEscaper
import com.intellij.sql.psi.impl.SqlStringTokenElement

internal class SqlTextExtractor : TextExtractor() {
    override fun buildTextContent(root: PsiElement, allowedDomains: Set<TextContent.TextDomain>): TextContent? {
        return when {
            root is SqlStringTokenElement && allowedDomains.contains(TextContent.TextDomain.LITERALS) -> {
                val textContent = TextContentBuilder.FromPsi.build(root, TextContent.TextDomain.LITERALS, root.rangeInElement)
                // Backslash escapes are resolved only when the escaper says this literal supports
                // them. A null build result passes through unchanged.
                return if (textContent != null && SqlStringLiteralEscaper.supportsSlashEscapes(root)) {
                    textContent.replaceBackslashEscapes()
                } else textContent
            }
            root is PsiComment && allowedDomains.contains(TextContent.TextDomain.COMMENTS) -> {
                // Nearby comments of the same element type, as chosen by the library helper, are
                // joined with newlines into one text. Comments the builder rejects are dropped.
                val capabilities = root.getNotSoDistantSimilarSiblings { it.elementType == root.elementType }
                    .mapNotNull { commentBuilder.build(it, TextContent.TextDomain.COMMENTS) }
                TextContent.joinWithWhitespace('\n', capabilities)
            }
            else -> null
        }
    }

    /**
     * Shared by every comment, it strips spaces and tabs both as indents and as line suffixes.
     */
    private val commentBuilder = TextContentBuilder.FromPsi.removingIndents(" \t").removingLineSuffixes(" \t")
}
