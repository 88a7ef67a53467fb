/*
 * Supplies Django-aware types to the Python type evaluator through two hooks. getReferenceType
 * handles class-body attributes assigned from a field constructor call: foreign-key and one-to-one
 * fields get the target model's class type, many-to-many fields get a multi-relation type, and
 * other fields are typed from FIELD_INSTANCE_TYPES or a to_python return type, searched from the
 * field class up through its ancestors. It also gives the first parameter of view functions a weak
 * request type. getCallType types Manager and QuerySet method calls from a model class stored on
 * the qualifier's type under MODEL_CLASS_KEY, and types get_object_or_404 from its first argument.
 */
package com.jetbrains.django.codeInsight;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.DjangoFQNamesProvider;
import com.jetbrains.django.DjangoFunctionParams;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.model.DjangoModel;
import com.jetbrains.python.codeInsight.dataflow.scope.ScopeUtil;
import com.jetbrains.python.nameResolver.NameResolverTools;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyNamedParameter;
import com.jetbrains.python.psi.PyQualifiedExpression;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyCallExpressionHelper;
import com.jetbrains.python.psi.impl.PyFunctionImpl;
import com.jetbrains.python.psi.stubs.PyClassNameIndex;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyClassTypeImpl;
import com.jetbrains.python.psi.types.PyCollectionTypeImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.PyTypeParser;
import com.jetbrains.python.psi.types.PyTypeProviderBase;
import com.jetbrains.python.psi.types.PyUnionType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides type data related to Django.
 */
public class DjangoTypeProvider extends PyTypeProviderBase {
  /**
   * Keys are exact qualified names of field classes, and values are type names parsed by
   * PyTypeParser, so "bool or None" becomes a union. Only an exact name matches here; an unlisted
   * subclass is typed through its own to_python or reaches a listed ancestor through the loop in
   * getReferenceType.
   */
  public static final Map<String, String> FIELD_INSTANCE_TYPES = new ImmutableMap.Builder<String, String>()
    .put("django.db.models.fields.AutoField", "int")
    .put("django.db.models.fields.BigIntegerField", "int")
    .put("django.db.models.fields.BooleanField", "bool")
    .put("django.db.models.fields.CharField", "unicode")
    .put("django.db.models.fields.CommaSeparatedIntegerField", "unicode")
    .put("django.db.models.fields.DateField", "datetime.date")
    .put("django.db.models.fields.DateTimeField", "datetime.datetime")
    .put("django.db.models.fields.DecimalField", "decimal.Decimal")
    .put("django.db.models.fields.EmailField", "unicode")
    .put("django.db.models.fields.files.FileField", "django.db.models.fields.files.FieldFile")
    .put("django.db.models.fields.FilePathField", "unicode")
    .put("django.db.models.fields.FloatField", "float")
    .put("django.db.models.fields.files.ImageField", "django.db.models.fields.files.ImageFieldFile")
    .put("django.db.models.fields.IntegerField", "int")
    .put("django.db.models.fields.IPAddressField", "unicode")
    .put("django.db.models.fields.NullBooleanField", "bool or None")
    .put("django.db.models.fields.PositiveIntegerField", "int")
    .put("django.db.models.fields.PositiveSmallIntegerField", "int")
    .put("django.db.models.fields.SlugField", "unicode")
    .put("django.db.models.fields.SmallIntegerField", "int")
    .put("django.db.models.fields.TextField", "unicode")
    .put("django.db.models.fields.TimeField", "datetime.time")
    .put("django.db.models.fields.URLField", "unicode")
    .put("django.db.models.fields.XMLField", "unicode")
    .build();
  /**
   * These are methods of Manager and QuerySet objects
   * which return a QuerySet from another QuerySet
   */
  private ImmutableSet<String> QUERYSET_METHODS = ImmutableSet.of(
    "all",
    "filter",
    "exclude",
    "order_by",
    "annotate",
    "reverse",
    "distinct",
    "select_related",
    "extra",
    "defer",
    "only",
    "using");
  /**
   * These are QuerySet methods which return a single
   * model instance.
   */
  private ImmutableSet<String> MODEL_INSTANCE_METHODS = ImmutableSet.of(
    "get",
    "create",
    "latest"
  );
  /**
   * getCallType reads the model class from the qualifier's type under this key and attaches it
   * again to the QuerySet type it returns, so a chain of calls keeps knowing which model it
   * yields.
   */
  public static Key<PyClass> MODEL_CLASS_KEY = Key.create("django.ModelTypeKey");
  public static Key<PyCallExpression> RELATED_KEY = Key.create("django.Related");

