/*
 * Wraps a location element whose text has the form file:line and links it to its target through a
 * LocationReference.
 */
package com.jetbrains.localization.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.jetbrains.localization.ref.LocationReference;

import org.jetbrains.annotations.NotNull;

public class LocaleLocation extends LocalePsiElement {
  public LocaleLocation(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public String getFile() {
    String s = getText().split(":")[0];
    return s;
  }

  public int getLineNumber() {
    int lineNum = 0;
    String[] lineAndNumber = getText().split(":");
    if (lineAndNumber.length > 1) {
      try {
        lineNum = Integer.parseInt(lineAndNumber[1]);
      } catch (NumberFormatException ignore) {
        // nop
      }
    }
    return lineNum;
  }

  @Override
  public PsiReference getReference() {
    return new LocationReference(this);
  }
}
