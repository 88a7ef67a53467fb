/*
 * Project-view node for a PHP file. When the view settings show members, the file's children are
 * one PhpElementNode per class found in the file; otherwise the inherited file children are used.
 * The getClasses lookup is shared by navigation and the deprecation check. A file holding exactly
 * one class opens at that class when focus is requested and the class has no doc comment. The file
 * is marked deprecated when its single class carries a deprecated-since version. Double-clicking
 * never expands the node.
 */
package com.jetbrains.php.projectView;

import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.impl.PhpNamedElementImpl;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpFileNode extends PsiFileNode {

  public PhpFileNode(Project project, @NotNull PsiFile value, ViewSettings viewSettings) {
    super(project, value, viewSettings);
  }

  @Override
  public Collection<AbstractTreeNode<?>> getChildrenImpl() {
    if (getSettings().isShowMembers()) {
      // display children only if settings say so
      return ContainerUtil.map(getClasses(), aClass -> new PhpElementNode(myProject, aClass, getSettings()));
    } else {
      return super.getChildrenImpl();
    }
  }

  @NotNull
  private Collection<PhpClass> getClasses() {
    PhpFile value = (PhpFile) getValue();
    // A null value gives an empty list, so callers can iterate without a null check; the cast
    // assumes the node's file is a PhpFile.
    return value != null ? PhpPsiUtil.findAllClasses(value) : Collections.emptyList();
  }

  @Override
  public boolean expandOnDoubleClick() {
    return false;
  }

  @Override
  public void navigate(boolean requestFocus, boolean preserveState) {
    if (requestFocus) {
      // getOnlyItem yields null unless there is exactly one class, so a file with two classes, or
      // none, goes to the default navigation.
      final PhpClass onlyClass = ContainerUtil.getOnlyItem(getClasses());
      if (onlyClass != null && onlyClass.getDocComment() == null) {
        // a single class without a doc comment: open the class itself
        NavigationUtil.openFileWithPsiElement(onlyClass, true, true);
        return;
      }
    }

    // Reached when focus isn't requested, when the file has zero or several classes, or when the
    // single class has a doc comment.
    super.navigate(requestFocus, preserveState);
  }

  @Override
  protected boolean isDeprecated() {
    final PhpClass onlyClass = ContainerUtil.getOnlyItem(getClasses());
    // As with navigation, only a file with exactly one class can be shown as deprecated.
    return onlyClass != null && PhpNamedElementImpl.getDeprecatedSinceVersion(onlyClass) != null;
  }
}
