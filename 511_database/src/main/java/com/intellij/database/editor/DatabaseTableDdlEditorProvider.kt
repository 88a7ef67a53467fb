/*
 * Registers the DDL tab of the composite table editor. It accepts table files from local data
 * sources whose object kind has a DDL definition and that have a backing DDL source file, then
 * builds a DatabaseTableDdlEditor on that source file. Each editor gets its own coroutine scope, a
 * child of the DbScopeProvider scope, which is cancelled when the editor is disposed. Saved tab
 * state round-trips through DdlEditorComponentState.
 */
package com.intellij.database.editor

import com.intellij.configurationStore.deserialize
import com.intellij.configurationStore.serializeObjectInto
import com.intellij.database.DbScopeProvider
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.view.editors.DatabaseEditorUtil
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.WeighedFileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.util.coroutines.childScope
import com.intellij.serialization.SerializationException

import kotlin.Lazy

import kotlinx.coroutines.cancel

import org.jdom.Element

class DatabaseTableDdlEditorProvider : WeighedFileEditorProvider() {

  /**
   * The registry check runs first and short-circuits the rest; `== true` turns a missing data
   * source (null from the let) into false.
   */
  override fun accept(project: Project, file: VirtualFile): Boolean =
    isCompositeEditorEnabled() &&
    DatabaseEditorUtil.isTableFile(file) &&
    DbImplUtilCore.findDataSource(project, file)?.let { dataSource ->
      DbImplUtilCore.isInLocalDataSource(dataSource) &&
      hasDdlDefinition(DbImplUtil.getKind(file)) &&
      file.ddlSourceFile != null
    } == true

  override fun acceptRequiresReadAction(): Boolean = false

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    // Throws IllegalStateException if the DDL source file is gone between accept() and this call.
    val codeFile = checkNotNull(file.ddlSourceFile) {
      "The DDL source file is missing for ${file.path}; accept() should have rejected the file"
    }
    val parentScope = service<DbScopeProvider>().cs
    // Bind the editor scope to the current modality
    val coroutineScope = parentScope.childScope(
      javaClass.getName(),
      context = ModalityState.defaultModalityState().asContextElement(),
    )
    return DatabaseTableDdlEditor(project, file, codeFile, coroutineScope).also {
      // Cancelling on disposal stops the editor's coroutines when the tab closes, instead of
      // leaving them running until the parent scope ends.
      Disposer.register(it) { coroutineScope.cancel() }
    }
  }

  override fun getEditorTypeId(): String = javaClass.getName()
  override fun getPolicy(): FileEditorPolicy = FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR
  /**
   * Equals DDL_TAB_WEIGHT; the grid and structure providers use 1.0 and 2.0.
   */
  override fun getWeight(): Double = 3.0

  override fun readState(sourceElement: Element, project: Project, file: Lazy<VirtualFile>): FileEditorState {
    return try {
      sourceElement.deserialize(DdlEditorComponentState::class.java)
    } catch (_: SerializationException) {
      FileEditorState.INSTANCE
    }
  }

  override fun writeState(state: FileEditorState, project: Project, targetElement: Element) {
    if (state is DdlEditorComponentState) {
      serializeObjectInto(state, targetElement)
    }
  }
}
