/*
 * Attaches URL path references to string literals that Spring Security configuration code passes
 * as request paths. One combined pattern picks those literals out of UAST: either arguments of
 * known configurer and matcher calls, or a fixed constructor argument of specific matcher classes.
 * That pattern is registered together with a URL reference provider limited to HTTP schemes.
 */
package com.intellij.spring.security.references

import com.intellij.microservices.jvm.url.uastUrlReferenceProvider
import com.intellij.microservices.url.HTTP_SCHEMES
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.StandardPatterns.or
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostUExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider

/**
 * The platform runs this contributor when it collects reference providers, so the registration
 * happens once for the whole pattern.
 */
class SpringSecurityPathPatternsReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // A literal matches if it is an argument anywhere inside one of the listed calls, including
    // accessDeniedPage on ExceptionHandlingConfigurer, or if it sits at the stated constructor
    // index; note MvcRequestMatcher uses index 1, so its first argument is not treated as a path.
    val pattern = or(
      injectionHostUExpression().inCall(or(SpringSecurityPatterns.REQUEST_MATCHER_REGISTRY_EXPRESSIONS,
                                           SpringSecurityPatterns.ANT_PATH_REQUEST_MATCHER_EXPRESSION,
                                           SpringSecurityPatterns.PATH_MATCHERS_EXPRESSION,
                                           SpringSecurityPatterns.PATH_PATTERN_REQUEST_MATCHER_FACTORY_EXPRESSION,
                                           SpringSecurityPatterns.PATH_PATTERN_REQUEST_MATCHER_BUILDER_EXPRESSION,
                                           SpringSecurityPatterns.HTTP_SECURITY_EXPRESSIONS,
                                           SpringSecurityPatterns.MVC_REQUEST_MATCHER_BUILDER_EXPRESSION,
                                           SpringSecurityPatterns.REGEX_PATH_REQUEST_MATCHER_EXPRESSION,
                                           SpringSecurityPatterns.REQUEST_MATCHERS_EXPRESSION,
                                           SpringSecurityPatterns.LOGOUT_CONFIGURER_EXPRESSIONS,
                                           SpringSecurityPatterns.FORM_LOGIN_CONFIGURER_EXPRESSIONS,
                                           SpringSecurityPatterns.AUTHENTICATION_FILTER_LOGIN_CONFIGURER_EXPRESSIONS,
                                           SpringSecurityPatterns.AUTHENTICATION_FILTER_CONFIGURER_EXPRESSIONS,
                                           callExpression()
                                             .withMethodNames(listOf("accessDeniedPage"))
                                             .withReceiver(psiClass().withQualifiedName("org.springframework.security.config.annotation.web.configurers.ExceptionHandlingConfigurer")))),

      injectionHostUExpression()
        .constructorParameter(0, "org.springframework.security.web.util.matcher.AntPathRequestMatcher"),

      injectionHostUExpression()
        .constructorParameter(0, "org.springframework.security.web.server.util.matcher.PathPatternParserServerWebExchangeMatcher"),

      injectionHostUExpression()
        .constructorParameter(1, "org.springframework.security.web.servlet.util.matcher.MvcRequestMatcher"),

      injectionHostUExpression()
        .constructorParameter(0, "org.springframework.security.web.util.matcher.RegexRequestMatcher")
    )

    // Every literal accepted by the pattern gets references from uastUrlReferenceProvider, which
    // treats the text as a URL under the HTTP schemes.
    registrar.registerUastReferenceProvider(pattern, uastUrlReferenceProvider(HTTP_SCHEMES))
  }
}
