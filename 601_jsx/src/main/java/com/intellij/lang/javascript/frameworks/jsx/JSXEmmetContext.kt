/*
 * Decides whether an Emmet-style template may expand at the caret in a JSX file. isInContext first
 * requires the base context type to match and the caret to be in JSX. It accepts HTML text and
 * positions under an XmlTag at once. Otherwise it rejects reference chains in statement, callee,
 * class, property or computed-name positions, and anything inside a condition or switch subject.
 * What remains goes to isExpressionContext, which accepts an unqualified reference used as an
 * expression, including the last name of a minus-joined chain handled by isSeparatedMinusName and
 * isChainedMinusBinaryExpression.
 */
package com.intellij.lang.javascript.frameworks.jsx

import com.intellij.codeInsight.template.HtmlTextContextType
import com.intellij.codeInsight.template.TemplateActionContext
import com.intellij.codeInsight.template.TemplateContextType
import com.intellij.codeInsight.template.XmlElementContextType
import com.intellij.lang.ecmascript6.psi.ES6ComputedName
import com.intellij.lang.javascript.DialectDetector
import com.intellij.lang.javascript.DialectOptionHolder
import com.intellij.lang.javascript.JSLanguageDialect
import com.intellij.lang.javascript.JSLanguageUtil
import com.intellij.lang.javascript.JSTokenTypes
import com.intellij.lang.javascript.psi.JSBinaryExpression
import com.intellij.lang.javascript.psi.JSCallExpression
import com.intellij.lang.javascript.psi.JSConditionOwner
import com.intellij.lang.javascript.psi.JSEmbeddedContent
import com.intellij.lang.javascript.psi.JSExpressionStatement
import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.JSSwitchStatement
import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlTag

object JSXEmmetContext {
  @JvmStatic
  fun isInContext(contextType: TemplateContextType?, templateActionContext: TemplateActionContext): Boolean {
    // A null contextType skips this check; otherwise its base context type must also accept the
    // position.
    if (contextType != null && contextType.baseContextType?.isInContext(templateActionContext) != true) {
      return false
    }
    val context = templateActionContext.file.findElementAt(templateActionContext.startOffset) ?: return false
    if (!DialectDetector.isJSX(context)) {
      return false
    }
    if (HtmlTextContextType.isInContext(context)) {
      return true
    }
    var commonParent = XmlElementContextType.findCommonParent(templateActionContext)
    if (commonParent is JSEmbeddedContent) {
      // Climbing past the embedded JS wrapper lets an expression written directly inside a JSX tag
      // count as tag context.
      commonParent = PsiTreeUtil.findFirstParent(commonParent) { it !is JSEmbeddedContent }
    }
    if (commonParent is XmlTag) {
      return true
    }

    when (val parent = context.parent) {
      is JSReferenceExpression -> {
        if (JSResolveUtil.isExprInStrictTypeContext(parent)) {
          return false
        }
        var outerRef = parent
        // Walks up a qualified chain such as `a.b.c` so that the place of the whole chain is
        // judged, not its innermost part.
        while (outerRef.parent is JSReferenceExpression) {
          outerRef = outerRef.parent as JSReferenceExpression
        }
        // In these parents a typed name is ordinary code, for example a bare statement, a callee,
        // an extends list entry or a class member name.
        when (outerRef.parent) {
          is JSExpressionStatement -> return false
          is JSCallExpression -> return false
          is JSReferenceListMember -> return false
          is JSProperty -> return false
          is JSClass -> return false
          is ES6ComputedName -> return false
        }
      }
    }

    val owner = PsiTreeUtil.getParentOfType(context, JSConditionOwner::class.java, JSSwitchStatement::class.java)
    // The strict ancestor test rejects the caret inside an `if`/`while` condition or a switch
    // subject, while bodies of those statements stay allowed.
    val insideCondition = owner is JSConditionOwner && PsiTreeUtil.isAncestor(owner.condition, context, true) ||
                          owner is JSSwitchStatement && PsiTreeUtil.isAncestor(owner.switchExpression, context, true)

    return !insideCondition && isExpressionContext(context)
  }

  private fun isExpressionContext(context: PsiElement?): Boolean {
    if (context == null) {
      return false
    }
    val dialect = JSLanguageUtil.getLanguage(context) as? JSLanguageDialect ?: return false

    if (dialect.optionHolder == DialectOptionHolder.OTHER) {
      return false
    }
    val parent = context.parent
    if (parent is JSReferenceExpression) {
      if (JSResolveUtil.isExprInStrictTypeContext(parent)) return false
    }
    // Only an unqualified name qualifies, so `x.div` returns false here.
    if (parent !is JSReferenceExpression || parent.qualifier != null) {
      return false
    }
    // For `a-b`, the reference's parent is the binary expression, so the minus case must be tried
    // before judging the direct parent.
    if (isSeparatedMinusName(parent, this::isExpressionParent)) {
      return true
    }

    val place = parent.parent ?: return false
    return isExpressionParent(place)
  }

  /**
   * A bare statement like `div;` or a shorthand property like `{div}` is not treated as an
   * expression position.
   */
  private fun isExpressionParent(element: PsiElement): Boolean =
    element !is JSExpressionStatement &&
    (element !is JSProperty || !element.isShorthanded)

  private fun isSeparatedMinusName(referenceExpression: PsiElement, expectedParent: (PsiElement) -> Boolean): Boolean {
    val place = referenceExpression.parent?.parent ?: return false

    return expectedParent(place) && isChainedMinusBinaryExpression(referenceExpression)
  }

  // Checks whether the reference ends a chain of unqualified names joined by minus, like `a-b-c`
  private fun isChainedMinusBinaryExpression(referenceExpression: PsiElement): Boolean {
    if (referenceExpression.parent !is JSBinaryExpression) {
      return false
    }

    // The reference must be the right operand, directly preceded by the minus token.
    val minus: PsiElement = referenceExpression.prevSibling ?: return false
    if (minus.node.elementType != JSTokenTypes.MINUS) {
      return false
    }

    val beforeMinus = minus.prevSibling
    if (beforeMinus is JSBinaryExpression) {
      val rightOperand = beforeMinus.rOperand
      // Trace for `a-b-c`, parsed as `(a-b)-c`: from `c`, beforeMinus is `a-b`, so the call
      // recurses on `b`, whose left neighbour `a` is an unqualified reference, giving true.
      if (rightOperand is JSReferenceExpression && rightOperand.qualifier == null && referenceExpression !== rightOperand) {
        return isChainedMinusBinaryExpression(rightOperand)
      }
    }

    return (beforeMinus is JSReferenceExpression) && beforeMinus.qualifier == null
  }
}
