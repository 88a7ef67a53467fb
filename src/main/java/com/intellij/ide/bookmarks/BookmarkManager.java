package com.intellij.ide.bookmarks;

import com.intellij.project.Project;

/**
 * The bookmarks component of a project, which BookmarkManagerSetup gives each project. No line
 * of the program adds, reads or saves a bookmark, so it holds none.
 */
public class BookmarkManager {
  public BookmarkManager(Project project) {
  }
}
