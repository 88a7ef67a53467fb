/*
 * Wraps a database table or column found by full-text search as a usage entry labelled with its
 * name and match count. The factory builds the label and its styled chunks, navigation opens the
 * table's data filtered by the stored predicates, and sorting uses the label text.
 */
package com.intellij.database.fulltextsearch

import com.intellij.database.data.types.PredicatesHelper.PredicateProducer
import com.intellij.database.psi.DbColumnImpl
import com.intellij.database.psi.DbElement
import com.intellij.database.psi.DbElementUsageBase
import com.intellij.database.psi.DbTableImpl
import com.intellij.database.script.generator.dml.PredicatesWhereClause
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.script.generator.dml.whereClause
import com.intellij.database.view.DbNavigationUtils
import com.intellij.ui.SimpleTextAttributes
import com.intellij.usages.TextChunk

class FullTextSearchDbElementUsage private constructor(
  text: String,
  element: DbElement,
  tc: Array<TextChunk>,
  val usagesCount: Int,
  private val predicates: List<PredicateProducer>) : DbElementUsageBase<DbElement>(text, element, tc), Comparable<FullTextSearchDbElementUsage> {

  companion object {

    fun create(element: DbElement, usagesCount: Int, maxNumOfFetchedRows: Int, predicates: List<PredicateProducer>): FullTextSearchDbElementUsage {
      val name = element.name
      // "+" marks that the count reached the fetch limit
      val desc = if (usagesCount == maxNumOfFetchedRows) " (${usagesCount}+)" else " (${usagesCount})"
      return FullTextSearchDbElementUsage(name + desc, element, arrayOf(
        TextChunk(SimpleTextAttributes.REGULAR_ATTRIBUTES.toTextAttributes(), name),
        TextChunk(SimpleTextAttributes.GRAYED_ATTRIBUTES.toTextAttributes(), desc)), usagesCount, predicates)
    }
  }

  override fun doNavigate(requestFocus: Boolean) {
    // A column navigates through its parent table; if that parent is not a DbTableImpl, or the
    // element is neither kind, nothing happens.
    val table = when (val element = myElement) {
      is DbTableImpl -> element
      is DbColumnImpl -> element.parent as? DbTableImpl ?: return
      else -> null
    } ?: return

    // The WHERE clause joins every stored predicate with OR, so the view lists rows matching any
    // of them.
    DbNavigationUtils.navigateToData(table, requestFocus, null) { b, _, dbms ->
      dmlGenerator(dbms!!).generate(whereClause(PredicatesWhereClause(predicates, "OR")).build(b!!))
    }
  }

  override fun compareTo(other: FullTextSearchDbElementUsage): Int {
    if (this == other) return 0

    // Labels compare as plain strings, count suffix included, so "t (12)" sorts before "t (5)".
    return myText.compareTo(other.myText)
  }
}
