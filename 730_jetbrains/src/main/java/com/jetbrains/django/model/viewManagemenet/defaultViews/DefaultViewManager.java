/*
 * Default view strategy: it gathers references with DefaultReferenceCollector and works out which
 * context variable names a template can use, as completion lookups. From a string literal it
 * follows the calls that use it and reads dictionary keys from the context argument of recognised
 * render-style calls or from extra_context. A view class, or a template name inside one, instead
 * yields the keys returned by the class's get_context_data. That method is evaluated symbolically
 * with super-qualified calls taken as empty maps, and each string key becomes a lookup whose
 * object is the element that declared the key, when one is found.
 */
package com.jetbrains.django.model.viewManagemenet.defaultViews;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.model.TemplateParametersEvaluator;
import com.jetbrains.django.model.viewManagemenet.TemplateReferenceCollector;
import com.jetbrains.django.model.viewManagemenet.ViewManager;
import com.jetbrains.django.util.DjangoPsiUtil;
import com.jetbrains.django.util.PythonDataflowUtil;
import com.jetbrains.python.psi.PyAssignmentStatement;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyDictLiteralExpression;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyKeyValueExpression;
import com.jetbrains.python.psi.PyKeywordArgument;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PySubscriptionExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyBlockEvaluator;
import com.jetbrains.python.psi.impl.PyEvaluator;
import com.jetbrains.python.psi.resolve.PyResolveContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultViewManager implements ViewManager {

  @NotNull
  @Override
  public TemplateReferenceCollector createCollector() {
    return new DefaultReferenceCollector();
  }

  @NotNull
  @Override
  public Set<LookupElement> getTemplateVariables(@NotNull NavigatablePsiElement referenceResolveContext) {
    final Set<LookupElement> result = getTemplateVariablesInternal(referenceResolveContext);
    // Callers always get a non-null set; a null from the internal search becomes an empty set.
    return result != null ? result : Collections.<LookupElement>emptySet();
  }

  @Nullable
  private static Set<LookupElement> getTemplateVariablesInternal(@NotNull NavigatablePsiElement referenceResolveContext) {
    if (referenceResolveContext instanceof PyStringLiteralExpression) {
      List<PyCallExpression> calls = PythonDataflowUtil.getCalls((PyStringLiteralExpression)referenceResolveContext);

      // A call that matches a pattern but lacks the needed argument does not end the loop, so a
      // later call may still decide the result; an as_view call always ends it.
      for (PyCallExpression call : calls) {
        if (TemplateParametersEvaluator.isRenderMethod(call)) {
          // Here the context is argument index 1, the second positional argument.
          PyExpression dict = call.getArgument(1, PyExpression.class);
          if (dict != null) {
            return PythonDataflowUtil.getDictionaryKeys(dict);
          }
        }
        else if (TemplateParametersEvaluator.isShortcutsRender(call)) {
          // Here the context is argument index 2, the third positional argument.
          PyExpression dict = call.getArgument(2, PyExpression.class);
          if (dict != null) {
            return PythonDataflowUtil.getDictionaryKeys(dict);
          }
        }
        else if (TemplateParametersEvaluator.isDirectMethod(call)) {
          // extra_context is accepted either third positionally or as a keyword.
          PyExpression extraContext = call.getArgument(2, "extra_context", PyExpression.class);
          if (extraContext != null) {
            return PythonDataflowUtil.getDictionaryKeys(extraContext);
          }
        }
        else if (DjangoPsiUtil.getPatternCall(referenceResolveContext) != null) {
          PyDictLiteralExpression argDict = TemplateParametersEvaluator.getArgDict(referenceResolveContext);
          if (argDict != null) {
            PyExpression extra = PyUtil.dictValue(argDict).get("extra_context");
            if (extra != null) {
              return PythonDataflowUtil.getDictionaryKeys(extra);
            }
          }
        }
        else if (call.isCalleeText("as_view") && call.getCallee() instanceof PyReferenceExpression) {
          // Returns even when the class or its get_context_data can't be found, so later calls are
          // not examined.
          return findTemplateVariablesFromAsView(call);
        }
      }
    }
    // Also reached for non-literal contexts and when no call gave a result.
    if (TemplateParametersEvaluator.isTemplateNameInViewClass(referenceResolveContext)) {
      PyClass pyClass = PsiTreeUtil.getParentOfType(referenceResolveContext, PyClass.class);
      if (pyClass != null) {
        return findTemplateVariablesInClass(pyClass);
      }
    }
    // A class can itself be the context, as DefaultReferenceCollector stores the resolved view
    // class for an as_view call without template_name.
    if (referenceResolveContext instanceof PyClass) {
      return findTemplateVariablesInClass((PyClass) referenceResolveContext);
    }
    return Collections.emptySet();
  }

  private static Set<LookupElement> findTemplateVariablesFromAsView(PyCallExpression asView) {
    //noinspection ConstantConditions
    PyExpression qualifier = ((PyReferenceExpression)asView.getCallee()).getQualifier();
    // A qualifier that is not a plain reference, or that resolves to something other than a class,
    // gives an empty set.
    if (qualifier instanceof PyReferenceExpression) {
      PsiElement resolved = ((PyReferenceExpression)qualifier).getReference(PyResolveContext.noImplicits()).resolve();
      if (resolved instanceof PyClass) {
        // The true flag lets an inherited get_context_data count as well.
        PyFunction getContextData = ((PyClass)resolved).findMethodByName("get_context_data", true);
        if (getContextData != null) {
          return findTemplateVariablesInFunction(getContextData);
        }
      }
    }
    return Collections.emptySet();
  }

  @NotNull
  private static Set<LookupElement> findTemplateVariablesInClass(PyClass pyClass) {
    final Set<LookupElement> result = new HashSet<LookupElement>();
    PyFunction getContextData = pyClass.findMethodByName("get_context_data", true);
    if (getContextData != null) {
      // Unlike the as_view path, this always returns a fresh mutable set.
      result.addAll(findTemplateVariablesInFunction(getContextData));
    }
    return result;
  }

  @NotNull
  private static Set<LookupElement> findTemplateVariablesInFunction(PyFunction function) {
    // The custom evaluator makes a call such as super(...).get_context_data(**kwargs) yield an
    // empty map, so later item assignments in the body add keys to a map rather than to an unknown
    // value.
    PyBlockEvaluator blockEvaluator = new PyBlockEvaluator() {
      @Override
      protected PyEvaluator createEvaluator() {
        return new PyEvaluator() {
          @Override
          protected Object evaluateCall(PyCallExpression callExpr) {
            PyExpression callee = callExpr.getCallee();
            if (callee instanceof PyReferenceExpression &&
                ((PyReferenceExpression)callee).getQualifier() instanceof PyCallExpression &&
                ((PyCallExpression)((PyReferenceExpression)callee).getQualifier()).isCalleeText("super")) {
              return new HashMap();
            }
            return super.evaluateCall(callExpr);
          }
        };
      }
    };
    // With item evaluation off, map values can stay PSI elements, which the loop below traces back
    // to their declaring key.
    blockEvaluator.setEvaluateCollectionItems(false);
    blockEvaluator.evaluate(function);
    Object result = blockEvaluator.getReturnValue();
    // Only a map return value yields variables; any other or unknown result gives an empty set.
    if (result instanceof Map) {
      Set<LookupElement> stringLookupElements = new HashSet<LookupElement>();
      for (Object o : ((Map)result).entrySet()) {
        Map.Entry entry = (Map.Entry)o;
        // Keys that did not evaluate to a string are skipped.
        if (entry.getKey() instanceof String) {
          String variableName = (String)entry.getKey();
          // The lookup text is always the variable name; its object is the declaring element when
          // the value is PSI, e.g. the 'user' literal for ctx['user'] = u, and otherwise the name
          // itself.
          stringLookupElements.add(LookupElementBuilder.create(entry.getValue() instanceof PsiElement
                                                               ? getDeclaringElementByValue((PsiElement)entry.getValue())
                                                               : variableName, variableName).withIcon(AllIcons.Nodes.Variable));
        }
      }
      return stringLookupElements;
    }
    return Collections.emptySet();
  }

  @Nullable
  public static PyExpression getValueExpressionByDeclaringElement(@Nullable PsiElement declaringElement) {
    if (declaringElement != null) {
      final PsiElement parent = declaringElement.getParent();
      if (parent instanceof PyKeyValueExpression) {
        return ((PyKeyValueExpression)parent).getValue();
      }
      if (parent instanceof PyKeywordArgument) {
        return ((PyKeywordArgument)parent).getValueExpression();
      }
      if (parent instanceof PySubscriptionExpression) {
        PyAssignmentStatement assignmentStatement = PsiTreeUtil.getParentOfType(declaringElement, PyAssignmentStatement.class);
        if (assignmentStatement != null) {
          return assignmentStatement.getAssignedValue();
        }
      }
    }
    return declaringElement instanceof PyExpression ? (PyExpression)declaringElement : null;
  }

  @NotNull
  private static PsiElement getDeclaringElementByValue(@NotNull PsiElement value) {
    // Any enclosing assignment is searched, not only one whose right side is the value; the first
    // subscription target with a string-literal index wins, e.g. the 'items' literal for
    // ctx['items'] = qs.
    PyAssignmentStatement assignmentStatement = PsiTreeUtil.getParentOfType(value, PyAssignmentStatement.class);
    if (assignmentStatement != null) {
      Iterator<PyExpression> iterator = assignmentStatement.getTargets().iterator();
      while (iterator.hasNext()) {
        PyExpression pyExpression = iterator.next();
        if (pyExpression instanceof PySubscriptionExpression) {
          PyExpression indexExpression = ((PySubscriptionExpression)pyExpression).getIndexExpression();
          if (indexExpression instanceof PyStringLiteralExpression) {
            return indexExpression;
          }
        }
      }
    }
    // Otherwise the key of the nearest enclosing dict entry is used, e.g. 'items' in {'items':
    // qs}; failing both, the value itself is returned.
    final PyKeyValueExpression parentOfType = PsiTreeUtil.getParentOfType(value, PyKeyValueExpression.class);
    if (parentOfType != null) {
      return parentOfType.getKey();
    }
    return value;
  }
}
