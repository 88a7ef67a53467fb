/*
 * Handles scope, type and expected type for a map literal. Names are resolved through it only from
 * places inside it. After the inherited declarations, resolveKeyToSelf is consulted, except when
 * the literal chain is the right operand of a binary expression inside a WHERE clause. The type
 * comes from getMapLiteralType. In a parenthesized VALUES row, the literal expects the target type
 * of the enclosing DML instruction.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlValuesExpression
import com.intellij.sql.psi.SqlWhereClause
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl
import com.intellij.sql.psi.impl.SqlDmlInstructionImpl

class CouchMapLiteral(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {

  override fun processDeclarations(processor: SqlScopeProcessor,
                                   state: ResolveState,
                                   lastParent: PsiElement?,
                                   place: PsiElement): Boolean {
    // Places outside the literal see nothing from it, and the search continues.
    if (!isParentOf(place)) return true
    if (!super.processDeclarations(processor, state, lastParent, place)) return false
    // Because of the short-circuit, resolveKeyToSelf is skipped whenever the right-operand check
    // holds.
    return isRValueInWhereClause() || resolveKeyToSelf(processor, state)
  }

  private fun isRValueInWhereClause(): Boolean {
    // A WHERE clause must be an ancestor somewhere, not only the direct parent.
    if (PsiTreeUtil.getParentOfType(this, SqlWhereClause::class.java, true) == null) return false

    var prevParent: PsiElement = this
    var parent = parent
    // The loop climbs through nested collection literals and set assignments, so a map nested
    // inside another literal is judged by the outermost one.
    while (parent is SqlCollectionLiteralExpressionImpl || parent is SqlSetAssignment) {
      prevParent = parent
      parent = (parent as SqlElement).parent
    }

    // This holds, for example, for the literal in x = {...} inside WHERE, but not when the chain
    // is the left operand.
    if (parent is SqlBinaryExpression) {
      return parent.rOperand == prevParent
    }
    else {
      return false;
    }
  }

  override fun computeDasType(): DasType {
    return getMapLiteralType(this)
  }
  override fun getExpectedType(): DasType {
    var parent = parent
    // One level of set assignment is skipped before the VALUES check.
    if (parent is SqlSetAssignment) {
      parent = (parent as SqlSetAssignment).parent
    }
    if (parent is SqlParenthesizedExpression && (parent as SqlParenthesizedExpression).parent is SqlValuesExpression) {
      val impl = PsiTreeUtil.getParentOfType(this, SqlDmlInstructionImpl::class.java, true)
      // With no enclosing DML instruction or no target type, the result is UNKNOWN.
      return (impl as SqlDmlInstructionImpl?)?.getTargetType() ?: DasTypeSystemBase.UNKNOWN
    }

    return super.getExpectedType()
  }
}
