/*
 * Carries the chooser's rules in and its result out. The caller sets which kinds of entry may be
 * chosen, whether jar roots map back to local files and whether several entries may be selected.
 * The dialog reads these rules and, when it finishes, writes the chosen files back into the same
 * object.
 */
package com.intellij.filechooser;

import com.intellij.vfs.VirtualFile;

public class SelectionOptions
{
  private boolean allowFiles;
  private boolean allowDirectories;
  private boolean allowArchives;
  private boolean useLocalFileSystem;
  private boolean allowJars;
  private boolean multipleSelection;
  /**
   * Null until the dialog finishes; then it holds the files chosen with OK, or an empty array
   * after Cancel or Escape.
   */
  private VirtualFile[] selectedFiles;

  /**
   * Every flag starts false, so nothing is allowed until a setter turns it on.
   */
  public SelectionOptions()
  {
  }

  public SelectionOptions(boolean allowFiles, boolean allowDirectories, boolean allowArchives, boolean useLocalFileSystem,
                         boolean allowJars, boolean multipleSelection)
  {
    this.allowFiles = allowFiles;
    this.allowDirectories = allowDirectories;
    this.allowArchives = allowArchives;
    this.useLocalFileSystem = useLocalFileSystem;
    this.allowJars = allowJars;
    this.multipleSelection = multipleSelection;
  }

  public boolean getAllowFiles()
  {
    return allowFiles;
  }

  public void setAllowFiles(boolean allowFiles)
  {
    this.allowFiles = allowFiles;
  }

  public boolean getAllowDirectories()
  {
    return allowDirectories;
  }

  public void setAllowDirectories(boolean allowDirectories)
  {
    this.allowDirectories = allowDirectories;
  }

  public boolean getAllowArchives()
  {
    return allowArchives;
  }

  public void setAllowArchives(boolean allowArchives)
  {
    this.allowArchives = allowArchives;
  }

  public boolean getUseLocalFileSystem()
  {
    return useLocalFileSystem;
  }

  public void setUseLocalFileSystem(boolean useLocalFileSystem)
  {
    this.useLocalFileSystem = useLocalFileSystem;
  }

  public boolean getAllowJars()
  {
    return allowJars;
  }

  public void setAllowJars(boolean allowJars)
  {
    this.allowJars = allowJars;
  }

  public boolean getMultipleSelection()
  {
    return multipleSelection;
  }

  public void setMultipleSelection(boolean multipleSelection)
  {
    this.multipleSelection = multipleSelection;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public VirtualFile[] getSelectedFiles()
  {
    return selectedFiles;
  }

  /**
   * Package-private, so only the chooser in this package fills in the result.
   */
  void setSelectedFiles(VirtualFile[] selectedFiles)
  {
    this.selectedFiles = selectedFiles;
  }
}
