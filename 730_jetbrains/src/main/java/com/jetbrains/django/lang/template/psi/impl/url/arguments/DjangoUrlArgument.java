/*
 * PSI element for one argument of a Django url tag, either a bare value or a name=value pair as
 * built by DjangoUrlArgumentsParser. It exposes its optional name and value children, its position
 * among the enclosing DjangoUrlTag's arguments, and references supplied by registered providers.
 */
package com.jetbrains.django.lang.template.psi.impl.url.arguments;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.psi.impl.DjangoElementImpl;
import com.jetbrains.django.lang.template.tags.DjangoUrlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoUrlArgument extends DjangoElementImpl {

  public DjangoUrlArgument(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this, PsiReferenceService.Hints.NO_HINTS);
  }

  @Nullable
  public String getArgumentName() {
    DjangoUrlArgumentName argumentName = PsiTreeUtil.getChildOfType(this, DjangoUrlArgumentName.class);
    if (argumentName != null) {
      return argumentName.getName();
    }
    return null;
  }

  @Nullable
  public Integer getArgumentIndex() {
    // The position comes from a linear scan of the enclosing tag's arguments using equals, so it
    // is zero-based: the second entry returned by getArguments gives 1. Outside a url tag, or when
    // not found in the list, the result is null.
    DjangoUrlTag urlTag = PsiTreeUtil.getParentOfType(this, DjangoUrlTag.class);
    if (urlTag == null) {
      return null;
    }
    DjangoUrlArgument[] urlArguments = urlTag.getArguments();
    for (int i = 0; i < urlArguments.length; i++) {
      if (urlArguments[i].equals(this)) {
        return i;
      }
    }
    return null;
  }

  @Nullable
  public DjangoUrlArgumentValue getValue() {
    return PsiTreeUtil.getChildOfType(this, DjangoUrlArgumentValue.class);
  }
}
