package com.jetbrains.appengine.ref;

import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import org.jetbrains.yaml.psi.YAMLKeyValue;

/**
 * Contributes references for use in AppEngine projects.
 *
 * Creates references to Python classes for the script field value of ".yaml" handler mappings, Python classes in "webapp2" WSGIApplication
 * Python call argument, and Python method handlers in webapp2.RequestHandler-derived Python classes.
 */
public class AppEngineReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
    // Both Python providers share one pattern. Each returns an empty array for literals it doesn't
    // match, so one literal can get references from both.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(YAMLKeyValue.class), new AppHandlerScriptReferenceProvider());
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(PyStringLiteralExpression.class), new AppEngineLazyHandlerReferenceProvider());
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(PyStringLiteralExpression.class), new AppEngineHandlerMethodReferenceProvider());
  }
}
