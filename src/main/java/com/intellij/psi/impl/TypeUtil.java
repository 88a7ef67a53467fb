/*
 * Answers type questions about PSI type elements: whether one type can be assigned to another, and
 * whether a type is Object or String. It also finds the class with a given name in a file or an
 * outer class, and tells whether a node lies on a real file system rather than the dummy one.
 * Assignability handles the null type first, then splits into non-array and array cases and
 * recurses on component types for arrays. Class checks prefer classes the manager resolves and
 * fall back to comparing type names when none resolve.
 */
package com.intellij.psi.impl;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiUtilCore;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.dummy.DummyFileSystem;

import java.util.HashMap;

public class TypeUtil {
  /**
   * Ranks order the numeric primitives: a primitive is assignable from another when its rank is
   * higher. boolean has no rank.
   */
  private static final HashMap PRIMITIVE_RANKS = new HashMap();
  static {
    PRIMITIVE_RANKS.put("byte", new Integer(1));
    PRIMITIVE_RANKS.put("char", new Integer(2));
    PRIMITIVE_RANKS.put("short", new Integer(3));
    PRIMITIVE_RANKS.put("int", new Integer(4));
    PRIMITIVE_RANKS.put("long", new Integer(5));
    PRIMITIVE_RANKS.put("float", new Integer(6));
    PRIMITIVE_RANKS.put("double", new Integer(7));
  }


  public static PsiClassLike findClassInFile(PsiFile file, String name) {
    PsiClassLike[] classes = file.getClasses();
    for(int i = 0; i < classes.length; i++){
      // Returns the first class, in the order getClasses gives, whose name identifier matches
      // exactly; null when none does.
      if (((AbstractPsiElement)classes[i].getNameIdentifier()).hasName(name))
        return classes[i];
    }
    return null;
  }

  public static PsiClassLike findInnerClass(PsiClassLike parentClass, String name) {
    PsiClassLike[] classes = parentClass.getInnerClasses();
    for(int i = 0; i < classes.length; i++){
      if (((AbstractPsiElement)classes[i].getNameIdentifier()).hasName(name))
        return classes[i];
    }
    return null;
  }

  public static boolean isInRealFileSystem(PsiNode node) {
    // Named nodes count as real without any further check.
    if (node instanceof PsiNamedNode) return true;
    if (node instanceof PsiDirectory){
      return !(((PsiDirectory)node).getVirtualFile().getFileSystem() instanceof DummyFileSystem);
    }
    PsiFile file = node.getContainingFile();
    // A node with no containing file, or whose file has no virtual file, counts as not being on a
    // real file system.
    if (file == null) return false;
    VirtualFile vFile = file.getVirtualFile();
    if (vFile == null) return false;
    return !(vFile.getFileSystem() instanceof DummyFileSystem);
  }

  public static boolean isAssignable(PsiTypeElement to, PsiTypeElement from) {
    // The null type goes into any non-primitive and into itself: null to String is true, null to
    // int is false.
    if ("null".equals(from.getName())){
      return !to.isPrimitive() || "null".equals(to.getName());
    }

    if (!from.isArray()){
      if (to.isArray()) return false;
      if (from.isPrimitive()){
        if (!to.isPrimitive()) return false;
        if (to.getName().equals(from.getName())) return true;
        Integer toRank = (Integer) PRIMITIVE_RANKS.get(to.getName());
        if(toRank==null) return false;
        Integer fromRank = (Integer)PRIMITIVE_RANKS.get(from.getName());
        if (fromRank == null) return false;
        // Example: byte (1) to int (4) is true, and long (5) to int (4) is false. A boolean on
        // either side has no rank and gives false unless both names match.
        return (toRank.intValue() > fromRank.intValue());
      }
      else{
        if(to.isPrimitive()) return false;
        PsiClassLike toClass = (PsiClassLike) to.getReferenceElement().getNameIdentifier();
        PsiClassLike fromClass = (PsiClassLike) from.getReferenceElement().getNameIdentifier();
        // When both references resolve, equivalence or PsiUtilCore.isOverridable decides. When
        // only one resolves, the types count as different.
        if(toClass != null && fromClass != null){
          if (to.getManager().areElementsEquivalent(fromClass, toClass)) return true;
          return PsiUtilCore.isOverridable(fromClass, toClass, true);
        }
        if (toClass != fromClass) return false;
        // neither class resolves: compare the names, a short name matching a qualified one

        String toName = to.getName();
        String fromName = from.getName();
        if (toName.equals(fromName)) return true;
        // Example: java.util.List and List match because the character before the shared suffix,
        // at index 14 - 4 - 1 = 9, is a dot. MyList and List do not, since the character there is
        // y.
        if ((toName.length() > fromName.length()) && toName.endsWith(fromName) &&
            toName.charAt(toName.length() - fromName.length() - 1) == '.') return true;
        if ((fromName.length() > toName.length()) && fromName.endsWith(toName) &&
            fromName.charAt(fromName.length() - toName.length() - 1) == '.') return true;
        return false;
      }
    }
    else{
      // An array goes only into a non-array type that is Object.
      if(!to.isArray())
        return isObjectType(to);
      // Arrays compare by component type, so int[] to long[] follows the primitive ranks and gives
      // true.
      return isAssignable(to.getComponentType(), from.getComponentType());
    }
  }

  public static boolean isObjectType(PsiTypeElement typeElement){
    if (typeElement.isPrimitive() || typeElement.isArray()) return false;
    PsiManager manager = typeElement.getManager();
    final PsiClassLike objectClass = manager.findClass("java.lang.Object");
    // When Object resolves, the type's reference must name that same class; otherwise its simple
    // or qualified name must be Object.
    if (objectClass != null)
      return manager.areElementsEquivalent(objectClass, typeElement.getReferenceElement().getNameIdentifier());
    else
      return typeElement.getName().equals("Object") || typeElement.getName().equals("java.lang.Object");
  }

  public static boolean isStringType(PsiTypeElement typeElement){
    if (typeElement.isPrimitive() || typeElement.isArray()) return false;
    PsiManager manager = typeElement.getManager();
    final PsiClassLike stringClass = manager.findClass("java.lang.String");
    // The same rule as isObjectType, checked against java.lang.String.
    if (stringClass != null)
      return manager.areElementsEquivalent(stringClass, typeElement.getReferenceElement().getNameIdentifier());
    else
      return typeElement.getName().equals("String") || typeElement.getName().equals("java.lang.String");
  }

}
