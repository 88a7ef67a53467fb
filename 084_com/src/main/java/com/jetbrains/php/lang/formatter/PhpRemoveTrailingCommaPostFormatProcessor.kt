/*
 * Runs after formatting to delete trailing commas that the PHP code style does not allow on one
 * line. Both entry points call removeRedundantCommas, which reads the PHP settings, runs
 * PhpUselessTrailingCommaInspection.Visitor over the elements in range to collect commas, keeps
 * only those fully inside the range, and deletes them.
 */
package com.jetbrains.php.lang.formatter

import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor
import com.jetbrains.php.lang.inspections.PhpUselessTrailingCommaInspection
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpRemoveTrailingCommaPostFormatProcessor : PostFormatProcessor {
  override fun processElement(source: PsiElement, settings: CodeStyleSettings): PsiElement {
    // The element's own text range is used, and the removed count is not needed because the
    // element itself is returned.
    removeRedundantCommas(source, source.textRange, settings)

    return source
  }

  override fun processText(file: PsiFile, rangeToReformat: TextRange, settings: CodeStyleSettings): TextRange {
    val removed = removeRedundantCommas(file, rangeToReformat, settings)

    // Each deleted comma is one character, so the range end moves back by the count: a range
    // 0..100 with two commas removed becomes 0..98.
    return rangeToReformat.grown(-removed)
  }

  private fun removeRedundantCommas(root: PsiElement, range: TextRange, settings: CodeStyleSettings): Int {
    val file = root.containingFile as? PhpFile
    // Files outside PHP are left untouched and report zero removed characters.
    if (file == null) return 0
    val phpSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)

    val commas = findRedundantCommas(root, file, range, phpSettings)
    commas.forEach { it.delete() }

    return commas.size
  }

  private fun findRedundantCommas(root: PsiElement, file: PhpFile, range: TextRange, phpSettings: PhpCodeStyleSettings): List<PsiElement> {
    val commas = mutableListOf<PsiElement>()

    // Only commas of single-line lists that are not followed by a line break are collected
    val consumer = { comma: PsiElement, nextSibling: PsiElement, isMultiline: Boolean ->
      if (nextSibling !is PsiWhiteSpace || !StringUtil.containsLineBreak(nextSibling.text)) {
        if (!isMultiline) {
          commas.add(comma)
        }
      }
    }

    val visitor = PhpUselessTrailingCommaInspection.Visitor(consumer,
                                                            PhpCommaAfterLastElementPostFormatProcessor.isTrailingCommaAllowedInOneLineParameterList(file, phpSettings),
                                                            PhpCommaAfterLastElementPostFormatProcessor.isTrailingCommaAllowedInOneLineFunctionCall(file, phpSettings),
                                                            PhpCommaAfterLastElementPostFormatProcessor.isTrailingCommaAllowedInOneLineUseList(file, phpSettings))

    visitInRange(root, range, visitor)

    // visitInRange also visits elements that only partly overlap the range, so commas reaching
    // past it are dropped here.
    return commas.filter { range.contains(it.textRange) }
  }

  private fun visitInRange(element: PsiElement, range: TextRange, visitor: PhpElementVisitor) {
    // Subtrees outside the range are skipped entirely; an intersecting element is visited before
    // its children, which are walked left to right.
    if (!range.intersects(element.textRange)) return

    element.accept(visitor)

    var child = element.firstChild
    while (child != null) {
      visitInRange(child, range, visitor)

      child = child.nextSibling
    }
  }
}
