/*
 * Works out the database type of a ClickHouse enum type element. The first leaf token chooses the
 * enum class, and the parenthesized expression list supplies a map from labels to numbers.
 * computeDasType calls computeLabels, which pairs each entry's string literal with the numeric
 * literal that follows it.
 */
package com.intellij.sql.dialects.clickhouse.psi

import com.intellij.database.dialects.clickhouse.types.CHouseEnumType
import com.intellij.database.types.DasType
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.psi.util.firstLeaf
import com.intellij.sql.dialects.clickhouse.CHouseTypes
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlNumericLiteralExpressionImpl
import com.intellij.sql.psi.impl.SqlTypeElementBase

class CHouseEnumTypeElementImpl(elementType: IElementType) : SqlTypeElementBase(elementType) {
  override fun computeDasType(): DasType {
    var startType = firstLeaf().elementType
    // A keyword token used as an identifier is unwrapped to its keyword, so the when below matches
    // it in either form.
    if (startType is SqlIdentifierKeywordTokenType) startType = startType.keyword

    // Any token other than CH_ENUM8 or CH_ENUM16 falls back to the generic enum class.
    val typeClass = when (startType) {
      CHouseTypes.CH_ENUM8 -> CHouseEnumType.ENUM8_CLASS
      CHouseTypes.CH_ENUM16 -> CHouseEnumType.ENUM16_CLASS
      else -> CHouseEnumType.ENUM_CLASS
    }

    val labels = computeLabels()
    return CHouseEnumType.of(typeClass, labels)
  }

  private fun computeLabels(): Map<String, Int> {
    val expressions = PsiTreeUtil.getChildOfType(this, SqlExpressionList::class.java)?.expressionList ?: emptyList()
    // With no expression list, the result is an empty label map.
    if (expressions.isEmpty()) return emptyMap()
    val labels = HashMap<String, Int>(expressions.size)
    for (e in expressions) {
      // An entry is skipped if it lacks a string literal or a following numeric literal; a null
      // literal value becomes an empty key.
      val keyLiteral = PsiTreeUtil.findChildOfType(e, SqlStringLiteralExpression::class.java) ?: continue
      val key = keyLiteral.value ?: ""
      val valueLiteral = PsiTreeUtil.getNextSiblingOfType(keyLiteral, SqlNumericLiteralExpressionImpl::class.java) ?: continue
      // Int.MIN_VALUE marks a failed parse, so an entry whose number text does not parse is
      // dropped.
      val value = StringUtil.parseInt(valueLiteral.text, Int.MIN_VALUE)
      if (value != Int.MIN_VALUE) {
        // A repeated label keeps the number from its last entry.
        labels[key] = value
      }
    }
    return labels
  }
}
