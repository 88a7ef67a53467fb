/*
 * Claims valid AgentSessionOpenUiVirtualFile instances for the editor system and builds an
 * AgentSessionOpenUiFileEditor for each, hiding any default editor for them.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class AgentSessionOpenUiFileEditorProvider : FileEditorProvider, DumbAware {
    /**
     * Once a presenter is disposed its file is marked invalid, so that file is declined here.
     */
    override fun accept(project: Project, file: VirtualFile): Boolean = file is AgentSessionOpenUiVirtualFile && file.isValid

    override fun acceptRequiresReadAction(): Boolean = false

    /**
     * The cast relies on accept having matched this file type.
     */
    override fun createEditor(project: Project, file: VirtualFile): FileEditor =
        AgentSessionOpenUiFileEditor(project, file as AgentSessionOpenUiVirtualFile)

    override fun getEditorTypeId(): String = AGENT_SESSION_OPEN_UI_EDITOR_TYPE_ID

    override fun getPolicy(): FileEditorPolicy = FileEditorPolicy.HIDE_DEFAULT_EDITOR
}

internal const val AGENT_SESSION_OPEN_UI_EDITOR_TYPE_ID = "air-openui-editor"
