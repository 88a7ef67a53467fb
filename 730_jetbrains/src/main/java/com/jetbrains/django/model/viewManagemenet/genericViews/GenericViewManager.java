/*
 * Supplies template support for generic views: createCollector returns the collector that maps
 * default template paths to view classes, and getTemplateVariables lists the context variables a
 * view exposes. It walks up from an element to the nearest class that has the any-object mixin as
 * an ancestor. Single-object views offer "object" plus one alias typed as the model.
 * Multiple-object views offer "object_list", pagination values and a list-typed alias. Variables
 * whose type cannot be resolved are still offered, only without a type.
 */
package com.jetbrains.django.model.viewManagemenet.genericViews;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.DjangoFQNamesProvider;
import com.jetbrains.django.model.PyTypedLookupElement;
import com.jetbrains.django.model.viewManagemenet.TemplateReferenceCollector;
import com.jetbrains.django.model.viewManagemenet.ViewManager;
import com.jetbrains.python.nameResolver.NameResolverTools;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.StringLiteralExpression;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyCollectionType;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.PyTypeParser;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenericViewManager implements ViewManager {

  private static final MyGenericViewCondition genericViewCondition = new MyGenericViewCondition();
  private static final Icon variableIcon = AllIcons.Nodes.Variable;

  @NotNull
  @Override
  public TemplateReferenceCollector createCollector() {
    return new GenericTemplateReferenceCollector();
  }

  @Override
  @NotNull
  public Set<LookupElement> getTemplateVariables(@NotNull NavigatablePsiElement originElement) {
    // findFirstParent starts at originElement itself, so an element that is itself such a class is
    // accepted; with no such class the result is empty.
    PyClass pyClass = PyUtil.as(PsiTreeUtil.findFirstParent(originElement, genericViewCondition), PyClass.class);
    if (pyClass == null) {
      return Collections.emptySet();
    }

    final GenericTemplateClassInfo info = new GenericTemplateClassInfo(pyClass);

    final PyClass modelPyClass = info.getModelClass();
    final StringLiteralExpression contextObjName = info.getContextObjectName();

    Set<LookupElement> result = new HashSet<>();

    final TypeEvalContext codeInsightTypeEvalContext = TypeEvalContext.deepCodeInsight();
    final List<PyClass> ancestors = pyClass.getAncestorClasses(codeInsightTypeEvalContext);

    PyClassType objectType = null;
    PyCollectionType listType = null;

    if (modelPyClass != null) {
      final String modelName = modelPyClass.getName();
      if (modelName != null) {
        // Types are parsed by name with the model class as context; for a model Book the list type
        // is looked up as "list of Book", and each stays null if parsing yields another kind of
        // type.
        objectType = PyUtil.as(PyTypeParser.getTypeByName(modelPyClass, modelName), PyClassType.class);
        listType = PyUtil.as(PyTypeParser.getTypeByName(modelPyClass, "list of " + modelName), PyCollectionType.class);
      }
    }
    final String lowercaseModelName = info.getModelName();

    // Inside this branch "object" is added every time; a context_object_name literal replaces the
    // lowercased model alias, such as "book", rather than adding to it.
    if (NameResolverTools.isElementWithName(ancestors, DjangoFQNamesProvider.SINGLE_OBJECT_MIXIN)) {
      addVariable(result, "object", objectType, null);
      if (contextObjName != null) {
        addVariable(result, contextObjName.getStringValue(), objectType, contextObjName);
      }
      else if (lowercaseModelName != null) {
        addVariable(result, lowercaseModelName, objectType, null);
      }
    }

    if (NameResolverTools.isElementWithName(ancestors, DjangoFQNamesProvider.MULTIPLE_OBJECT_MIXIN)) {
      addVariable(result, "object_list", listType, null);
      addVariable(result, "is_paginated", PyTypeParser.getTypeByName(modelPyClass, "bool"), null);
      addVariable(result, "paginator", PyTypeParser.getTypeByName(modelPyClass, "django.core.paginator.Paginator"), null);
      addVariable(result, "page_obj", PyTypeParser.getTypeByName(modelPyClass, "django.core.paginator.Page"), null);
      if (contextObjName != null) {
        addVariable(result, contextObjName.getStringValue(), listType, contextObjName);
      }
      else if (lowercaseModelName != null) {
        // A model Book with no context name gives "book_list", typed as a list of Book when that
        // type resolved.
        addVariable(result, lowercaseModelName + "_list", listType, null);
      }
    }
    return result;
  }

  private static void addVariable(@NotNull Collection<LookupElement> result,
                                  @NotNull String name,
                                  @Nullable PyType type,
                                  @Nullable PsiElement referTo) {
    // Typed entries carry the model type for further completion; untyped entries are still added,
    // built on the context_object_name literal when one is given, so the lookup has a PSI element
    // as its object.
    if (type != null) {
      result.add(new PyTypedLookupElement(name, variableIcon, type, referTo));
    }
    else {
      result.add((referTo != null
                  ? LookupElementBuilder.create(referTo, name)
                  : LookupElementBuilder.create(name)).withIcon(variableIcon));
    }
  }


  /**
   * Matches only PyClass elements whose ancestors include the any-object mixin, the same test the
   * collector applies to the classes it visits.
   */
  private static class MyGenericViewCondition implements Condition<PsiElement> {
    @Override
    public boolean value(PsiElement element) {
      if (element instanceof PyClass) {
        final PyClass pyClass = (PyClass)element;
        final List<PyClass> classes = pyClass.getAncestorClasses(TypeEvalContext.deepCodeInsight());
        return NameResolverTools.isElementWithName(classes, DjangoFQNamesProvider.ANY_OBJECT_MIXIN);
      }
      return false;
    }
  }
}
