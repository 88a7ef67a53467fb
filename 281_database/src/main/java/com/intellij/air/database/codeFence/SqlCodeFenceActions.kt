/*
 * Declares the data key telling whether a SQL code fence has finished; RunSqlCodeFenceQueryAction
 * reads it.
 */
package com.intellij.air.database.codeFence

import com.intellij.openapi.actionSystem.DataKey
import org.intellij.lang.annotations.Language

val SQL_CODE_FENCE_IS_COMPLETE: DataKey<Boolean> = DataKey.create("Air.SqlCodeFence.IsComplete")

@Language("devkit-action-id")
private const val RUN_QUERY_ACTION_ID = "Console.Jdbc.Execute.Snippet"
