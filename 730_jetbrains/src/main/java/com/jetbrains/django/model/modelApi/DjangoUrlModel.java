package com.jetbrains.django.model.modelApi;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.DjangoFQNamesProvider;
import com.jetbrains.django.DjangoFunctionParams;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.psi.PsiQuery;
import com.jetbrains.python.psi.PyArgumentList;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyTupleExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyAnyExpressionEvaluator;
import com.jetbrains.python.psi.impl.PyBlockEvaluator;
import com.jetbrains.python.psi.impl.PyEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.intellij.lang.regexp.RegExpFile;
import org.intellij.lang.regexp.psi.RegExpGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps the argument list of one url(...) call, plus the regex groups and namespaces inherited
 * from the includes that enclose it.
 */
public class DjangoUrlModel {

  @NotNull
  private final PyArgumentList argumentList;
  @NotNull
  private final MyParentInfo parentInfo;
  private static final NoEmptyFilter emptyFilter = new NoEmptyFilter();
  /**
   * Shared by root-level urls: no inherited groups, and null namespaces so getUrlNames returns the
   * bare name.
   */
  private static final MyParentInfo emptyInfo = new MyParentInfo(Collections.<RegExpGroup>emptyList(), null);

  private DjangoUrlModel(@NotNull final PyArgumentList argumentList, @NotNull final MyParentInfo parentInfo) {
    this.argumentList = argumentList;
    this.parentInfo = parentInfo;
  }

  /**
   * Return url by its name
   */
  @Nullable
  public static DjangoUrlModel getUrlByName(@NotNull final Module module, @NotNull final String name) {

    // Iterates a HashSet, so if several urls share a name, which one is returned is unspecified.
    for (final DjangoUrlModel urlModel : getAllUrls(module)) {
      if (urlModel.getUrlNames().contains(name)) {
        return urlModel;
      }
    }
    return null;
  }

  /**
   * Return all urls, root-level ones and all their sub-urls
   */
  @NotNull
  public static Set<DjangoUrlModel> getAllUrls(@NotNull final Module module) {
    try {
      final DjangoModelApi djangoModelApi = new DjangoModelApi(module);
      // The class does not override equals or hashCode, so two models built for the same url call
      // count as separate entries.
      final HashSet<DjangoUrlModel> result = new HashSet<DjangoUrlModel>();
      collectUrls(result, djangoModelApi.getRootUrls());
      return result;
    }
    catch (final NoDjangoModuleException ignored) {
    }
    // A module without Django gives an empty set instead of an exception.
    return Collections.emptySet();
  }

  private static void collectUrls(@NotNull final Set<DjangoUrlModel> result,
                                  @NotNull final Iterable<DjangoUrlModel> models) {
    for (final DjangoUrlModel djangoUrlModel : models) {
      result.add(djangoUrlModel);
      // Recursion depth follows the include nesting. Each getSubUrls call builds fresh model
      // objects.
      collectUrls(result, djangoUrlModel.getSubUrls());
    }
  }

  /**
   * Return url names including names controlled by namespaces.
   *
   * @returns url names. Never returns null, at least one element returned if url has name
   */
  @NotNull
  public Set<String> getUrlNames() {
    final String urlName = PythonStringUtil.getStringValue(getUrlNameExpression());
    if (urlName == null) {
      return Collections.emptySet();
    }
    // Namespaces are null only for root-level urls. Urls reached through an include always get a
    // list, which may be empty.
    Set<String> names = Collections.singleton(urlName);
    if (parentInfo.namespaces == null) {
      return names;
    }
    else {
      return NamesBuilder.buildNames(urlName, parentInfo.namespaces);
    }
  }

