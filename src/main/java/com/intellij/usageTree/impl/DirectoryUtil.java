package com.intellij.usageTree.impl;

import com.intellij.project.Project;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.usageTree.model.NameUsages;

/**
 * Names, kinds and checks of PSI elements for the refactoring dialogs and the usage tree.
 */
public class DirectoryUtil {

  /**
   * The package a directory stands for.
   */
  public static PsiNamedNode findNamedNode(PsiDirectory directory, Project project) {
    return directory.getPackage();
  }

  /**
   * A package is a library package when none of its directories may be written.
   */
  public static boolean isLibraryNode(PsiNamedNode node) {
    PsiDirectory[] directories = node.getDirectories();
    for (int i = 0; i < directories.length; i++) {
      if (directories[i].isWritable()) return false;
    }
    return true;
  }

  public static boolean isConstructor(PsiMethod method, Project project) {
    return method.isConstructor();
  }

  public static PsiNode getConstructorClass(PsiMethod method, Project project) {
    return method.getContainingClass();
  }

  public static boolean isCompiled(PsiNode element) {
    return element instanceof PsiCompiledElement;
  }

  public static boolean isReadOnly(PsiNode element, Project project) {
    return !element.isWritable();
  }

  /**
   * The usages of a final variable are not split into read and write accesses: it isn't written
   * after its initializer.
   */
  public static boolean isUnsupportedElement(PsiTypeHolder element, Project project) {
    PsiModifierList modifiers = element.getModifierListOf();
    return modifiers != null && modifiers.hasModifier("final");
  }

  /**
   * True for a file of the given project.
   */
  public static boolean isInProject(PsiFile file, Project project) {
    return file.getManager() == project.getComponent(PsiManager.class);
  }

  public static String getElementKind(PsiNode element) {
    if (element instanceof PsiNamedNode || element instanceof PsiDirectory) return "package";
    if (element instanceof PsiClassLike) return ((PsiClassLike)element).isInterface() ? "interface" : "class";
    if (element instanceof PsiMethod) return ((PsiMethod)element).isConstructor() ? "constructor" : "method";
    if (element instanceof PsiField) return "field";
    if (element instanceof PsiMethodHolder) return "variable";
    if (element instanceof PsiAnnotatedElement) return "parameter";
    if (element instanceof PsiTypeHolder) return "variable";
    if (element instanceof PsiFile) return "file";
    return "element";
  }

  public static String getSimpleName(PsiNode element) {
    return NameUsages.getNameOfElement(element);
  }

  /**
   * Packages and classes give their qualified name, members are qualified by their class, and
   * local variables and parameters give their plain name.
   */
  public static String getQualifiedName(PsiNode element) {
    if (element instanceof PsiDirectory) {
      PsiNamedNode node = ((PsiDirectory)element).getPackage();
      return node != null ? node.getQualifiedName() : "";
    }
    if (element instanceof PsiNamedNode) return ((PsiNamedNode)element).getQualifiedName();
    if (element instanceof PsiClassLike) return ((PsiClassLike)element).getQualifiedName();
    if (element instanceof PsiMethod) {
      return ((PsiMethod)element).getContainingClass().getQualifiedName() + "." + getSimpleName(element) + "()";
    }
    if (element instanceof PsiField) {
      return ((PsiField)element).getContainingClass().getQualifiedName() + "." + getSimpleName(element);
    }
    return getSimpleName(element);
  }

  /**
   * A directory without a package name is shown by its own name.
   */
  public static String getDisplayName(PsiNode element) {
    if (element instanceof PsiDirectory) {
      String name = getQualifiedName(element);
      return name.length() > 0 ? name : ((PsiDirectory)element).getVirtualFile().getName();
    }
    return getQualifiedName(element);
  }

  /**
   * The text of the method named in the super method dialog, e.g. "method foo() of class a.B".
   */
  public static String getDirectory(PsiNode method) {
    PsiClassLike aClass = ((PsiMethod)method).getContainingClass();
    return "method " + getSimpleName(method) + "() of " + getElementKind(aClass) + " " + aClass.getQualifiedName();
  }

  /**
   * Capitalizes the first letter of a message.
   */
  public static String formatMessage(String message) {
    if (message.length() == 0) return message;
    return Character.toUpperCase(message.charAt(0)) + message.substring(1);
  }
}
