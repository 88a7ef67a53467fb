package com.intellij.ide;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.util.IconLoader;

import javax.swing.Icon;

/**
 * The icon that lists show for a PSI element.
 */
public class Log {
  private static final Icon classIcon = IconLoader.loadIcon("/nodes/class.gif");
  private static final Icon interfaceIcon = IconLoader.loadIcon("/nodes/interface.gif");
  private static final Icon methodIcon = IconLoader.loadIcon("/nodes/method.gif");
  private static final Icon fieldIcon = IconLoader.loadIcon("/nodes/field.gif");
  private static final Icon variableIcon = IconLoader.loadIcon("/nodes/variable.gif");
  private static final Icon javaIcon = IconLoader.loadIcon("/nodes/javaSource.gif");
  private static final Icon folderClosedIcon = IconLoader.loadIcon("/nodes/TreeClosed.gif");
  private static final Icon folderOpenIcon = IconLoader.loadIcon("/nodes/TreeOpen.gif");

  /**
   * Null for an element of no listed kind; open picks the open folder for a directory.
   */
  public static Icon getIcon(PsiNode element, boolean open) {
    if (element instanceof PsiClassLike) return ((PsiClassLike)element).isInterface() ? interfaceIcon : classIcon;
    if (element instanceof PsiMethod) return methodIcon;
    if (element instanceof PsiField) return fieldIcon;
    if (element instanceof PsiTypeHolder) return variableIcon;
    if (element instanceof PsiFile) return javaIcon;
    if (element instanceof PsiDirectory) return open ? folderOpenIcon : folderClosedIcon;
    return null;
  }
}
