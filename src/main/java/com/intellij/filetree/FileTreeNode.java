/*
 * Base node for the chooser tree. It implements Swing's TreeNode with children that load lazily.
 * The first call that needs children creates the list, lets the subclass fill it in loadChildren,
 * and sorts it by name ignoring case. findPath relies on that sort to binary-search each
 * '/'-separated path segment. Nodes keep no parent link, so paths are built with TreePath as the
 * search goes down.
 */
package com.intellij.filetree;

import com.intellij.util.enumeration.ListEnumeration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

abstract class FileTreeNode implements TreeNode
{
	/**
	 * Compares toString values case-insensitively. Because findPath's binarySearch passes a String
	 * key, that key is compared directly with the nodes' display names.
	 */
	private Comparator nameComparator = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	protected Icon icon;
	protected ArrayList childNodes;

	public Enumeration children()
	{
		ensureLoaded();
		return new ListEnumeration(childNodes);
	}

	public boolean isLeaf()
	{
		// children not loaded yet: report as expandable
		if(childNodes == null)
			return false;
		// This call finds childNodes already non-null, so it does no loading. It only returns
		// whether the loaded list is empty.
		ensureLoaded();
		return childNodes.size() == 0;
	}

	public boolean getAllowsChildren()
	{
		return true;
	}

	public int getIndex(TreeNode node)
	{
		// This does not call ensureLoaded, so it expects childNodes to have been filled already.
		return childNodes.indexOf(node);
	}

	public TreeNode getParent()
	{
		// Always null, because nodes do not record their parents.
		return null;
	}

	public int getChildCount()
	{
		ensureLoaded();
		return childNodes.size();
	}

	public TreeNode getChildAt(int index)
	{
		ensureLoaded();
		return (TreeNode) childNodes.get(index);
	}

	public Icon getIcon()
	{
		return icon;
	}

	protected void ensureLoaded()
	{
		// The list is created before loadChildren runs, so subclasses add into it. Sorting happens
		// once, after loading.
		if(childNodes == null)
		{
			childNodes = new ArrayList();
			loadChildren();
			Collections.sort(childNodes, nameComparator);
		}
	}

	protected abstract void loadChildren();

	/**
	 * Example: "C:/work/a" gives the first segment "C:", which becomes "C:\" and matches a drive
	 * root. The search then recurses with "work/a". On Unix, "/home/x" gives an empty first
	 * segment, which becomes "/", and the search recurses with "home/x".
	 */
	public TreePath findPath(TreePath treePath, String name)
	{
		ensureLoaded();
		String name0, name1;
		int index = name.indexOf('/');
		if(index == -1)
		{
			name0 = name;
			name1 = null;
		}
		else
		{
			name0 = name.substring(0, index);
			name1 = name.substring(index + 1);
		}
		if(name0.length() == 2 && name0.charAt(1) == ':')
			name0 = name0 + '\\';
		if(name0.length() == 0)
			name0 = "/";
		index = Collections.binarySearch(childNodes, name0, nameComparator);
		// If a segment is missing, the search stops and returns the path matched so far.
		if(index < 0)
			return treePath;
		FileTreeNode childNode = (FileTreeNode) childNodes.get(index);
		TreePath childPath = treePath.pathByAddingChild(childNode);
		if(name1 == null)
			return childPath;
		else
			return childNode.findPath(childPath, name1);
	}
}