  /**
   * Go through sub-urls returned by include.
   *
   * @return subUrls. May return empty list if there are no suburls
   */
  @NotNull
  public List<DjangoUrlModel> getSubUrls() {

    // The view argument may be a variable, so it is evaluated below to reach the include(...)
    // call.
    PyExpression includeExpression = PyUtil.as(argumentList.getValueExpressionForParam(DjangoFunctionParams.URL_VIEW), PyExpression.class);
    if (includeExpression == null) {
      return Collections.emptyList();
    }

    PyCallExpression callExpression = PyAnyExpressionEvaluator.evaluateOne(includeExpression, PyCallExpression.class);

    if (callExpression == null) {
      // Here should be call expression as include
      return Collections.emptyList();
    }
    // Only calls whose callee matches INCLUDE_FUNCTION are treated as includes.
    PyArgumentList includeArgumentList =
      new PsiQuery(callExpression).filter(DjangoFQNamesProvider.INCLUDE_FUNCTION).children(PyArgumentList.class).getFirstElement(PyArgumentList.class);
    if (includeArgumentList == null) {
      // Here should be include with urls
      return Collections.emptyList();
    }

    MyIncludeInfo includeInfo = getIncludeInfo(includeArgumentList);
    if (includeInfo == null) {
      // Here should be include with urls
      return Collections.emptyList();
    }
    // The app name is added before the instance namespace.
    List<String> namespace = new ArrayList<String>();
    if (includeInfo.appNameExpression != null) {
      namespace.add(PyAnyExpressionEvaluator.evaluateString(includeInfo.appNameExpression));
    }
    if (includeInfo.instanceNamespaceExpression != null) {
      namespace.add(PyAnyExpressionEvaluator.evaluateString(includeInfo.instanceNamespaceExpression));
    }
    // Copies the parent's namespaces so the parent list is left as is, then appends this include's
    // entry last, keeping the outermost include first.
    List<List<String>> namespaces = new ArrayList<List<String>>();
    if (parentInfo.namespaces != null) {
      namespaces.addAll(parentInfo.namespaces);
    }
    namespaces.add(namespace);

    // This url's groups (inherited ones plus its own regex) become the inherited groups of every
    // sub-url. This local deliberately shadows the field.
    MyParentInfo parentInfo = new MyParentInfo(getParameterGroups(), namespaces);

    // Evaluation runs first. Resolving the expression as a reference is the fallback.
    PyFile pyFile = PyAnyExpressionEvaluator.evaluateOne(includeInfo.moduleExpression, PyFile.class);

    if (pyFile == null) {
      // Try to get it through psi
      pyFile = PyUtil.findReference(includeInfo.moduleExpression, PyFile.class);
    }

    if (pyFile != null) {
      // url contains "urlpatterns"
      return collectUrlsFromFile(pyFile, parentInfo);
    }

    // Something like include([url1, url2])
    final List<PyArgumentList> pyArgumentLists = getUrlArgumentLists(new PsiQuery(PyAnyExpressionEvaluator.evaluateIterable(includeInfo.moduleExpression, PyCallExpression.class)));
    final List<DjangoUrlModel> result = new ArrayList<DjangoUrlModel>();
    for (final PyArgumentList pyArgumentList : pyArgumentLists) {
      result.add(new DjangoUrlModel(pyArgumentList, parentInfo));
    }
    return result;
  }

