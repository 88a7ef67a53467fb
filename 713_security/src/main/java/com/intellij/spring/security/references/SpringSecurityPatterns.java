/*
 * Defines reusable UAST call-expression patterns that recognize Spring Security configuration
 * calls taking URL paths or request-matcher patterns. Each pattern pairs one or more method names
 * with a constraint on the receiver's class or on the class declaring the resolved method, or
 * matches a constructor of a specific class. The method-name constants are shared by the patterns
 * below and are public so other code can refer to the same names. Every field is an immutable
 * static built at class initialization, so no call order is required.
 */
package com.intellij.spring.security.references;

import com.intellij.patterns.uast.UCallExpressionPattern;
import com.intellij.patterns.uast.UastPatterns;

import java.util.Arrays;

import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

public final class SpringSecurityPatterns {

  /**
   * Method names used when building the patterns; changing a value changes which calls the
   * dependent patterns match.
   */
  public static final String ANY_REQUEST_METHOD_NAME = "anyRequest";
  public static final String ANT_MATCHER_METHOD_NAME = "antMatcher";
  public static final String ANT_MATCHERS_METHOD_NAME = "antMatchers";
  public static final String MVC_MATCHER_METHOD_NAME = "mvcMatcher";
  public static final String MVC_MATCHERS_METHOD_NAME = "mvcMatchers";
  public static final String PATH_MATCHERS_METHOD_NAME = "pathMatchers";
  public static final String PATTERN_METHOD_NAME = "pattern";

  /**
   * The plural forms here and above are grouped into lists for withMethodNames, while singular
   * forms are matched one name at a time.
   */
  public static final String REGEX_MATCHER_METHOD_NAME = "regexMatcher";
  public static final String REGEX_MATCHERS_METHOD_NAME = "regexMatchers";
  public static final String REQUEST_MATCHERS_METHOD_NAME = "requestMatchers";
  public static final String SECURITY_MATCHER_METHOD_NAME = "securityMatcher";
  public static final String PATH_PATTERN_METHOD_NAME = "pathPattern";
  public static final String MATCHER_METHOD_NAME = "matcher";

  public static final String LOGOUT_URL_METHOD_NAME = "logoutUrl";

  public static final String LOGIN_PAGE_METHOD_NAME = "loginPage";

  /**
   * Matches pathMatchers on a reactive registry; inheritorOf with false is non-strict, so the base
   * registry class itself counts as well as its subclasses.
   */
  public static final UCallExpressionPattern PATH_MATCHERS_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(PATH_MATCHERS_METHOD_NAME)
    .withReceiver(psiClass().inheritorOf(false, "org.springframework.security.config.web.server.AbstractServerWebExchangeMatcherRegistry"));

  /**
   * Groups antMatchers, mvcMatchers and regexMatchers under one pattern with a shared registry
   * receiver; any of the three names satisfies it.
   */
  public static final UCallExpressionPattern REQUEST_MATCHER_REGISTRY_EXPRESSIONS = UastPatterns
    .callExpression()
    .withMethodNames(Arrays.asList(ANT_MATCHERS_METHOD_NAME, MVC_MATCHERS_METHOD_NAME, REGEX_MATCHERS_METHOD_NAME))
    .withReceiver(psiClass().inheritorOf(false, "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry"));

  /**
   * Uses the same registry receiver as REQUEST_MATCHER_REGISTRY_EXPRESSIONS but covers only
   * requestMatchers, so callers can test it separately.
   */
  public static final UCallExpressionPattern REQUEST_MATCHERS_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(REQUEST_MATCHERS_METHOD_NAME)
    .withReceiver(psiClass().inheritorOf(false, "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry"));

  /**
   * Matches anyRequest on the same registry hierarchy, again counting the base class itself.
   */
  public static final UCallExpressionPattern ANY_REQUEST_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(ANY_REQUEST_METHOD_NAME)
    .withReceiver(psiClass().inheritorOf(false, "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry"));

  /**
   * These matcher patterns constrain the resolved method's declaring class rather than the
   * receiver, so static factory calls are matched without inspecting a qualifier.
   */
  public static final UCallExpressionPattern ANT_PATH_REQUEST_MATCHER_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(ANT_MATCHER_METHOD_NAME)
    .withAnyResolvedMethod(psiMethod().definedInClass("org.springframework.security.web.util.matcher.AntPathRequestMatcher"));

  public static final UCallExpressionPattern REGEX_PATH_REQUEST_MATCHER_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(REGEX_MATCHER_METHOD_NAME)
    .withAnyResolvedMethod(psiMethod().definedInClass("org.springframework.security.web.util.matcher.RegexRequestMatcher"));

  public static final UCallExpressionPattern PATH_PATTERN_REQUEST_MATCHER_FACTORY_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(PATH_PATTERN_METHOD_NAME)
    .withAnyResolvedMethod(psiMethod().definedInClass("org.springframework.security.web.servlet.util.matcher.PathPatternRequestMatcher"));

