/*
 * Collects the leaf CheckedTreeNode entries beneath a Swing tree node, for the log source chooser
 * dialog.
 */
@file:JvmName("LogSourceChooserTreeDialogKt")

package com.intellij.kubernetes.view.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.CheckedTreeNode
import com.intellij.util.ui.tree.TreeUtil
import javax.swing.tree.DefaultMutableTreeNode

private val LOG = Logger.getInstance(LogSourceChooserTreeDialog::class.java)

/**
 * Keeps only CheckedTreeNode leaves, whether or not they are checked; checked nodes that have
 * children are dropped.
 */
val DefaultMutableTreeNode.leafs: List<CheckedTreeNode>
  get() = TreeUtil.treeNodeTraverser(this)
    .filter(CheckedTreeNode::class.java)
    .filter { it.isLeaf }
    .toList()
