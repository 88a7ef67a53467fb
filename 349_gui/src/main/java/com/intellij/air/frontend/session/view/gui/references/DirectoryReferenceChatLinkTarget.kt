/*
 * A file reference link target that also implements ChatDirectoryTarget, passing component,
 * reference and link element to its superclass and adding no members of its own.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDirectoryTarget
import com.intellij.air.shared.session.view.gui.references.AirFileReference

import java.awt.Component

import javax.swing.text.Element

private class DirectoryReferenceChatLinkTarget(
  component: Component,
  reference: AirFileReference,
  linkElement: Element?,
) : FileReferenceChatLinkTarget(component, reference, linkElement), ChatDirectoryTarget
