/*
 * Registers the table structure tab of the composite editor. accept() admits a table file only
 * when the registry flag is on, the tier is not free, the file's data source is local, and the
 * file's object path resolves in the dbms meta model to a BasicTable kind. createEditor() gives
 * each DatabaseTableStructureEditor a child of DbScopeProvider's coroutine scope bound to the
 * default modality, and that scope is cancelled when the editor is disposed. Tab state is saved as
 * TableStructureFileEditorState.
 */
package com.intellij.database.editor

import com.intellij.configurationStore.deserialize
import com.intellij.configurationStore.serializeObjectInto
import com.intellij.database.DbScopeProvider
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbeTierUtilCore
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl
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

class DatabaseTableStructureEditorProvider : WeighedFileEditorProvider() {

  override fun accept(project: Project, file: VirtualFile): Boolean =
    isCompositeEditorEnabled() &&
    !DbeTierUtilCore.isFreeTier() &&
    DatabaseEditorUtil.isTableFile(file) &&
    DbImplUtilCore.findDataSource(project, file)?.let { dataSource ->
      DbImplUtilCore.isInLocalDataSource(dataSource) &&
      hasTableStructureEditor(dataSource, (file as? DatabaseElementVirtualFileImpl)?.objectPath)
    } == true

  override fun acceptRequiresReadAction(): Boolean = false

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    val parentScope = service<DbScopeProvider>().cs
    // Bind the editor scope to the current modality
    val coroutineScope = parentScope.childScope(
      javaClass.getName(),
      context = ModalityState.defaultModalityState().asContextElement(),
    )
    val editor = DatabaseTableStructureEditor(file, coroutineScope, project)
    // Ties the scope's lifetime to the editor: disposing the editor cancels every coroutine
    // launched in this scope.
    Disposer.register(editor) { coroutineScope.cancel() }
    return editor
  }

  override fun getEditorTypeId(): String = javaClass.getName()
  override fun getPolicy(): FileEditorPolicy = FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR
  override fun getWeight(): Double = 2.0

  override fun readState(sourceElement: Element, project: Project, file: Lazy<VirtualFile>): FileEditorState {
    return try {
      sourceElement.deserialize(TableStructureFileEditorState::class.java)
    } catch (_: SerializationException) {
      // Unreadable saved state falls back to the empty FileEditorState.INSTANCE rather than
      // keeping the tab from opening.
      FileEditorState.INSTANCE
    }
  }

  override fun writeState(state: FileEditorState, project: Project, targetElement: Element) {
    // States of any other type are not written, so targetElement stays unchanged.
    if (state is TableStructureFileEditorState) {
      serializeObjectInto(state, targetElement)
    }
  }
}
