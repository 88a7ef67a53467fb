/*
 * Static guards run before an edit. Each one throws MessageException with a readable reason when
 * its rule fails and returns normally otherwise.
 */
package com.intellij.psi.impl;

import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiUtilCore;
import com.intellij.util.MessageException;
import com.intellij.vfs.VirtualFile;

public class PsiModificationChecks {
  public static void checkIdentifier(String name) throws MessageException{
    // Validity is decided by PsiUtilCore.isIdentifier, and the message quotes the rejected name.
    if (!PsiUtilCore.isIdentifier(name)){
      throw new MessageException("\"" + name + "\" is not identifier.");
    }
  }

  public static void checkNotKeyword(String name) throws MessageException{
    if (!PsiUtilCore.isReservedWord(name)){
      throw new MessageException("\"" + name + "\" is not keyword.");
    }
  }

  public static void checkWritable(PsiNode element) throws MessageException{
    if (!element.isWritable()) {
      // A directory is reported by its own path; any other element is reported through its
      // containing file.
      if (element instanceof PsiDirectory) {
        throw new MessageException("Cannot modify read-only directory " + ((PsiDirectory)element).getVirtualFile().getSystemDependentPath() + ".");
      }
      else {
        PsiFile file = element.getContainingFile();
        // An element with no containing file gets an exception without a message.
        if (file == null) throw new MessageException();
        throw new MessageException("Cannot modify read-only file " + file.getVirtualFile().getSystemDependentPath() + ".");
      }
    }
  }

  /**
   * A compiled file is reported by the first entry of getClasses(), which must not be empty. For
   * any other compiled element the parent chain must reach a PsiClassLike, because the loop has no
   * other exit.
   */
  public static void checkNotCompiled(PsiNode element) throws MessageException{
    if (element instanceof PsiCompiledElement){
      PsiClassLike aClass;
      if (element instanceof PsiFile){
        aClass = ((PsiFile)element).getClasses()[0];
      }
      else{
        PsiNode parent = element;
        while(!(parent instanceof PsiClassLike)){
          parent = parent.getParent();
        }
        aClass = (PsiClassLike)parent;
      }
      // The message names the class by its qualified name, whether the class came from the file or
      // from the parent chain.
      throw new MessageException("Cannot modify compiled class " + aClass.getQualifiedName() + ".");
    }
  }

  public static void checkDeletable(VirtualFile file) throws MessageException{
    // The file itself is checked before its children, and the walk descends into every
    // subdirectory, so the first read-only entry found anywhere in the tree stops the check.
    // Example: a writable directory that holds a read-only file fails with that file's path.
    if (!file.isWritable()){
      throw new MessageException("Cannot delete read-only file " + file.getSystemDependentPath() + ".");
    }
    if (file.isDirectory()){
      VirtualFile[] children = file.getChildren();
      for(int i = 0; i < children.length; i++){
        checkDeletable(children[i]);
      }
    }
  }
}
