/*
 * Links a URL name written in a template to its name expression in the project's URL
 * configuration. Completion offers every URL name known for the module. Both paths depend on
 * finding the module of the element; without one, resolve returns null and completion returns an
 * empty array.
 */
package com.jetbrains.django.lang.template.ref;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.jetbrains.django.lang.template.DjangoTemplateElementGenerator;
import com.jetbrains.django.lang.template.psi.impl.DjangoStringLiteralImpl;
import com.jetbrains.django.model.modelApi.DjangoUrlModel;
import com.jetbrains.django.ref.BaseReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoNamedUrlReference extends BaseReference {
  private final PsiElement element;
  private final String urlName;

  public DjangoNamedUrlReference(String urlName, PsiElement element) {
    super(element);
    this.element = element;
    this.urlName = urlName;
  }

  @Override
  public TextRange getRangeInElement() {
    // The range is the first occurrence of urlName in the element text. Example: text 'home' with
    // quotes and urlName home gives index 1 and range 1 to 5.
    final int startIndex = element.getText().indexOf(urlName);
    return new TextRange(startIndex, startIndex + urlName.length());
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module == null) {
      return null;
    }

    // Looks the URL up by name across the module. A missing match leaves the reference unresolved.
    final DjangoUrlModel urlModel = DjangoUrlModel.getUrlByName(module, urlName);
    if (urlModel != null) {
      return urlModel.getUrlNameExpression();
    }

    return null;
  }


  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    // The new name is wrapped in single quotes so it parses as a string literal. Example: "index"
    // becomes 'index'. The whole element is then replaced, not just the range.
    final DjangoStringLiteralImpl literal =
      DjangoTemplateElementGenerator.getInstance(getElement().getProject()).createStringLiteral(String.format("'%s'", newElementName));
    return getElement().replace(literal);
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module == null) {
      return EMPTY_ARRAY;
    }
    final Set<DjangoUrlModel> models = DjangoUrlModel.getAllUrls(module);
    final List<String> result = new ArrayList<String>();
    for (DjangoUrlModel url : models) {
      // One URL model can contribute several names. The list keeps repeated names from different
      // models.
      result.addAll(url.getUrlNames());
    }
    return result.toArray(new Object[result.size()]);
  }
}
