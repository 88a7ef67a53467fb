package com.intellij.jd.nodes;

import com.intellij.psi.PsiNode;

/**
 * What a renderer reads of a node that shows a PSI element.
 */
public interface PsiTreeNode {
  PsiNode getElement();

  /**
   * A directory that is a jar or zip archive.
   */
  boolean isJar();

  /**
   * A directory that is a package.
   */
  boolean isPackage();

  /**
   * The file type name of a file node, such as "JAVA".
   */
  String getFileType();

  boolean isInterface();

  /**
   * An element that can't be changed.
   */
  boolean isLocked();

  Object getAttribute(String key);
}
