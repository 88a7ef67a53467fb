package com.intellij.ide.bookmarks.manager;

import com.intellij.ide.bookmarks.BookmarkManager;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Gives each project its bookmarks.
 */
public class BookmarkManagerSetup implements ComponentProvider {
  public Class getComponentClass() {
    return BookmarkManager.class;
  }

  public Object createComponent(Project project) {
    return new BookmarkManager(project);
  }
}