  /**
   * The declaring class is the nested Builder, written with a dot as in a Java qualified name.
   */
  public static final UCallExpressionPattern PATH_PATTERN_REQUEST_MATCHER_BUILDER_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(MATCHER_METHOD_NAME)
    .withAnyResolvedMethod(psiMethod().definedInClass("org.springframework.security.web.servlet.util.matcher.PathPatternRequestMatcher.Builder"));

  /**
   * The constructor patterns match object creation by exact qualified class name, with no
   * method-name check, so subclasses of these matchers are not matched.
   */
  public static final UCallExpressionPattern ANT_PATH_REQUEST_CONSTRUCTOR_MATCHER_EXPRESSION = UastPatterns
    .callExpression()
    .constructor(psiClass().withQualifiedName("org.springframework.security.web.util.matcher.AntPathRequestMatcher"));

  public static final UCallExpressionPattern REGEX_PATH_REQUEST_CONSTRUCTOR_MATCHER_EXPRESSION = UastPatterns
    .callExpression()
    .constructor(psiClass().withQualifiedName("org.springframework.security.web.util.matcher.RegexRequestMatcher"));

  public static final UCallExpressionPattern PATH_PATTERN_PARSER_SERVER_EXCHANGE_CONSTRUCTOR_MATCHER_EXPRESSION = UastPatterns
    .callExpression()
    .constructor(psiClass().withQualifiedName("org.springframework.security.web.server.util.matcher.PathPatternParserServerWebExchangeMatcher"));

  public static final UCallExpressionPattern MVC_REQUEST_MATCHER_EXPRESSION = UastPatterns
    .callExpression()
    .constructor(psiClass().withQualifiedName("org.springframework.security.web.servlet.util.matcher.MvcRequestMatcher"));

  /**
   * The receiver must be exactly HttpSecurity by qualified name, unlike the registry patterns that
   * accept inheritors; any of the four listed names matches.
   */
  public static final UCallExpressionPattern HTTP_SECURITY_EXPRESSIONS = UastPatterns
    .callExpression()
    .withMethodNames(Arrays.asList(SECURITY_MATCHER_METHOD_NAME,
                                   ANT_MATCHER_METHOD_NAME,
                                   REGEX_MATCHER_METHOD_NAME,
                                   MVC_MATCHER_METHOD_NAME))
    .withReceiver(psiClass().withQualifiedName("org.springframework.security.config.annotation.web.builders.HttpSecurity"));

  /**
   * Matches pattern calls on the MVC matcher builder, identified by its exact nested-class name.
   */
  public static final UCallExpressionPattern MVC_REQUEST_MATCHER_BUILDER_EXPRESSION = UastPatterns
    .callExpression()
    .withMethodName(PATTERN_METHOD_NAME)
    .withReceiver(psiClass().withQualifiedName("org.springframework.security.web.servlet.util.matcher.MvcRequestMatcher.Builder"));

  /**
   * Both logout names accept only an exact LogoutConfigurer receiver.
   */
  public static final UCallExpressionPattern LOGOUT_CONFIGURER_EXPRESSIONS = UastPatterns
    .callExpression()
    .withMethodNames(Arrays.asList(LOGOUT_URL_METHOD_NAME,"logoutSuccessUrl"))
    .withReceiver(psiClass().withQualifiedName("org.springframework.security.config.annotation.web.configurers.LogoutConfigurer"));

  /**
   * Form-login forward URLs are matched only on an exact FormLoginConfigurer receiver.
   */
  public static final UCallExpressionPattern FORM_LOGIN_CONFIGURER_EXPRESSIONS = UastPatterns
    .callExpression()
    .withMethodNames(Arrays.asList("failureForwardUrl","successForwardUrl"))
    .withReceiver(psiClass().withQualifiedName("org.springframework.security.config.annotation.web.configurers.FormLoginConfigurer"));

  /**
   * successForwardUrl also appears in FORM_LOGIN_CONFIGURER_EXPRESSIONS, so one call can satisfy
   * both patterns when its receiver meets each class constraint.
   */
  public static final UCallExpressionPattern AUTHENTICATION_FILTER_CONFIGURER_EXPRESSIONS = UastPatterns
    .callExpression()
    .withMethodNames(Arrays.asList("loginProcessingUrl","successForwardUrl","failureUrl","defaultSuccessUrl"))
    .withReceiver(psiClass().inheritorOf(false,"org.springframework.security.config.annotation.web.configurers.AbstractAuthenticationFilterConfigurer"));

  /**
   * loginPage uses the same non-strict receiver constraint as the pattern above but is kept apart,
   * letting callers handle the login page on its own.
   */
  public static final UCallExpressionPattern AUTHENTICATION_FILTER_LOGIN_CONFIGURER_EXPRESSIONS = UastPatterns
    .callExpression()
    .withMethodName(LOGIN_PAGE_METHOD_NAME)
    .withReceiver(psiClass().inheritorOf(false,"org.springframework.security.config.annotation.web.configurers.AbstractAuthenticationFilterConfigurer"));


}
