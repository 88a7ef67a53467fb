/*
 * File node for content not parsed as Java, so getClasses returns an empty array. The
 * name-and-text constructor builds the file in memory: the whole text becomes one leaf of type
 * 171, the same type getContentElementType reports, and the content is marked loaded at once.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.vfs.VirtualFile;

public class NonJavaFile extends PsiFileImpl{
  public NonJavaFile(PsiManagerImpl manager, VirtualFile virtualFile) {
    super(manager, virtualFile);
  }

  public NonJavaFile(PsiManagerImpl manager, String name, String text) {
    super(manager, null);
    this.name = name;

    LeafElement fakeRoot = ElementFactory.createLeaf((short)171, text.toCharArray(), 0, text.length());
    TreeLinks.appendChild(this, fakeRoot);

    contentLoaded = true;
  }

  public boolean isContentLoaded(){
    return contentLoaded;
  }

  protected short getContentElementType() {
    return 171;
  }

  public PsiClassLike[] getClasses() {
    return new PsiClassLike[0];
  }

  public String toString(){
    return "PsiFile(non-java):" + getFileName();
  }
}
