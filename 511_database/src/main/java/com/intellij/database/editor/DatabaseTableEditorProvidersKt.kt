package com.intellij.database.editor

import com.intellij.database.explorer.structure.DvFamilyId
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.ObjectPath
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl
import com.intellij.database.vfs.DatabaseVirtualFileSystem
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile

/**
 * Whether composite table editor is enabled in the registry.
 */
fun isCompositeEditorEnabled() = Registry.`is`("database.editor.composite", false)

/**
 * Defaults for the editor ordering within the composite editor.
 */
private const val GRID_TAB_WEIGHT = 1.0
private const val STRUCTURE_TAB_WEIGHT = 2.0
/**
 * The providers return these same numbers from getWeight().
 */
private const val DDL_TAB_WEIGHT = 3.0

/**
 * False for a null data source or path, or when the meta model has no object for the path; true
 * only when that meta object is a BasicTable kind.
 */
internal fun hasTableStructureEditor(dataSource: DasDataSource?, path: ObjectPath?): Boolean {
  if (dataSource == null || path == null) return false
  return DbImplUtilCore.getMetaModel(dataSource.dbms).findMetaObject(path)?.kindOf(BasicTable::class.java) == true
}

/**
 * Whether the given kind of data table has a DDL definition
 * that should be shown in the DDL editor tab of the composite table editor.
 */
internal fun hasDdlDefinition(kind: ObjectKind): Boolean {
  // Redis keys and virtual views count as data tables but get no DDL tab.
  return DbImplUtilCore.isDataTable(kind) && kind != ObjectKind.REDIS_KEY && kind != DvFamilyId.VIRTUAL_VIEW.fakeKind
}

/**
 * The DDL source file that backs the given database table virtual file, or `null`
 * if it is missing.
 */
internal val VirtualFile.ddlSourceFile: VirtualFile?
  get() {
    // Only DatabaseElementVirtualFileImpl carries the ids needed to build the source path; any
    // other file yields null.
    val path = (this as? DatabaseElementVirtualFileImpl)?.let {
      DatabaseVirtualFileSystem.getPath(it.dataSourceId, it.objectPath, it.family, true)
    }
    // The cast cannot fail because path is non-null only for that type; the lookup returns null
    // when no file exists at the path.
    return path?.let { (this as DatabaseElementVirtualFileImpl).fileSystem.findFileByPath(it) }
  }