  /**
   * Extract url parameters from argument list.
   *
   * @param includeList include list to parse
   * @return include info or null if include does not looks like in docs
   */
  @Nullable
  private static MyIncludeInfo getIncludeInfo(@NotNull final PyArgumentList includeList) {
    PyExpression moduleExpression = PyUtil.as(includeList.getValueExpressionForParam(DjangoFunctionParams.INCLUDE_ARG), PyExpression.class);
    if (moduleExpression == null) {
      return null;
    }
    PyExpression appNameExpression = null;
    PyExpression instanceNamespaceExpression = null;
    // Tuple form: positions 0, 1 and 2 give the module, app name and instance namespace, and extra
    // elements are ignored. An empty tuple leaves the original expression as the module
    // expression.
    PyTupleExpression tupleExpression = PyAnyExpressionEvaluator.evaluateOne(moduleExpression, PyTupleExpression.class);
    if (tupleExpression != null) {
      // include contains tuple, extract arguments from it
      final PyExpression[] elements = Iterables.toArray(tupleExpression, PyExpression.class);
      if (elements.length > 0) {
        moduleExpression = elements[0];
      }
      if (elements.length > 1) {
        appNameExpression = elements[1];
      }
      if (elements.length > 2) {
        instanceNamespaceExpression = elements[2];
      }
    }
    else {
      // include contains arguments, get them from argument list
      appNameExpression = PyUtil.as(includeList.getValueExpressionForParam(DjangoFunctionParams.INCLUDE_APP_NAMESPACE), PyExpression.class);
      instanceNamespaceExpression = PyUtil.as(includeList.getValueExpressionForParam(DjangoFunctionParams.INCLUDE_INSTANCE_NAMESPACE), PyExpression.class);
    }
    return new MyIncludeInfo(moduleExpression, appNameExpression, instanceNamespaceExpression);
  }

  /**
   * Returns parameter groups for this url. Includes parameter groups from other regexes.
   * For example if url "1/(?P<year>[0-9]{4}" is enclosed in another url "(?P<location>[a-z]+)"
   * the result will contain group "location" and "year".
   *
   * The order is: top level parameters first, then child level etc.
   *
   * @return group list
   */
  @NotNull
  public List<RegExpGroup> getParameterGroups() {
    RegExpFile urlRegex = findRegexFile();
    if (urlRegex == null) {
      // Returns a read-only view here but a new mutable list below, so callers should not modify
      // the result.
      return Collections.unmodifiableList(parentInfo.parameterGroups);
    }
    final List<RegExpGroup> result = new ArrayList<RegExpGroup>(parentInfo.parameterGroups);
    // Nested groups are included, in the order the tree search finds them, after all inherited
    // groups.
    for (final RegExpGroup regExpGroup : PsiTreeUtil.findChildrenOfType(urlRegex, RegExpGroup.class)) {
      result.add(regExpGroup);
    }
    return result;
  }


  /**
   * Return url name expression. Use {@link #getUrlNames()} to get strings
   *
   * @return name expression (not string) or null if not set
   */
  @Nullable
  public PyExpression getUrlNameExpression() {
    return argumentList.getValueExpressionForParam(DjangoFunctionParams.URL_NAME);
  }

  /**
   * Process parameter which points to reg exp string
   *
   * @return regex parameter ot null if not exists
   */
  @Nullable
  private RegExpFile findRegexFile() {
    final PyExpression regex = argumentList.getValueExpressionForParam(DjangoFunctionParams.URL_REGEX);
    if (regex == null) {
      return null;
    }

    // Only the first injected regex file is used. A null result means nothing is injected.
    final List<Pair<PsiElement, TextRange>> files = InjectedLanguageManager.getInstance(argumentList.getProject()).getInjectedPsiFiles(regex);

    if (files == null) {
      return null;
    }

    for (final Pair<PsiElement, TextRange> pair : files) {
      if (pair.first instanceof RegExpFile) {
        return (RegExpFile)pair.first;
      }
    }
    return null;
  }

  /**
   * Collects all urls form file
   *
   * @param file file to inspect
   * @return all urls from this file
   */
  @NotNull
  static List<DjangoUrlModel> getUrlsByFile(@NotNull final PyFile file) {
    return collectUrlsFromFile(file, emptyInfo);
  }

