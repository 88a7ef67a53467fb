/*
 * Adds gutter markers in Python code that link to Django template files. Markers come from three
 * sources: string literals outside any function whose template references resolve to a Django
 * template file, functions whose template references resolve the same way, and class-based views
 * or urlpatterns entries whose template name is derived from a list or detail template mixin, a
 * model class and a template_name_suffix. Derived names are looked up through the module's
 * DjangoTemplateManager. createMarker builds every marker with an HTML icon, a tooltip and
 * related-item navigation. Only the string-literal path runs without checking for the Django
 * facet.
 */
package com.jetbrains.django.annotator;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.ConstantFunction;
import com.jetbrains.django.DjangoFQNamesProvider;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.lang.template.psi.impl.DjangoTemplateFileImpl;
import com.jetbrains.django.model.DjangoTemplateManager;
import com.jetbrains.django.ui.DjangoBundle;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.python.psi.PyAssignmentStatement;
import com.jetbrains.python.psi.PyAugAssignmentStatement;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyQualifiedExpression;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.PyTupleExpression;
import com.jetbrains.python.psi.impl.PyPsiUtils;
import com.jetbrains.python.psi.resolve.QualifiedNameFinder;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;
import com.jetbrains.python.templateLanguages.TemplateFileReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateReferenceLineMarkerProvider extends RelatedItemLineMarkerProvider {

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> result) {
    // Delegates to the public static method so that the same marker logic can also be called
    // without a provider instance.
    collectLineMarkersForElement(result, psiElement);
  }

  public static void collectLineMarkersForElement(Collection<? super RelatedItemLineMarkerInfo> result, PsiElement psiElement) {
    // Only string literals that are not nested inside any function get a marker of their own here.
    // This check is not part of the else-if chain below, but a string literal matches none of
    // those branches.
    if (psiElement instanceof PyStringLiteralExpression && PsiTreeUtil.getParentOfType(psiElement, PyFunction.class) == null) {
      addTemplateMarkers(result, psiElement);
    }
    if (psiElement instanceof PyFunction && DjangoFacet.isPresent(psiElement)) {
      PyFunction pyFunction = (PyFunction)psiElement;
      RelatedItemLineMarkerInfo lineMarker = createViewMethodMarker(pyFunction);
      if (lineMarker != null) {
        result.add(lineMarker);
      }
    }
    else if (psiElement instanceof PyClass && DjangoFacet.isPresent(psiElement)) {
      PyClass cls = (PyClass)psiElement;
      String templateName = getTemplateNameForView(null, cls);
      // The lookup passes false here but true in getAttributeValue. A class that sets its own
      // template_name therefore gets no marker from the model-and-suffix name.
      if (templateName != null && cls.findClassAttribute("template_name", false) == null) {
        addPatternTemplateMarker(result, cls, templateName);
      }
    }
    else if ((psiElement instanceof PyTargetExpression || psiElement instanceof PyReferenceExpression) && DjangoFacet.isPresent(psiElement)) {
      // Each view expression found in a patterns(...) call assigned to this element gets its own
      // marker, so one assignment can yield several markers.
      final List<PyExpression> patternList = collectUrlPatterns(psiElement);
      for (PyExpression pattern : patternList) {
        final String templateName = getTemplateNameForUrlPattern(pattern);
        if (templateName != null) {
          addPatternTemplateMarker(result, pattern, templateName);
        }
      }
    }
  }

  private static void addTemplateMarkers(Collection<? super RelatedItemLineMarkerInfo> result, PsiElement psiElement) {
    // The cast relies on the caller having already checked that the element is a
    // PyStringLiteralExpression.
    if (DjangoTemplateManager.isTemplateReference((PyStringLiteralExpression)psiElement)) {
      final PsiReference[] references = psiElement.getReferences();

      // A marker is added for every reference that resolves to a Django template file, so a
      // literal with several such references gets several markers.
      for (PsiReference ref : references) {
        if (ref instanceof TemplateFileReference &&
            DjangoUtil.hasDjangoTemplateExtension(((TemplateFileReference)ref).getText())) {
          final PsiElement element = ref.resolve();
          if (element instanceof DjangoTemplateFileImpl) {
            result.add(createMarker(psiElement, Lists.<PsiFile>newArrayList((PsiFile)element)));
          }
        }
      }
    }
  }

  /**
   * The parameter named cls also receives pattern expressions from the urlpatterns branch; any
   * NavigatablePsiElement works.
   */
  private static void addPatternTemplateMarker(Collection<? super RelatedItemLineMarkerInfo> result,
                                               NavigatablePsiElement cls, String templateName) {
    final RelatedItemLineMarkerInfo<NavigatablePsiElement> lineMarker =
      createMarkerForTemplates(cls, Collections.singletonList(templateName));
    if (lineMarker != null) {
      result.add(lineMarker);
    }
  }

  /**
   * Returns the second element of each tuple argument and the second argument of each url(...)
   * call, after skipping the first argument of patterns. For example, patterns('', ('^a/$',
   * BookList.as_view()), url('^b/$', view)) yields [BookList.as_view(), view]. It returns an empty
   * list when the parent is not an assignment or the value is not a patterns call.
   */
  public static List<PyExpression> collectUrlPatterns(@NotNull PsiElement psiElement) {
    PyExpression assignedValue = getAssignedValue(psiElement);
    if (assignedValue instanceof PyCallExpression && ((PyCallExpression)assignedValue).isCallee(DjangoFQNamesProvider.URL_PATTERNS_FUNCTION)) {
      PyExpression[] arguments = ((PyCallExpression)assignedValue).getArguments();
      final List<PyExpression> result = new ArrayList<PyExpression>();
      for (int i = 1; i < arguments.length; i++) {
        // Removing enclosing parentheses lets a parenthesised tuple or call still match the checks
        // below.
        PyExpression expr = PyPsiUtils.flattenParens(arguments[i]);
        if (expr instanceof PyTupleExpression) {
          PyExpression[] exprs = ((PyTupleExpression) expr).getElements();
          // Tuples with at least two elements are used, and the view is the second element.
          // Shorter tuples are ignored.
          if (exprs.length >= 2) {
            result.add(exprs[1]);
          }
        }
        else if (expr instanceof PyCallExpression && ((PyCallExpression) expr).isCallee(DjangoFQNamesProvider.URL_FUNCTION)) {
          PyExpression[] callArgs = ((PyCallExpression) expr).getArguments();
          // url calls with fewer than two positional arguments are skipped, in the same way as
          // short tuples.
          if (callArgs.length >= 2) {
            result.add(callArgs[1]);
          }
        }
      }
      return result;
    }
    return Collections.emptyList();
  }

  @Nullable
  private static PyExpression getAssignedValue(@NotNull PsiElement psiElement) {
    // Only the immediate parent is checked. This covers both "x = patterns(...)" and "x +=
    // patterns(...)".
    PsiElement parent = psiElement.getParent();
    if (parent instanceof PyAssignmentStatement) {
      return ((PyAssignmentStatement) parent).getAssignedValue();
    }
    if (parent instanceof PyAugAssignmentStatement) {
      return ((PyAugAssignmentStatement) parent).getValue();
    }
    return null;
  }

  @Nullable
  public static String getTemplateNameForUrlPattern(PyExpression expr) {
    // An as_view call is handled directly. Any other call with exactly one argument that is itself
    // a call is unwrapped recursively, so wrapper(BookList.as_view()) is treated like
    // BookList.as_view(). Calls with two or more arguments, and non-call expressions, give null.
    if (expr instanceof PyCallExpression) {
      PyCallExpression callExpression = (PyCallExpression)expr;
      if (callExpression.isCalleeText("as_view")) {
        return getTemplateNameFromAsViewCall(callExpression);
      }
      PyExpression[] arguments = callExpression.getArguments();
      if (arguments.length == 1 && arguments[0] instanceof PyCallExpression) {
        return getTemplateNameForUrlPattern(arguments[0]);
      }
    }
    return null;
  }

  @Nullable
  public static String getTemplateNameFromAsViewCall(final PyCallExpression expr) {
    // The callee must be qualified, as in BookList.as_view. Its qualifier must be a plain
    // reference that resolves to a class. The call itself is passed on so that its keyword
    // arguments can override class attributes.
    PyExpression callee = expr.getCallee();
    if (callee instanceof PyQualifiedExpression) {
      final PyExpression qualifier = ((PyQualifiedExpression)callee).getQualifier();
      if (qualifier instanceof PyReferenceExpression) {
        final PsiElement resolved = ((PyReferenceExpression)qualifier).getReference().resolve();
        if (resolved instanceof PyClass) {
          return getTemplateNameForView(expr, (PyClass) resolved);
        }
      }
    }
    return null;
  }

  @Nullable
  private static String getTemplateNameForView(@Nullable PyCallExpression call, PyClass cls) {
    // Only subclasses of Django's list and detail template-response mixins get a derived template
    // name.
    if (cls.isSubclass("django.views.generic.list.MultipleObjectTemplateResponseMixin") ||
        cls.isSubclass("django.views.generic.detail.SingleObjectTemplateResponseMixin")) {
      String suffix = getStringAttribute(call, cls, "template_name_suffix");
      PyExpression model = getAttributeValue(call, cls, "model");
      PyClass modelClass = getModelClass(model);
      // Both the suffix and the model class must resolve; if either is missing, no name is
      // produced.
      if (suffix != null && modelClass != null) {
        // Example: a model class named "Book" in directory "shop" with suffix "_list"
        // gives "shop/book_list.html". The name of the model class is lowercased, not
        // the source text of the model expression.
        QualifiedName name = QualifiedNameFinder.findShortestImportableQName(modelClass.getContainingFile().getContainingDirectory());
        // The last component of the shortest importable qualified name of the model's directory
        // becomes the template folder. A null or empty name gives null.
        if (name != null && name.getComponentCount() > 0) {
          // This holds because getModelClass returns null for a null model, so a non-null
          // modelClass implies a non-null model.
          assert model != null;
          return name.getLastComponent() + "/" + modelClass.getName().toLowerCase() + suffix + ".html";
        }
      }
    }
    return null;
  }

  @Nullable
  private static PyClass getModelClass(@Nullable PyExpression model) {
    if (model == null) {
      return null;
    }
    // Only a type that is a PyClassType yields a class. Any other inferred type, or none, leaves
    // the model unresolved.
    final PyType type = TypeEvalContext.deepCodeInsight().getType(model);
    if (type instanceof PyClassType) {
      return ((PyClassType) type).getPyClass();
    }
    return null;
  }

  @Nullable
  private static String getStringAttribute(@Nullable PyCallExpression call, PyClass cls, String name) {
    // A null result here makes getTemplateNameForView produce no name.
    return PyPsiUtils.strValue(getAttributeValue(call, cls, name));
  }

  @Nullable
  private static PyExpression getAttributeValue(@Nullable PyCallExpression call, PyClass cls, String name) {
    // A keyword argument on the as_view call takes precedence over the class attribute. For
    // example, BookList.as_view(template_name_suffix="_all") uses "_all" even if the class sets
    // "_list".
    if (call != null) {
      final PyExpression value = call.getKeywordArgument(name);
      if (value != null) {
        return value;
      }
    }
    // The lookup here includes inherited attributes, so a suffix set on a base view class is
    // found.
    final PyTargetExpression attr = cls.findClassAttribute(name, true);
    if (attr != null) {
      return attr.findAssignedValue();
    }
    return null;
  }

  @Nullable
  private static RelatedItemLineMarkerInfo<PyFunction> createViewMethodMarker(@NotNull  PyFunction pyFunction) {
    // The first reference that resolves to a Django template file decides the marker. Later
    // references are not examined, so a function gets at most one marker with a single template.
    Set<NavigatablePsiElement> templateReferences = DjangoTemplateManager.getTemplateReferences(pyFunction);
    for (NavigatablePsiElement tragetElement : templateReferences) {
      for (PsiReference psiReference : tragetElement.getReferences()) {
        if (psiReference instanceof TemplateFileReference &&
            DjangoUtil.hasDjangoTemplateExtension(((TemplateFileReference)psiReference).getText())) {
          final PsiElement element = psiReference.resolve();
          if (element instanceof DjangoTemplateFileImpl) {
            return createMarker(pyFunction, Lists.<PsiFile>newArrayList((PsiFile)element));
          }
        }
      }
    }

    return null;
  }

  @Nullable
  private static <T extends PsiElement> RelatedItemLineMarkerInfo<T> createMarkerForTemplates(T element, Collection<String> names) {
    // An element that belongs to no module gets no marker, because templates are looked up per
    // module.
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module == null) return null;
    List<PsiFile> templates = getTemplates(module, names);
    return createMarker(element, templates);
  }

  @Nullable
  private static <T extends PsiElement> RelatedItemLineMarkerInfo<T> createMarker(T element, List<PsiFile> templates) {
    // Null or empty input means no marker; every caller checks the result for null.
    if (templates == null || templates.isEmpty()) return null;
    String tooltip;
    PsiFile firstFile = templates.iterator().next();
    String name = firstFile.getName();
    // The tooltip names the file only when there is exactly one template. Otherwise it uses a
    // generic message.
    if (templates.size() == 1) {
      tooltip = DjangoBundle.message("goto-template-name", name);
    }
    else {
      tooltip = DjangoBundle.message("goto-templates");
    }

    // The same tooltip string is returned for every element. The navigation handler and the
    // related items both offer every template in the list.
    final RelatedItemLineMarkerInfo lineMarkerInfo = new RelatedItemLineMarkerInfo<T>(
      element, element.getTextRange(), AllIcons.FileTypes.Html,
      6, new ConstantFunction<T, String>(tooltip),
      new DefaultGutterIconNavigationHandler<T>(templates, tooltip),
      GutterIconRenderer.Alignment.RIGHT, GotoRelatedItem.createItems(templates, "Templates"));

    return lineMarkerInfo;
  }

  private static List<PsiFile> getTemplates(@NotNull Module module, @NotNull Collection<String> templateNames) {
    DjangoTemplateManager manager = DjangoTemplateManager.getInstance(module);

    List<PsiFile> result = new ArrayList<PsiFile>();
    // Names that the manager cannot resolve are dropped, so the list can be shorter than the input
    // or empty.
    for (String path : templateNames) {
      PsiFile template = manager.getTemplate(path);
      if (template != null) {
        result.add(template);
      }
    }
    return result;
  }
}