  /**
   * Returns null for any element this provider does not type: not a class-body target in a Django
   * project, not a field call whose class has a qualified name, and not a view's request
   * parameter.
   */
  @Nullable
  @Override
  public PyType getReferenceType(@NotNull PsiElement referenceTarget, TypeEvalContext context, @Nullable PsiElement anchor) {
    if (referenceTarget instanceof PyTargetExpression) {
      if (!DjangoFacet.isInProject(referenceTarget)) return null;
      PyTargetExpression target = (PyTargetExpression)referenceTarget;
      // Only assignments made directly in a class body, such as `author = ForeignKey(Author)`,
      // count; module-level and function-local variables are skipped.
      if (!(ScopeUtil.getScopeOwner(target) instanceof PyClass)) {
        return null;
      }
      PyExpression assignedValue = target.findAssignedValue();
      if (assignedValue instanceof PyCallExpression) {
        PyCallExpression call = (PyCallExpression) assignedValue;
        // The callee class is the field class being instantiated; its qualified name is required
        // because both the relation name checks and the table lookup use it.
        final PyClass pc = PyCallExpressionHelper.resolveCalleeClass(call);
        if (pc != null && pc.getQualifiedName() != null) {
          if (NameResolverTools.isName(pc, DjangoFQNamesProvider.RELATION_FOREIGN_KEY, DjangoFQNamesProvider.RELATION_ONE_TO_ONE_KEY)) {
            return getForeignKeyTargetType(call);
          }

          if (NameResolverTools.isName(pc, DjangoFQNamesProvider.RELATION_MANY_TO_MANY_KEY)) {
            // The target type passed in may be null when the related model cannot be resolved.
            return DjangoModel.createMultiRelationType(getForeignKeyTargetType(call), call);
          }

          // start searching the type from the direct parent to check if some of parents, starting with the closest one,
          // provide their own definition of the field type
          final PyType directParentType = getFieldType(referenceTarget, pc, context);
          if (directParentType != null) return directParentType;
          // Ancestors are tried in the order getAncestorClasses gives them, and the first non-null
          // type wins. For `class MyField(CharField)` with no own to_python, MyField yields null,
          // then CharField hits the table and gives unicode.
          for (PyClass sup : pc.getAncestorClasses()) {
            final PyType type = getFieldType(referenceTarget, sup, context);
            if (type != null) return type;
          }
        }
      }
    }

    // Parameters are checked after the field logic, since a parameter is never a
    // PyTargetExpression.
    if (referenceTarget instanceof PyNamedParameter && isViewRequestParameter(referenceTarget)) {
      return PyUnionType.createWeakType(PyTypeParser.getTypeByName(referenceTarget, "django.core.handlers.wsgi.WSGIRequest"));
    }

    return null;
  }

  /**
   * True for the first parameter of a function with no containing class, in a file named views.py
   * or one under a directory named views. In `def index(request, pk)` inside views.py, request
   * matches and pk does not.
   */
  private static boolean isViewRequestParameter(PsiElement referenceTarget) {
    final PsiFile file = referenceTarget.getContainingFile();
    if (file instanceof PyFile && ("views.py".equals(file.getName()) || isInViewsPackage(file))) {
      final PyFunction function = PsiTreeUtil.getParentOfType(referenceTarget, PyFunction.class);
      if (function != null && function.getContainingClass() == null &&
          function.getParameterList().getParameters().length > 0 && function.getParameterList().getParameters()[0] == referenceTarget) {
        return true;
      }
    }
    return false;
  }

  private static boolean isInViewsPackage(PsiFileSystemItem file) {
    // Starts at the file itself and climbs every parent directory, so app/views/detail.py matches
    // at any depth.
    while (file != null) {
      if ("views".equals(file.getName())) {
        return true;
      }
      file = file.getParent();
    }
    return false;
  }

  /**
   * Returns null when neither the table nor to_python gives a type, which makes the caller move on
   * to the next ancestor.
   */
  @Nullable
  private static PyType getFieldType(PsiElement referenceTarget, PyClass pc, TypeEvalContext context) {
    final String pcQName = pc.getQualifiedName();
    if (pcQName == null) return null;

    final String genericTypeName = FIELD_INSTANCE_TYPES.get(pcQName);
    if (genericTypeName != null) {
      return PyTypeParser.getTypeByName(referenceTarget, genericTypeName);
    }
    if (DjangoModel.isDjangoFieldDescendant(pc)) {
      return getToPythonReturnType(pc, context);
    }
    return null;
  }

  @Nullable
  private static PyType getToPythonReturnType(PyClass pc, TypeEvalContext context) {
    // false limits the search to methods declared in pc itself; inherited methods are reached
    // through the ancestor loop in getReferenceType.
    PyFunction toPythonMethod = pc.findMethodByName("to_python", false);
    if (toPythonMethod != null) {
      // The return type is inferred from the method's return statements.
      return ((PyFunctionImpl)toPythonMethod).getReturnStatementType(context);
    }
    return null;
  }