  /**
   * Collects all urls form file
   *
   * @param file file to inspect
   * @param parentInfo info about parameter position in parent urls
   * @returns all urls from this file
   */
  @NotNull
  private static List<DjangoUrlModel> collectUrlsFromFile(@NotNull final PyFile file, @NotNull final MyParentInfo parentInfo) {
    // The custom evaluator turns patterns(...) calls into lists of url argument lists, so the
    // evaluated urlpatterns value is expected to hold PyArgumentList elements.
    final PyBlockEvaluator inlineEvaluator = new MyPatternsToUrlBlockEvaluator();
    inlineEvaluator.evaluate(file);
    final List<PyArgumentList> urlConfigs =
      PyUtil.asList(inlineEvaluator.getValueAsList("urlpatterns"), PyArgumentList.class);
    final List<DjangoUrlModel> result = new ArrayList<DjangoUrlModel>();
    for (final PyArgumentList urlConfig : urlConfigs) {
      result.add(new DjangoUrlModel(urlConfig, parentInfo));
    }
    return result;
  }

  /**
   * All url functions from query
   *
   * @param query query
   * @return functions
   */
  @NotNull
  private static List<PyArgumentList> getUrlArgumentLists(@NotNull final PsiQuery query) {
    // Takes the url(...) calls, then their argument lists.
    return query.filter(DjangoFQNamesProvider.URL_FUNCTION).getChildrenElements(PyArgumentList.class);
  }

  private static class MyParentInfo {
    @NotNull
    private final List<RegExpGroup> parameterGroups;

    /**
     * List of list of namespaces. Each sublist holds the namespaces of one enclosing include, outermost include first.
     */
    @Nullable
    private final List<List<String>> namespaces;

    private MyParentInfo(@NotNull final List<RegExpGroup> parameterGroups,
                         @Nullable final List<List<String>> namespaces) {
      // Copies the list so later changes to the caller's list do not reach this instance.
      this.parameterGroups = new ArrayList<RegExpGroup>();
      this.parameterGroups.addAll(parameterGroups);

      if (namespaces == null) {
        //Null allowed as well
        this.namespaces = null;
      }
      else {
        // filter empty namespaces
        this.namespaces = new ArrayList<List<String>>(Collections2.filter(namespaces, emptyFilter));
      }
    }
  }

  /**
   * Class to get info from "include" call, which looks like
   * <pre>
   *   include('fooapp.urls', namespace="foo", app_namespace="bar")
   * </pre>
   * OR like
   * <pre>
   *   include(("fooapp.urls", "app", "instance"))
   * </pre>
   */
  private static class MyIncludeInfo {
    @NotNull
    private final PyExpression moduleExpression;
    @Nullable
    private final PyExpression appNameExpression;
    @Nullable
    private final PyExpression instanceNamespaceExpression;

    private MyIncludeInfo(@NotNull final PyExpression moduleExpression,
                          @Nullable final PyExpression appNameExpression,
                          @Nullable final PyExpression instanceNamespaceExpression) {
      this.moduleExpression = moduleExpression;
      this.appNameExpression = appNameExpression;
      this.instanceNamespaceExpression = instanceNamespaceExpression;
    }
  }

  private static class NoEmptyFilter implements Predicate<List<String>> {
    @Override
    public boolean apply(final List<String> strings) {
      return !strings.isEmpty();
    }
  }

  /**
   * Try to evaluate url into PyArgumentList
   */
  private static class MyPatternsToUrlExpressionEvaluator extends PyAnyExpressionEvaluator {
    MyPatternsToUrlExpressionEvaluator() {
      super(true);
    }

    @Override
    protected Object evaluateCall(final PyCallExpression callable) {
      // patterns(prefix, url(...), ...) evaluates to the argument lists of its url calls. Other
      // calls keep the default evaluation.
      if (callable.isCallee(DjangoFQNamesProvider.URL_PATTERNS_FUNCTION)) {
        return new PsiQuery(callable)
          .childrenCall(DjangoFQNamesProvider.URL_FUNCTION)
          .getChildrenElements(PyArgumentList.class);
      }
      return super.evaluateCall(callable);
    }
  }

  /**
   * Try to evaluate file into urlPattern
   */
  private static class MyPatternsToUrlBlockEvaluator extends PyBlockEvaluator {
    @Override
    protected PyEvaluator createEvaluator() {
      return new MyPatternsToUrlExpressionEvaluator();
    }
  }
}
