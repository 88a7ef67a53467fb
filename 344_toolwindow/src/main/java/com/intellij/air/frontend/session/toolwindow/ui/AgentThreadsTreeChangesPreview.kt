/*
 * Shows a preview when the user picks a changes row in a session tree. A selection listener reads
 * the event being dispatched and passes it to `changesPreviewRow`. That function accepts only
 * mouse or key input aimed at the tree and exactly one selected row. It resolves that row to a
 * session node and returns a row only for change nodes or for notes under a changed file or hunk.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.ide.IdeEventQueue
import java.awt.AWTEvent
import java.awt.KeyboardFocusManager
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JTree
import javax.swing.SwingUtilities

fun installChangesPreview(
  tree: JTree,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
  showPreview: (ChangesPreviewRow) -> Unit,
) {
  tree.addTreeSelectionListener {
    // Selection set from code usually has no matching mouse or key event here, so it gives null
    // and shows no preview.
    val previewRow = changesPreviewRow(tree, IdeEventQueue.getInstance().trueCurrentEvent, nodeResolver) ?: return@addTreeSelectionListener
    showPreview(previewRow)
  }
}

fun changesPreviewRow(
  tree: JTree,
  event: AWTEvent?,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
): ChangesPreviewRow? {
  if (!isInputEventOf(tree, event)) return null
  val selectionPaths = tree.selectionPaths ?: return null
  // With several rows selected, no preview is shown.
  val path = selectionPaths.singleOrNull() ?: return null
  val id = extractSessionTreeId(path.lastPathComponent) ?: return null
  val node = nodeResolver(id) ?: return null

  // A note is previewed through the changed file or hunk it belongs to
  if (node is SessionTreeNode.ChangedFileNote) {
    // A note with no parent row gives null.
    val parentPath = path.parentPath ?: return null
    val parentId = extractSessionTreeId(parentPath.lastPathComponent) ?: return null
    val parent = nodeResolver(parentId) ?: return null
    val previewRow = ChangesPreviewRow(parentId, parent, note = node.note)
    // The row carries the parent's id and node plus the note, and any parent other than a file or
    // hunk gives null.
    return previewRow.takeIf {
      parent is SessionTreeNode.ChangedFileHunk || parent is SessionTreeNode.ChangedFile
    }
  }

  val isChangesNode = node is SessionTreeNode.SessionChanges ||
                      node is SessionTreeNode.ChangedFilesDirectory ||
                      node is SessionTreeNode.ChangedFile ||
                      node is SessionTreeNode.ChangedFileHunk
  // Any other node kind gives null.
  return ChangesPreviewRow(id, node).takeIf { isChangesNode }
}

// Only react to selection changes caused by user input inside the tree
private fun isInputEventOf(tree: JTree, event: AWTEvent?): Boolean {
  return when (event) {
    is MouseEvent -> {
      val source = event.component
      // A click on an ancestor of the tree counts only if its point, converted to tree
      // coordinates, falls inside the tree's visible area.
      source != null && (
        SwingUtilities.isDescendingFrom(source, tree) ||
        (SwingUtilities.isDescendingFrom(tree, source) &&
         tree.visibleRect.contains(SwingUtilities.convertPoint(source, event.point, tree)))
      )
    }
    is KeyEvent -> {
      val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
      // A key event counts if either its component or the current focus owner lies inside the
      // tree.
      listOfNotNull(event.component, focusOwner).any { SwingUtilities.isDescendingFrom(it, tree) }
    }
    else -> false
  }
}
