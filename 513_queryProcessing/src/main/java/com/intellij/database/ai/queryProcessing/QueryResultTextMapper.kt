/*
 * Turns a QueryResult into QueryResultText. Errors keep their message, and a success with no rows
 * becomes EmptyText. Any other success is rendered as one string by running the configured
 * DataExtractor over every column and row into an in-memory sink.
 */
package com.intellij.database.ai.queryProcessing

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridModel
import com.intellij.database.datagrid.GridRow
import com.intellij.database.extractors.DataExtractor
import com.intellij.database.extractors.ExtractionConfig
import com.intellij.database.extractors.GridExtractorsUtilCore
import com.intellij.database.util.Out
import java.util.stream.IntStream

internal class QueryResultTextMapper(private val dataExtractor: DataExtractor, private val extractionConfig: ExtractionConfig) {
  fun map(result: QueryResult): QueryResultText = when (result) {
    is QueryResult.Success -> mapSuccessResult(result.resultSet.dataModel)
    is QueryResult.Error -> QueryResultText.ErrorText(result.message)
  }

  /** Maps successful query execution result to [QueryResultText]. */
  private fun mapSuccessResult(dataModel: GridModel<GridRow, GridColumn>): QueryResultText =
    if (dataModel.rows.isEmpty()) {
      // The empty check comes first, so the extractor only runs on models that have at least one
      // row.
      QueryResultText.EmptyText
    } else {
      QueryResultText.Success(
        extractData(
          dataExtractor, extractionConfig,
          dataModel.columns, dataModel.rows
        )
      )
    }

  private fun extractData(
    dataExtractor: DataExtractor,
    config: ExtractionConfig,
    columns: List<GridColumn>,
    rows: List<GridRow>
  ): String {
    // Collects the extractor's output in memory so it can be returned as a single string.
    val sink = Out.Readable()
    GridExtractorsUtilCore.extract(
      sink,
      config,
      columns,
      dataExtractor,
      rows,
      *IntStream.range(0, columns.size).toArray()
    )
    return sink.string
  }
}
