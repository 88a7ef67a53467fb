/*
 * Finds, for each row of an array-valued column, the smallest non-null element and builds a scalar
 * column from those results. Min.process on a frame looks up its column by id and hands it to the
 * companion process. That method dispatches on the column type: string arrays are compared with
 * String.compareTo, and Int, Long and Double arrays share one generic helper. A row that is null,
 * empty or all null yields null.
 */
package com.intellij.charts.dataframe.aggregation

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.ArrayColumn
import com.intellij.charts.dataframe.columns.ArrayColumnType
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleArrayType
import com.intellij.charts.dataframe.columns.IntArrayType
import com.intellij.charts.dataframe.columns.LongArrayType
import com.intellij.charts.dataframe.columns.StringArrayType
import com.intellij.charts.dataframe.columns.StringColumn

class Min(columnId: ColumnId) : Aggregator(columnId) {

    override fun process(dataFrame: DataFrame): Column<*> {
        return process(dataFrame.get(columnId))
    }

    companion object {
        /**
         * Null elements are skipped, and the result is null for an empty or all-null list. For
         * ["b", null, "a"] the result moves from "b" to "a"; "B" would beat "a" because comparison
         * is by UTF-16 code units.
         */
        private fun min(list: ArrayList<String?>): String? {
            var result: String? = null
            for (i in list.indices) {
                if (list[i] != null) {
                    result = if (result == null) list[i]
                    else if (list[i]!! < result) list[i]
                    else result
                }
            }
            return result
        }

        fun process(column: Column<*>): Column<*> {
            // Column types outside these four fall to the else branch, so the caller gets back the
            // input column itself rather than an aggregate.
            return when (column.type) {
                is StringArrayType -> {
                    val result = ArrayList<String?>(column.size)
                    for (i in 0..<column.size) {
                        result.add(min(column.get(i) as ArrayList<String?>))
                    }
                    StringColumn("${column.name}(min)", result)
                }

                is IntArrayType -> min<Int>(column)
                is LongArrayType -> min<Long>(column)
                is DoubleArrayType -> min<Double>(column)
                else -> column
            }
        }

        /**
         * The output column is created through the input's ArrayColumnType, so it keeps element
         * type T. For example, the row [3, null, 1] gives 1.
         */
        private fun <T : Comparable<T>> min(column: Column<*>): Column<T> {
            @Suppress("UNCHECKED_CAST")
            column as ArrayColumn<T>
            val result = ArrayList<T?>(column.size)
            for (row in column) {
                var minValue: T? = null
                if (row != null) {
                    for (element in row) {
                        if (element != null) {
                            // The comparison is strict, so equal values leave the current minimum
                            // unchanged.
                            minValue = if (minValue == null) element
                            else if (minValue > element) element
                            else minValue
                        }
                    }
                }
                result.add(minValue)
            }
            @Suppress("UNCHECKED_CAST")
            val type = column.type as ArrayColumnType<T>
            return type.createDataColumnEncl("${column.name} (min)", result)
        }
    }
}
