/*
 * Builds the link target for a file reference in chat. It picks the directory variant when the
 * reference is a directory.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

import java.awt.Component

import javax.swing.text.Element

private val LOG: Logger = logger<FileReferenceChatLinkTarget>()

internal fun fileReferenceChatLinkTarget(
  component: Component,
  reference: AirFileReference,
  linkElement: Element? = null,
): FileReferenceChatLinkTarget {
  // The same component and linkElement go to either variant. linkElement stays null when the
  // caller passes none.
  return if (reference.isDirectory) DirectoryReferenceChatLinkTarget(component, reference, linkElement) else FileReferenceChatLinkTarget(component, reference, linkElement)
}
