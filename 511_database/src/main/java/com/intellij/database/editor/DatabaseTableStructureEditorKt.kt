/*
 * Declares the shared logger and the DataKey under which UI code can expose a
 * TableStructureEditorModel.
 */
package com.intellij.database.editor

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(TableStructureEditorModel::class.java)

val TABLE_STRUCTURE_EDITOR_MODEL = DataKey.create<TableStructureEditorModel>("TABLE_STRUCTURE_EDITOR_MODEL")
