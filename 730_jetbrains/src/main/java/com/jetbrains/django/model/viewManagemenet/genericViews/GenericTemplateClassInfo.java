/*
 * Reads the "model", "context_object_name" and "template_name_suffix" class attributes of a
 * generic view class so callers can build its default template name and its template context
 * variables. The constructor resolves the model class once through its inferred type and caches
 * both its lowercased name and the context name literal. The app name and the suffix are looked up
 * again on each call. All attribute reads go through getClassFieldValue, which yields null both
 * when the attribute is absent and when its assigned value is not of the requested PSI kind.
 */
package com.jetbrains.django.model.viewManagemenet.genericViews;

import com.jetbrains.django.model.DjangoModel;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.PyTypedElement;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.StringLiteralExpression;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GenericTemplateClassInfo {
  @NotNull private final PyClass pyClass;
  @Nullable private final PyClass modelClass;
  @Nullable private final String modelName;
  @Nullable private final StringLiteralExpression contextObjectName;

  GenericTemplateClassInfo(@NotNull PyClass pyClass) {
    this.pyClass = pyClass;
    modelClass = findModelClass(pyClass);
    if (modelClass != null) {
      String name = modelClass.getName();
      // Locale.US keeps the lowercasing independent of the default locale, so a model named Book
      // gives "book" on every machine.
      modelName = name != null ? name.toLowerCase(Locale.US) : null;
    }
    else {
      modelName = null;
    }
    contextObjectName = getClassFieldValue(this.pyClass, "context_object_name", StringLiteralExpression.class);
  }

  // Resolves the class assigned to the view's "model" attribute
  @Nullable
  private static PyClass findModelClass(@NotNull PyClass pc) {
    final PyTypedElement model = getClassFieldValue(pc, "model", PyTypedElement.class);

    if (model != null) {
      // The attribute's inferred type must be a class type; any other type, or no type, leaves the
      // model unresolved.
      PyClassType pt = PyUtil.as(TypeEvalContext.deepCodeInsight().getType(model), PyClassType.class);
      if (pt != null) {
        return pt.getPyClass();
      }
    }
    return null;
  }

  @Nullable
  private static <T> T getClassFieldValue(@NotNull PyClass pc, @NotNull String fieldName, @NotNull Class<T> clazz) {
    final PyTargetExpression pyTargetExpression = pc.findClassAttribute(fieldName, true);
    if (pyTargetExpression != null) {
      // A missing attribute and a value that cannot be cast to clazz both end in null, so callers
      // cannot tell the two cases apart.
      T pyExpression = PyUtil.as(pyTargetExpression.findAssignedValue(), clazz);
      if (pyExpression != null) return pyExpression;
    }
    return null;
  }

  @Nullable
  String getAppName() {
    if (modelClass == null) {
      return null;
    }
    final String appNameByModelClass = DjangoModel.getAppNameByModelClass(modelClass);
    // A model whose app cannot be found gives an empty string, not null, so callers that test for
    // null still build a name; null is kept for a missing model.
    return appNameByModelClass != null ? appNameByModelClass : "";
  }

  @Nullable
  String getModelName() {
    return modelName;
  }

  @Nullable
  public PyClass getModelClass() {
    return modelClass;
  }

  @NotNull
  String getViewSuffix() {
    final PyStringLiteralExpression suffixPyExpr = getClassFieldValue(pyClass, "template_name_suffix", PyStringLiteralExpression.class);
    String suffix = "";
    if (suffixPyExpr != null) {
      // With no suffix literal the result stays empty, so a missing suffix adds nothing to the
      // template name.
      suffix = suffixPyExpr.getStringValue();
    }
    return suffix;
  }

  @Nullable
  public StringLiteralExpression getContextObjectName() {
    return contextObjectName;
  }
}
