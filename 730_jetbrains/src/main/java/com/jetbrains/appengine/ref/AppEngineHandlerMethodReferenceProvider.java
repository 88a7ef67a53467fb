package com.jetbrains.appengine.ref;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.jetbrains.appengine.facet.AppEngineFacet;
import com.jetbrains.python.psi.Callable;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyKeywordArgument;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.StringLiteralExpression;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.stubs.PyClassNameIndex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates references to Python method names in webapp2 route handler mappings inside of Python files.
 */
public class AppEngineHandlerMethodReferenceProvider extends PsiReferenceProvider {

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
    // References are only created in modules with an App Engine facet configuration; any other
    // literal gets the empty array.
    final Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module != null && AppEngineFacet.getConfig(module) != null && element instanceof PyStringLiteralExpression) {
      final PyClass handlerClass = getHandlerClass((PyStringLiteralExpression)element);
      if (handlerClass != null) {
        final PsiReference[] references = {new AppEngineHandlerMethodReference((PyStringLiteralExpression)element, handlerClass)};
        return references;
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Tries to match string literals. If they are the "handler_method" argument of a Route constructor from the webapp2 API,
   * returns the referenced handler class.
   *
   * @param literal the potential "handler_method" argument.
   * @return the referenced handler class of enclosing Route constructor if all matches, null otherwise.
   */
  static public PyClass getHandlerClass(@NotNull final PyStringLiteralExpression literal) {
    // The nearest enclosing keyword argument is used, so the literal is matched anywhere inside
    // the handler_method value.
    final PyKeywordArgument keywordArgument = PsiTreeUtil.getParentOfType(literal, PyKeywordArgument.class);
    if (keywordArgument != null && "handler_method".equals(keywordArgument.getKeyword())) {
      // The call that encloses that keyword argument is taken to be the Route constructor.
      final PyCallExpression routeCall = PsiTreeUtil.getParentOfType(keywordArgument, PyCallExpression.class);
      if (routeCall == null) return null;

      // Resolve the "handler" argument of the Route call as a Python class.
      final StringLiteralExpression handlerLiteral = routeCall.getArgument(1, "handler", StringLiteralExpression.class);
      if (handlerLiteral == null) return null;
      // The literal is looked up as a qualified class name, e.g. "main.MainHandler".
      final PyClass handlerClass = PyClassNameIndex.findClass(handlerLiteral.getStringValue(), literal.getProject());
      if (handlerClass == null) return null;

      // Only match string literals inside Route constructors from the webapp2 API.
      final PyCallExpression.PyMarkedCallee callee = routeCall.resolveCallee(PyResolveContext.defaultContext());
      if (callee == null) return null;
      final Callable callable = callee.getCallable();
      String fqn = callable.getQualifiedName();
      // A constructor call resolves to __init__, so the containing class's name is compared
      // instead. That lets "webapp2.Route" match.
      if (callable instanceof PyFunction) {
        final PyClass cls = ((PyFunction)callable).getContainingClass();
        if (cls != null) fqn = cls.getQualifiedName();
      }
      if ("webapp2.Route".equals(fqn)) {
        return handlerClass;
      }
    }
    return null;
  }
}
