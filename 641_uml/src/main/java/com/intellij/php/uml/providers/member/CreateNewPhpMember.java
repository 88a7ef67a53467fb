/*
 * Base for PHP diagram actions that add a class member: it passes up the name and icon with no
 * description, and the prepared work is a Runnable.
 */
package com.intellij.php.uml.providers.member;

import com.intellij.diagram.actions.DiagramCreateNewNodeElementAction;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;

public abstract class CreateNewPhpMember extends DiagramCreateNewNodeElementAction<PsiElement, Runnable> {
  public CreateNewPhpMember(final @Nls String name, Icon icon) {
    super(name, null, icon);
  }
}
