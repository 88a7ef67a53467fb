/*
 * Wraps each emitted value as DocumentationContent and forwards it to the given collector.
 */
package com.intellij.database.run.ui.grid.documentation

import com.intellij.platform.backend.documentation.DocumentationContent
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentationContentFlowCollector<T>(private val collector: FlowCollector<DocumentationContent>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Any value that is not a String throws ClassCastException here, and the collection fails.
    value as String
    collector.emit(DocumentationContent.content(value))
  }
}
