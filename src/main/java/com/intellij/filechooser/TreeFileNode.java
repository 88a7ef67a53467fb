package com.intellij.filechooser;

import com.intellij.vfs.VirtualFile;

/**
 * Wraps a VirtualFile as a tree node's user object, with an archive flag that chooses the jar icon
 * and an optional label.
 */
public class TreeFileNode
{
  private VirtualFile file;
  private boolean archive;
  private String displayName;

  public TreeFileNode(VirtualFile _file, boolean _archive)
  {
    file = _file;
    archive = _archive;
  }

  /**
   * Nodes made this way have archive false.
   */
  public TreeFileNode(VirtualFile _file, String displayName)
  {
    file = _file;
    this.displayName = displayName;
  }

  public VirtualFile getFile()
  {
    return file;
  }

  public boolean isArchive()
  {
    return archive;
  }

  /**
   * The label shown for the node: displayName if one was given, else the file's name.
   */
  public String toString()
  {
    if (displayName != null)
    {
      return displayName;
    }
    return file.getName();
  }
}
