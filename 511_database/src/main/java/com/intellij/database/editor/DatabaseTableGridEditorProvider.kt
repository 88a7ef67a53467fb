/*
 * Provides the table data grid editor for table files of local data sources, without checking the
 * composite-editor registry flag, and persists its TableFileEditorState as XML.
 */
package com.intellij.database.editor

import com.intellij.configurationStore.deserialize
import com.intellij.configurationStore.serializeObjectInto
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.view.editors.DatabaseEditorUtil
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.WeighedFileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.serialization.SerializationException

import kotlin.Lazy

import org.jdom.Element

class DatabaseTableGridEditorProvider : WeighedFileEditorProvider() {
  override fun getPolicy(): FileEditorPolicy = FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR
  /**
   * Lowest of the three table tab weights; structure uses 2.0 and DDL uses 3.0.
   */
  override fun getWeight(): Double = 1.0
  override fun accept(project: Project, file: VirtualFile): Boolean =
    DatabaseEditorUtil.isTableFile(file) && DbImplUtilCore.isInLocalDataSource(DbImplUtilCore.findDataSource(project, file))

  override fun acceptRequiresReadAction(): Boolean = false

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    return DatabaseTableGridEditor(project, file, this)
  }

  /**
   * A fixed id rather than javaClass.getName(), unlike the DDL and structure providers, so it does
   * not change if this class is renamed.
   */
  override fun getEditorTypeId(): String = "com.intellij.database.editor.DatabaseTableFileEditorProvider"

  override fun writeState(state: FileEditorState, project: Project, targetElement: Element) {
    if (state is TableFileEditorState) {
      serializeObjectInto(state, targetElement)
    }
  }

  override fun readState(sourceElement: Element, project: Project, file: Lazy<VirtualFile>): FileEditorState {
    return try {
      sourceElement.deserialize(TableFileEditorState::class.java)
    } catch (_: SerializationException) {
      // Malformed saved state is caught and treated as null; any null result is then replaced by
      // the platform's empty FileEditorState.INSTANCE, so the editor still opens.
      null
    } ?: FileEditorState.INSTANCE
  }
}
