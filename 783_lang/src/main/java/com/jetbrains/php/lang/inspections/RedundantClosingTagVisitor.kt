/*
 * Flags a trailing ?> as redundant when the file is one PHP block opened by a plain <?php tag. It
 * first checks the HTML view: the document may hold only one PHP outer element besides whitespace,
 * an XML prolog or a shebang. Otherwise the file is not pure PHP and nothing is reported. It then
 * scans the top-level group statement, or the one inside an unbraced namespace, backward for its
 * last closing tag. The tag is reported only if the matching opening tag is the leaf at the start
 * of that single PHP block.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.lang.html.HTMLLanguage
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.impl.source.html.HtmlFileImpl
import com.intellij.psi.xml.XmlElementType
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.annotator.PhpAnnotatorVisitor
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.parser.PhpElementTypes
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.GroupStatement
import com.jetbrains.php.lang.psi.elements.PhpNamespace
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor

class RedundantClosingTagVisitor(private val holder: ProblemsHolder) : PhpElementVisitor() {
  override fun visitPhpFile(phpFile: PhpFile) {
    val htmlFile = phpFile.viewProvider.getPsi(HTMLLanguage.INSTANCE) as? HtmlFileImpl ?: return
    var php: PsiElement? = null
    val document = htmlFile.document ?: return
    for (child in document.children) {
      if (PhpPsiUtil.isOfType(child, PhpElementTypes.PHP_OUTER_TYPE)) {
        if (php != null) { // No support for multiple PHP blocks.
          return
        }
        php = child
      } else if (child !is PsiWhiteSpace &&
                 !PhpPsiUtil.isOfType(child, XmlElementType.XML_PROLOG) &&
                 !PhpAnnotatorVisitor.isShebang(child)) {
        // Any other HTML content means the file is not pure PHP.
        return
      }
    }
    if (php == null) {
      // When the HTML document contains no PHP outer element, the PHP block may follow the
      // document instead.
      php = document.nextSibling?.takeIf { PhpPsiUtil.isOfType(it, PhpElementTypes.PHP_OUTER_TYPE) } ?: return
    }
    var statement = PhpPsiUtil.getChildByCondition(phpFile, GroupStatement.INSTANCEOF) ?: return
    val namespace = PhpPsiUtil.getChildByCondition(statement, PhpNamespace.INSTANCEOF)
    if (namespace != null && !namespace.isBraced) {
      // In an unbraced namespace, the rest of the file's statements sit in the namespace's own
      // group statement.
      statement = PhpPsiUtil.getChildByCondition(namespace, GroupStatement.INSTANCEOF)!!
    }
    var child = statement.lastChild ?: return
    do {
      // Only a closing tag whose text is exactly ?> is considered.
      if (PhpPsiUtil.isOfType(child, PhpTokenTypes.PHP_CLOSING_TAG) && "?>" == child.text) {
        var openingTag: PsiElement? = null
        // For an unbraced namespace, the opening tag is searched for before the namespace
        // statement instead of before the closing tag.
        if (namespace != null && !namespace.isBraced) {
          openingTag = PhpPsiUtil.findPrevSiblingOfAnyType(namespace,
                                                           PhpTokenTypes.PHP_OPENING_TAG,
                                                           PhpTokenTypes.PHP_ECHO_OPENING_TAG)
        }
        if (openingTag == null) {
          openingTag = PhpPsiUtil.findPrevSiblingOfAnyType(child,
                                                           PhpTokenTypes.PHP_OPENING_TAG,
                                                           PhpTokenTypes.PHP_ECHO_OPENING_TAG)
        }
        // This is the leaf at the start of the single PHP block, so the closing tag must belong to
        // the file's first opening tag.
        val firstOpeningTag = phpFile.findElementAt(php.textOffset)
        if (openingTag == firstOpeningTag) {
          // A file opened with the echo tag <?= is not reported.
          if (PhpPsiUtil.isOfType(openingTag, PhpTokenTypes.PHP_OPENING_TAG)) {
            holder.registerProblem(child, PhpBundle.message("inspection.redundant.closing.tag.problem"),
                                   PhpRedundantClosingTagInspection.PhpRemoveClosingTagQuickFix)
          }
        }
        // Only the last closing tag is examined, whether or not it was reported.
        return
      }
      child = child.prevSibling ?: return
    } while (true)
  }
}