  /**
   * Resolves the model named by the field's "to" argument, given as a class reference, as the
   * string "self", or as a model name string, and returns null if none resolves.
   */
  @Nullable
  private static PyClassType getForeignKeyTargetType(PyCallExpression call) {
    PyExpression firstArgument = call.getArgument(DjangoFunctionParams.FOREIGN_KEY_TO, PyExpression.class);
    if (firstArgument instanceof PyReferenceExpression) {
      final PsiElement resolvedTo = ((PyReferenceExpression)firstArgument).getReference().resolve();
      if (resolvedTo instanceof PyClass) {
        PyClass item = (PyClass)resolvedTo;
        return new PyClassTypeImpl(item, false);
      }
    }
    else if (firstArgument instanceof PyStringLiteralExpression) {
      final String idText = ((PyStringLiteralExpression) firstArgument).getStringValue();
      if (idText.equals("self")) {
        // "self" means the class that encloses the field call, the model being defined.
        final PyClass pyClass = PsiTreeUtil.getParentOfType(call, PyClass.class);
        return pyClass != null ? new PyClassTypeImpl(pyClass, false) : null;
      }

      // For "auth.User", modelName becomes "User" and appName stays "auth.User". For "Author",
      // appName is built by getAppModelName from the calling file, so the model is sought in the
      // caller's own app.
      String modelName = idText;
      String appName = idText;
      final int lastDot = idText.lastIndexOf('.');
      if (lastDot < 0) {
        appName = DjangoModel.getAppModelName(call.getContainingFile(), idText);
      }
      else {
        modelName = idText.substring(lastDot + 1);
      }
      // Every class named modelName is a candidate, and the first whose app-qualified name equals
      // appName is taken, which separates models with the same name in different apps.
      for(PyClass pyClass: PyClassNameIndex.find(modelName, call.getProject(), true)) {
        String fullyQualifiedClassName = DjangoModel.getAppModelName(pyClass.getContainingFile(), pyClass.getName());
        if (fullyQualifiedClassName.equals(appName)) {
          return new PyClassTypeImpl(pyClass, false);
        }
      }
      // try to resolve via the references of the argument
      for (PsiReference reference : firstArgument.getReferences()) {
        PyClass referencedClass = PyUtil.as(reference.resolve(), PyClass.class);
        if (referencedClass != null) {
          return new PyClassTypeImpl(referencedClass, false);
        }
      }
    }
    return null;
  }

  @Override
  public PyType getCallType(@NotNull PyFunction function, PyQualifiedExpression callSite, @NotNull TypeEvalContext context) {
    // callSite is the callee expression, so a qualifier such as `Book.objects` is read from it.
    if ((QUERYSET_METHODS.contains(function.getName()) || MODEL_INSTANCE_METHODS.contains(function.getName()))
        && callSite != null) {
      PyClass pc = function.getContainingClass();
      // The method must be declared directly on Manager or QuerySet; the check compares exact
      // qualified names, not subclasses.
      if (pc != null && ("django.db.models.manager.Manager".equals(pc.getQualifiedName()) ||
                           "django.db.models.query.QuerySet".equals(pc.getQualifiedName()))) {
        PyExpression qualifier = callSite.getQualifier();
        // An unqualified call gives no model to look up.
        if (qualifier == null) return null;

        PyType qualifierType = context.getType(qualifier);
        if (qualifierType instanceof PyClassTypeImpl) {
          // For `Book.objects.filter(...)`, if the type of `Book.objects` carries Book, filter
          // returns a QuerySet of Book and get, create or latest return Book itself.
          final PyClass myPyClass = ((PyClassTypeImpl) qualifierType).getUserData(MODEL_CLASS_KEY);
          if (myPyClass != null) {
            if (MODEL_INSTANCE_METHODS.contains(function.getName())) {
              return new PyClassTypeImpl(myPyClass, false);
            }
            else {
              PyCollectionTypeImpl type =
                PyCollectionTypeImpl.createTypeByQName(myPyClass.getProject(), "django.db.models.query.QuerySet", false,
                                                       new PyClassTypeImpl(myPyClass, false));
              // createTypeByQName can return null when the QuerySet class cannot be found; the
              // code then falls through to the plain type below.
              if (type != null) {
                // Attaching the key again lets a chain like `.filter(...).get()` still end in the
                // model type.
                return type.withUserData(MODEL_CLASS_KEY, myPyClass);
              }
            }
          }
          // we're calling something like Manager.queryset_method() directly,
          // we can't provide the proper item type, but the method return type doesn't depend on that
          if (QUERYSET_METHODS.contains(function.getName())) {
            return PyClassTypeImpl.createTypeByQName(function.getProject(), "django.db.models.query.QuerySet", false);
          }
        }
      }
    }
    // For `get_object_or_404(Book, pk=1)` the result is Book; a first argument that is not a class
    // reference, such as a queryset, gives null.
    if ("get_object_or_404".equals(function.getName()) && callSite != null) {
      // The enclosing call expression holds the arguments, which the callee reference does not.
      PyCallExpression callExpression = PsiTreeUtil.getParentOfType(callSite, PyCallExpression.class);
      if (callExpression != null) {
        PyReferenceExpression argument = callExpression.getArgument(0, PyReferenceExpression.class);
        if (argument != null) {
          PsiElement resolvedArgument = argument.getReference().resolve();
          if (resolvedArgument instanceof PyClass) {
            return new PyClassTypeImpl((PyClass)resolvedArgument, false);
          }
        }
      }
    }
    return null;
  }

}
