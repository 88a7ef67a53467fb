/*
 * Computes the standard deviation of each row of a numeric array column as the square root of
 * Var.variance, and collects the results into a DoubleColumn. Std.process on a frame resolves its
 * column by id and delegates to the companion process. supports lets callers rule out string
 * arrays beforehand, because process throws for them. Other non-array column types are returned
 * unchanged.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleArrayType
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntArrayType
import com.intellij.charts.dataframe.columns.LongArrayType
import com.intellij.charts.dataframe.columns.StringArrayType
import kotlin.math.sqrt

class Std(columnId: ColumnId) : Aggregator(columnId) {

    override fun process(dataFrame: DataFrame): Column<*> {
        return process(dataFrame.get(columnId))
    }

    companion object {
        fun supports(column: Column<*>): Boolean {
            return column.type !is StringArrayType
        }

        fun process(column: Column<*>): Column<*> {
            // String arrays raise an exception instead of producing nulls, so check supports
            // before calling this.
            return when (column.type) {
                is StringArrayType -> throw Exception("Cannot apply Std to string-typed column ${column.name}")
                is IntArrayType -> std<Int>(column)
                is LongArrayType -> std<Int>(column)
                is DoubleArrayType -> std<Int>(column)
                else -> column
            }
        }

        /**
         * Each input row maps to one output row in order, so the result has as many rows as the
         * column.
         */
        private fun <T : Number> std(column: Column<*>): DoubleColumn {
            val result = ArrayList<Double?>(column.size)
            for (row in column) {
                @Suppress("UNCHECKED_CAST")
                result.add(Var.variance(row as List<Int>)?.let { sqrt(it) })
            }
            return DoubleColumn("${column.name} (std)", result)
        }
    }
}
