/*
 * A lazily parsed section holding message ids and a translated string. getIds returns only its
 * direct LocaleMsgid children, while getStr searches the whole subtree for the first LocaleMsgstr.
 */
package com.jetbrains.localization.psi.impl;

import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class LocaleSection extends LazyParseablePsiElement {
  public LocaleSection(@NotNull IElementType nodeType, CharSequence buffer) {
    super(nodeType, buffer);
  }

  public LocaleMsgid[] getIds() {
    // Returns null, not an empty array, when the section has no direct msgid children.
    return PsiTreeUtil.getChildrenOfType(this, LocaleMsgid.class);
  }

  public String getStr() {
    LocaleMsgstr msgstr = PsiTreeUtil.findChildOfType(this, LocaleMsgstr.class);
    if (msgstr != null) {
      return msgstr.getStr();
    }
    // A section without a msgstr yields an empty string instead of null.
    return "";
  }

  @Override
  public String toString() {
    return "LocaleSection:" + getNode().getElementType().toString();
  }
}
