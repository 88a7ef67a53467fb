/*
 * Mutable settings object that is passed into FileTreeChooser.showDialog and shared with every
 * tree node. The flags decide which entries appear, whether local archives can be expanded and
 * whether several nodes can be selected. The dialog writes its result back into the same object,
 * so callers read getSelectedValues after showDialog returns true.
 */
package com.intellij.filetree;

public class ChooserOptions
{
	private boolean filesSelectable;
	private boolean dirsSelectable;
	private boolean archivesSelectable;
	private boolean archiveContentsVisible;
	private boolean multipleSelection;
	/**
	 * Null until a dialog succeeds. It then holds java.io.File entries for DirectoryNode picks and
	 * VirtualFile entries for jar-node picks.
	 */
	private Object[] selectedValues;


	/**
	 * Leaves every flag false and selectedValues null.
	 */
	public ChooserOptions()
	{
	}

	/**
	 * Sets the five flags in order. selectedValues is not set and stays null.
	 */
	public ChooserOptions(boolean files, boolean dirs, boolean archives, boolean contentsVisible, boolean multiple)
	{
		filesSelectable = files;
		dirsSelectable = dirs;
		archivesSelectable = archives;
		archiveContentsVisible = contentsVisible;
		multipleSelection = multiple;
	}


	public boolean getFilesSelectable()
	{
		return filesSelectable;
	}

	public void setFilesSelectable(boolean filesSelectable)
	{
		this.filesSelectable = filesSelectable;
	}

	public boolean getDirsSelectable()
	{
		return dirsSelectable;
	}

	public void setDirsSelectable(boolean dirsSelectable)
	{
		this.dirsSelectable = dirsSelectable;
	}

	public boolean getArchivesSelectable()
	{
		return archivesSelectable;
	}

	public void setArchivesSelectable(boolean archivesSelectable)
	{
		this.archivesSelectable = archivesSelectable;
	}

	public boolean getArchiveContentsVisible()
	{
		return archiveContentsVisible;
	}

	public void setArchiveContentsVisible(boolean archiveContentsVisible)
	{
		this.archiveContentsVisible = archiveContentsVisible;
	}

	public boolean isMultipleSelection()
	{
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection)
	{
		this.multipleSelection = multipleSelection;
	}

	public Object[] getSelectedValues()
	{
		return selectedValues;
	}

	/**
	 * Stores the caller's array reference as given.
	 */
	public void setSelectedValues(Object[] selectedValues)
	{
		this.selectedValues = selectedValues;
	}
}
