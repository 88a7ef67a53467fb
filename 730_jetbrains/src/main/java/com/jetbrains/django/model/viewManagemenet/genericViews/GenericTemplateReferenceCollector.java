/*
 * Records each class that has the any-object mixin among its ancestors and a resolvable model,
 * mapping its default template path to the class in the inherited myReferences map, and then lets
 * the parent visitor continue.
 */
package com.jetbrains.django.model.viewManagemenet.genericViews;

import com.jetbrains.django.DjangoFQNamesProvider;
import com.jetbrains.django.model.viewManagemenet.TemplateReferenceCollector;
import com.jetbrains.python.nameResolver.NameResolverTools;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.List;

class GenericTemplateReferenceCollector extends TemplateReferenceCollector {

  @Override
  public void visitPyClass(PyClass pyClass) {
    final List<PyClass> classes = pyClass.getAncestorClasses(TypeEvalContext.deepCodeInsight());
    if (NameResolverTools.isElementWithName(classes, DjangoFQNamesProvider.ANY_OBJECT_MIXIN)) {
      final GenericTemplateClassInfo classInfo = new GenericTemplateClassInfo(pyClass);

      final String modelName = classInfo.getModelName();
      final String appName = classInfo.getAppName();

      if (modelName != null && appName != null) {
        // For app "shop", model "book" and suffix "_detail" this gives "shop/book_detail.html"; an
        // empty app name gives "/book_detail.html".
        final String viewName = String.format("%s/%s%s.html", appName, modelName, classInfo.getViewSuffix());
        myReferences.putValue(viewName, pyClass);
      }
    }
    super.visitPyClass(pyClass);
  }
}
