/*
 * Builds the backend file-reference request from a chat file reference, adding a project-relative
 * path only when a mapping is given; without a mapping that field is null.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.references.AirFileReference

fun AirFileReference.backendRequest(mapping: ImportedProjectPathMapping?): ThreadGuiFileReferenceRequest = ThreadGuiFileReferenceRequest(
  path = path,
  projectRelativePath = mapping?.projectRelativePath(path),
  directory = directory,
)
