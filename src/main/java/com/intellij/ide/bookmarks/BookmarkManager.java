package com.intellij.ide.bookmarks;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.FileLocation;
import com.intellij.util.OptionFormatException;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The bookmarks of a project: places in its files, kept in the project file.
 */
public class BookmarkManager implements DOMExternalizable {
  private final Project project;
  private final Vector bookmarks = new Vector();

  public BookmarkManager(Project project) {
    this.project = project;
  }

  public void addBookmark(FileLocation location) {
    bookmarks.add(location);
  }

  public void removeBookmark(FileLocation location) {
    bookmarks.remove(location);
  }

  public FileLocation[] getBookmarks() {
    return (FileLocation[])bookmarks.toArray(new FileLocation[bookmarks.size()]);
  }

  public void writeExternal(Node element) {
    for (int i = 0; i < bookmarks.size(); i++) {
      FileLocation location = (FileLocation)bookmarks.get(i);
      Element bookmark = element.getOwnerDocument().createElement("bookmark");
      bookmark.setAttribute("url", location.getFile().getVirtualFile().getUrl());
      bookmark.setAttribute("offset", String.valueOf(location.getOffset()));
      element.appendChild(bookmark);
    }
  }

  /**
   * Bookmarks in files that no longer exist are dropped.
   */
  public void readExternal(Node element) throws OptionFormatException {
    bookmarks.clear();
    PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof Element) || !"bookmark".equals(child.getNodeName())) continue;
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(((Element)child).getAttribute("url"));
      PsiFile psiFile = file != null ? psiManager.findFile(file) : null;
      if (psiFile == null) continue;
      try {
        bookmarks.add(new FileLocation(psiFile, Integer.parseInt(((Element)child).getAttribute("offset"))));
      }
      catch (NumberFormatException e) {
        throw new OptionFormatException();
      }
    }
  }
}
