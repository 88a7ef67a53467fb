/*
 * Represents a package as a dotted name tied to a manager, with no state of its own beyond those
 * two. Its directories are fetched from the package manager on every call, and validity,
 * writability, renaming and invalidation all work through them. Structural edits throw
 * MessageException, text queries return null or -1, and user data cannot be stored.
 */
package com.intellij.psi.impl.directory;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;

public class PackageImpl implements PsiNamedNode {
  /**
   * Together with qualifiedName, this is the whole identity used by equals.
   */
  private PsiManagerImpl manager;
  private String qualifiedName;

  public PackageImpl(PsiManagerImpl manager, String qualifiedName) {
    this.manager = manager;
    this.qualifiedName = qualifiedName;
  }

  /**
   * Two packages are equal when they share the same manager instance and the same name. hashCode
   * hashes only the name, which stays consistent with this.
   */
  public boolean equals(Object o) {
    if (o instanceof PackageImpl) {
      return manager == ((PackageImpl) o).manager && qualifiedName.equals(((PackageImpl) o).qualifiedName);
    } else {
      return false;
    }
  }

  public int hashCode() {
    return qualifiedName.hashCode();
  }

  public String getQualifiedName() {
    return qualifiedName;
  }

  /**
   * Queried anew on each call. The false flag is passed to findDirectoriesByPackage unchanged.
   */
  public PsiDirectory[] getDirectories() {
    return manager.getPackageManager().findDirectoriesByPackage(qualifiedName, false);
  }

  /**
   * Returns the last dotted segment: 'a.b.c' gives 'c', 'a' gives 'a', and the default package ''
   * gives null.
   */
  public String getNameValue() {
    if (qualifiedName.length() == 0) {
      return null;
    } else {
      int lastDot = qualifiedName.lastIndexOf('.');
      if (lastDot < 0) {
        return qualifiedName;
      } else {
        return qualifiedName.substring(lastDot + 1);
      }
    }
  }

  /**
   * Calls setQualifiedName with s first, then passes s to deleteFile on each backing directory.
   * qualifiedName itself is not changed.
   */
  public void setNameValue(java.lang.String s) throws com.intellij.util.MessageException {
    setQualifiedName(s);
    PsiDirectory[] directories = getDirectories();
    for (int i = 0; i < directories.length; i++) {
      directories[i].deleteFile(s);
    }
  }

  /**
   * Passes s to deleteDirectory on each backing directory and leaves qualifiedName unchanged.
   */
  public void setQualifiedName(java.lang.String s) throws com.intellij.util.MessageException {
    PsiDirectory[] directories = getDirectories();
    for (int i = 0; i < directories.length; i++) {
      directories[i].deleteDirectory(s);
    }
  }

  /**
   * 'a.b' gives 'a', a top-level 'a' gives the default package '', and '' itself has no parent.
   * Each call makes a new instance, which equals compares by name.
   */
  public PsiNamedNode getParentPackage() {
    if (qualifiedName.length() == 0) {
      return null;
    }
    int lastDot = qualifiedName.lastIndexOf('.');
    if (lastDot < 0) {
      return new PackageImpl(manager, "");
    } else {
      return new PackageImpl(manager, qualifiedName.substring(0, lastDot));
    }
  }


  public com.intellij.psi.PsiManager getManager() {
    return manager;
  }

  public com.intellij.psi.PsiNode[] getChildren() {
    // Reports the call as unsupported and returns an empty array; the package lists no children.
    PsiLogger.unsupported();
    return new PsiNode[0];
  }

  /**
   * The tree parent is the parent package, so a chain of getParent calls ends at the default
   * package and then null.
   */
  public com.intellij.psi.PsiNode getParent() {
    return getParentPackage();
  }

  public com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }

  /**
   * Packages have no text: range and text queries return null, and offsets and lengths return -1.
   */
  public com.intellij.util.text.TextSpan getTextRange() {
    return null;
  }

  public int getTextOffset() {
    return -1;
  }

  public int getTextLength() {
    return -1;
  }

  public com.intellij.psi.PsiNode findElementAt(int i) {
    return null;
  }

  public int getNameOffset() {
    return -1;
  }

  /**
   * Returns null; the name is available from getNameValue.
   */
  public java.lang.String getName() {
    return null;
  }

  public char[] getTextChars() {
    return null;
  }

  public com.intellij.psi.PsiNode getLastChild() {
    PsiLogger.unsupported();
    return null;
  }

  /**
   * This method and each edit method down to insertRange throw MessageException and change
   * nothing.
   */
  public com.intellij.psi.PsiNode addBefore(com.intellij.psi.PsiNode element) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public com.intellij.psi.PsiNode replaceChild(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public com.intellij.psi.PsiNode addAfter(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public void delete(com.intellij.psi.PsiNode element) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public void replace(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public void addRange(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public com.intellij.psi.PsiNode replaceRange(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public com.intellij.psi.PsiNode addRangeBefore(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second, com.intellij.psi.PsiNode third) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public com.intellij.psi.PsiNode addRangeAfter(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second, com.intellij.psi.PsiNode third) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public void deleteRange(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public void replaceRangeWith(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second, com.intellij.psi.PsiNode third) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public void insertRange(com.intellij.psi.PsiNode first, com.intellij.psi.PsiNode second, com.intellij.psi.PsiNode third) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  /**
   * Invalidates every directory first, then fetches the directories again and calls checkValid on
   * each.
   */
  public void checkValid() throws com.intellij.util.MessageException {
    invalidate();

    PsiDirectory[] directories = getDirectories();
    for (int i = 0; i < directories.length; i++) {
      directories[i].checkValid();
    }
  }

  /**
   * A MessageException from one directory stops the loop, leaving later directories untouched.
   */
  public void invalidate() throws com.intellij.util.MessageException {
    PsiDirectory[] directories = getDirectories();
    for (int i = 0; i < directories.length; i++) {
      directories[i].invalidate();
    }
  }

  /**
   * copy and attach throw MessageException as well.
   */
  public com.intellij.psi.PsiNode copy(com.intellij.psi.PsiNode element) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  public void attach(com.intellij.psi.PsiNode element) throws com.intellij.util.MessageException {
    throw new com.intellij.util.MessageException();
  }

  /**
   * Valid exactly when at least one directory backs the package.
   */
  public boolean isValid() {
    return getDirectories().length > 0;
  }

  /**
   * Returns true when every directory is writable, and also when there are none.
   */
  public boolean isWritable() {
    PsiDirectory[] directories = getDirectories();
    for (int i = 0; i < directories.length; i++) {
      if (!directories[i].isWritable()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Both user-data methods throw RuntimeException on every call.
   */
  public Object getUserData(Object key) {
    throw new RuntimeException("PsiPackage is not peresisitent. Cannot store user data in it.");
  }

  public void putUserData(Object key, Object value) {
    throw new RuntimeException("PsiPackage is not peresisitent. Cannot store user data in it.");
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitPackage(this);
  }

  public java.lang.String toString() {
    return "PsiPackage:" + getQualifiedName();
  }
}
