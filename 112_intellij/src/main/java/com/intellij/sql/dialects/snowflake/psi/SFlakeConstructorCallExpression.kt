/*
 * Resolves a Snowflake constructor call to a class reference beside it under the same parent, or
 * else as a plain function call.
 */
package com.intellij.sql.dialects.snowflake.psi

import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.snowflake.SFlakeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl

class SFlakeConstructorCallExpression(elementType: IElementType) : SqlFunctionCallExpressionImpl(elementType) {
  override fun getCallableExpression(): SqlExpression? {
    val ref = PsiTreeUtil.getChildOfType(parent, SqlReferenceExpression::class.java)
    // Only the parent's first reference child is checked, and it is returned only if it is a class
    // reference; anything else uses the default lookup.
    if (ref != null && ref.getReferenceElementType() == SFlakeElementTypes.Extra.SFLAKE_CLASS_REFERENCE) return ref
    return super.getCallableExpression()
  }
}
