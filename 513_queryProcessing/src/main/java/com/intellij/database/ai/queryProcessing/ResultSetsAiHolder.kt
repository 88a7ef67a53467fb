/*
 * Keeps a project's recent query result sets under short random ids, along with each one's query
 * text. Under a lock, store adds an entry and trims the insertion-ordered map to the newest
 * MAX_ENTRIES. Evicted result sets that implement Disposable are then disposed outside the lock.
 */
package com.intellij.database.ai.queryProcessing

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridDataHookUp
import com.intellij.database.datagrid.GridRow
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
class ResultSetsAiHolder : Disposable {
  data class ResultSetEntry(
    val id: String,
    val resultSet: GridDataHookUp<GridRow, GridColumn>,
    val queryText: String
  )

  private val lock = Any()
  private val resultSets = LinkedHashMap<String, ResultSetEntry>()

  internal fun store(queryText: String, resultSet: GridDataHookUp<GridRow, GridColumn>): String {
    val id = generateId()
    val evicted: List<ResultSetEntry> = synchronized(lock) {
      this.resultSets[id] = ResultSetEntry(id, resultSet, queryText)
      evictExcessEntries()
    }
    /**
     * Disposal runs after the lock is released, so dispose callbacks never run while the lock is
     * held.
     */
    disposeAll(evicted)
    return id
  }

  // Drops the oldest entries above MAX_ENTRIES; called while holding the lock.
  private fun evictExcessEntries(): List<ResultSetEntry> {
    val it = this.resultSets.iterator()
    val evicted = mutableListOf<ResultSetEntry>()
    // The map iterates in insertion order, so storing a 26th entry removes the first one stored
    // and leaves 25.
    while (this.resultSets.size > MAX_ENTRIES && it.hasNext()) {
      val (_, value) = it.next()
      it.remove()
      evicted.add(value)
    }
    return evicted
  }

  private fun disposeAll(evicted: List<ResultSetEntry>) {
    evicted.asSequence()
      .map { it.resultSet }
      .filterIsInstance<Disposable>()
      .forEach { Disposer.dispose(it) }
  }

  private fun generateId(): String {
    // Keeps the first 8 characters of a random UUID, and a repeated id replaces the existing entry
    // stored under it.
    return "qr_${UUID.randomUUID().toString().substring(0, 8)}"
  }

  override fun dispose() {
  }

  companion object {
    private const val MAX_ENTRIES = 25

    @JvmStatic
    fun getInstance(project: Project): ResultSetsAiHolder {
      return project.service<ResultSetsAiHolder>()
    }
  }
}
