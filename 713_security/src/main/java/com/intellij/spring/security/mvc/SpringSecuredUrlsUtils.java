/*
 * Finds the URL patterns that a module's Spring Security configuration declares and turns each one
 * into a UrlMatcher tied to the source element it came from. There are four sources: UAST call
 * chains inside beans of type SecurityFilterChain or SecurityWebFilterChain, the configure methods
 * of WebSecurityConfigurerAdapter subclasses, and intercept-url patterns in security XML.
 * collectMatchers(Module) merges these into one cached set. getMatchedUrls and isEndpointSecured
 * test a path and HTTP methods against that set, with anyRequest() declarations as the fallback.
 * getUrlMappings works the other way, from one pattern expression or XML attribute to the MVC
 * mappings it covers. Every code-based source passes through getMatchers, which expands arrays,
 * constructor calls and variable references into one matcher per pattern.
 */
package com.intellij.spring.security.mvc;

import com.intellij.microservices.url.UrlResolveRequest;
import com.intellij.microservices.url.references.UrlPathContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.XmlNamedElementPattern;
import com.intellij.patterns.uast.UExpressionPattern;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.spring.SpringManager;
import com.intellij.spring.SpringModelVisitorUtils;
import com.intellij.spring.contexts.model.LocalXmlModel;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.jam.JamPsiClassSpringBean;
import com.intellij.spring.model.utils.SpringFunctionalSearchersUtils;
import com.intellij.spring.model.utils.UCallExpressionSearchParams;
import com.intellij.spring.mvc.mapping.UrlMappingElement;
import com.intellij.spring.mvc.services.SpringMvcUtils;
import com.intellij.spring.security.model.xml.Http;
import com.intellij.spring.security.model.xml.InterceptUrl;
import com.intellij.spring.security.mvc.matchers.AntMatcher;
import com.intellij.spring.security.mvc.matchers.AnyRequestMatcher;
import com.intellij.spring.security.mvc.matchers.MvcMatcher;
import com.intellij.spring.security.mvc.matchers.PathMatcher;
import com.intellij.spring.security.mvc.matchers.RegexMatcher;
import com.intellij.spring.security.mvc.matchers.RequestMatcher;
import com.intellij.spring.security.mvc.matchers.SpringSecurityUrlMatcher;
import com.intellij.spring.security.references.SpringSecurityPatterns;
import com.intellij.spring.security.util.SpringSecurityUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.ULiteralExpression;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UQualifiedReferenceExpression;
import org.jetbrains.uast.UReferenceExpression;
import org.jetbrains.uast.USimpleNameReferenceExpression;
import org.jetbrains.uast.UVariable;
import org.jetbrains.uast.UastCallKind;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

import static com.intellij.patterns.StandardPatterns.or;
import static com.intellij.patterns.StandardPatterns.string;
import static com.intellij.patterns.XmlPatterns.xmlAttribute;
import static com.intellij.patterns.XmlPatterns.xmlTag;
import static com.intellij.patterns.uast.UastPatterns.uExpression;
import static com.intellij.spring.model.SpringModelSearchParameters.byClass;
import static com.intellij.spring.model.utils.SpringCommonUtils.findLibraryClass;
import static com.intellij.spring.model.utils.SpringModelSearchers.findBeans;

/**
 * Holds only static members, and keeps no state of its own beyond the three pattern constants.
 */
public final class SpringSecuredUrlsUtils {

    /**
     * Union of every call shape whose arguments can carry a URL pattern. Logout, form-login and
     * authentication-filter configurer calls are included, so their URLs count as matcher
     * arguments just like requestMatchers or antMatchers arguments.
     */
    public static final ElementPattern<@NotNull UCallExpression> MATCHERS_CALLS = or(
            SpringSecurityPatterns.REQUEST_MATCHER_REGISTRY_EXPRESSIONS,
            SpringSecurityPatterns.PATH_MATCHERS_EXPRESSION,
            SpringSecurityPatterns.REQUEST_MATCHERS_EXPRESSION,
            SpringSecurityPatterns.MVC_REQUEST_MATCHER_BUILDER_EXPRESSION,
            SpringSecurityPatterns.ANT_PATH_REQUEST_MATCHER_EXPRESSION,
            SpringSecurityPatterns.REGEX_PATH_REQUEST_MATCHER_EXPRESSION,
            SpringSecurityPatterns.PATH_PATTERN_REQUEST_MATCHER_FACTORY_EXPRESSION,
            SpringSecurityPatterns.PATH_PATTERN_REQUEST_MATCHER_BUILDER_EXPRESSION,
            SpringSecurityPatterns.HTTP_SECURITY_EXPRESSIONS,
            SpringSecurityPatterns.LOGOUT_CONFIGURER_EXPRESSIONS,
            SpringSecurityPatterns.FORM_LOGIN_CONFIGURER_EXPRESSIONS,
            SpringSecurityPatterns.AUTHENTICATION_FILTER_LOGIN_CONFIGURER_EXPRESSIONS
    );

    public static final UExpressionPattern.Capture<UExpression> MATCHERS_PATTERN =
            uExpression().inCall(MATCHERS_CALLS);

    /**
     * Matches a local attribute named pattern on any tag in the Spring Security XML namespace,
     * such as an intercept-url element.
     */
    public static final XmlNamedElementPattern.XmlAttributePattern XML_ATTRIBUTE_PATTERN =
            xmlAttribute().withLocalName("pattern").withParent(
                    xmlTag().withNamespace(string().equalTo("http://www.springframework.org/schema/security")));

    /**
     * The result is cached on the module and depends on the global PSI modification count, so any
     * PSI change in the project forces getMatchers to run again. Until that happens the same set
     * instance is handed to every caller, so callers must not mutate it.
     */
    public static @NotNull Set<UrlMatcher> collectMatchers(@NotNull Module module) {
        return CachedValuesManager.getManager(module.getProject())
                .getCachedValue(module, () -> CachedValueProvider.Result.createSingleDependency(getMatchers(module),
                        PsiModificationTracker.MODIFICATION_COUNT));
    }

    /**
     * Merges all four sources into one HashSet. The order of the addAll calls does not affect the
     * result.
     */
    private static @NotNull Set<UrlMatcher> getMatchers(@NotNull Module module) {
        Set<UrlMatcher> matchers = new HashSet<>();

        final SpringModel model = SpringManager.getInstance(module.getProject()).getCombinedModel(module);
        // findLibraryClass yields null when the library class is not on the module's classpath.
        // collectMatchers(model, null) then returns an empty set, so a project that uses only
        // servlet or only reactive security gets matchers from just the one that is present.
        matchers.addAll(collectMatchers(model, findLibraryClass(module, "org.springframework.security.web.SecurityFilterChain")));
        matchers.addAll(collectMatchers(model, findLibraryClass(module, "org.springframework.security.web.server.SecurityWebFilterChain")));
        matchers.addAll(collectWebSecurityConfigurerAdapterMatchers(model, module));
        matchers.addAll(collectXmlMatchers(model, module));

        return matchers;
    }

    /**
     * Looks up beans of the adapter class or any subclass. Only JamPsiClassSpringBean beans are
     * scanned, because the code needs the bean's PsiClass to find its configure methods. If the
     * adapter class is not on the classpath, the result is an empty set.
     */
    private static @NotNull Set<UrlMatcher> collectWebSecurityConfigurerAdapterMatchers(@NotNull SpringModel model,
                                                                                        @NotNull Module module) {
        final PsiClass webSecurityConfigurer = findLibraryClass(module,
                "org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter");
        if (webSecurityConfigurer != null) {
            Set<UrlMatcher> matchers = new HashSet<>();
            final Collection<SpringBeanPointer<?>> beans =
                    findBeans(model, byClass(webSecurityConfigurer).withInheritors());
            for (SpringBeanPointer<?> bean : beans) {
                final CommonSpringBean springBean = bean.getSpringBean();
                if (springBean instanceof JamPsiClassSpringBean) {
                    final PsiClass psiClass = ((JamPsiClassSpringBean) springBean).getPsiElement();
                    // Passing false skips inherited methods, so only configure methods declared in
                    // the bean class itself are scanned. Every overload with that name is scanned.
                    for (PsiMethod configure : psiClass.findMethodsByName("configure", false)) {
                        matchers.addAll(collectMatchers(module, configure));
                    }
                }
            }
            return matchers;
        }
        return Collections.emptySet();
    }

    /**
     * Restricts the call search to the body of one method. That method has to belong to a module,
     * because collectMatchers returns an empty set for a null module.
     */
    public static @NotNull Set<UrlMatcher> collectMatchers(Module module, PsiMethod method) {
        return collectMatchers(module, new LocalSearchScope(method));
    }

    /**
     * For each non-library bean of the given type, only the element that declares the bean is
     * searched, so matcher calls elsewhere in the module do not count. Beans without an
     * identifying element are skipped.
     */
    private static @NotNull Set<UrlMatcher> collectMatchers(SpringModel model, @Nullable PsiClass aClass) {
        if (aClass == null) {
            return Collections.emptySet();
        }
        Set<UrlMatcher> matchers = new HashSet<>();
        Collection<SpringBeanPointer<?>> beans = findBeans(model, SpringModelSearchParameters.byClass(aClass).searchInLibraries(false));
        for (SpringBeanPointer<?> pointer : beans) {
            PsiElement beanElement = pointer.getSpringBean().getIdentifyingPsiElement();
            if (beanElement != null) {
                // model.getModule() may be null for a model without a module, and in that case
                // collectMatchers contributes nothing.
                matchers.addAll(collectMatchers(model.getModule(), new LocalSearchScope(beanElement)));
            }
        }
        return matchers;
    }

    public static @NotNull Set<PsiElement> getMatchedUrls(@NotNull Set<UrlMatcher> matchers, @NotNull UrlPathContext urlPathContext) {
        Set<PsiElement> expressions = new HashSet<>();
        for (UrlResolveRequest request : urlPathContext.getResolveRequests()) {
            expressions.addAll(getMatchedUrls(matchers, request));
        }
        if (expressions.isEmpty()) {
            // nothing matched explicitly: fall back to anyRequest() declarations
            final Set<PsiElement> set =
                    matchers.stream().filter(AnyRequestMatcher.class::isInstance).map(matcher -> matcher.getIdentifyingElement()).filter(Objects::nonNull).collect(
                            Collectors.toUnmodifiableSet());
            // This fallback set is unmodifiable, whereas the explicit-match result below is a
            // mutable HashSet.
            return set;
        }
        return expressions;
    }

    public static @NotNull Set<PsiElement> getMatchedUrls(@NotNull Module module, @NotNull UrlPathContext urlPathContext) {
        return getMatchedUrls(collectMatchers(module), urlPathContext);
    }

    /**
     * AnyRequestMatcher instances are excluded here, so they never count as an explicit match. A
     * matcher must accept both the path presentation and the request method. A matcher with no
     * identifying element is dropped even if it matches.
     */
    public static @NotNull Set<PsiElement> getMatchedUrls(@NotNull Set<UrlMatcher> matchers, @NotNull UrlResolveRequest request) {
        final Set<PsiElement> set = matchers.stream()
                .filter(matcher -> !(matcher instanceof AnyRequestMatcher))
                .filter(matcher -> matcher.accept(request.getPath().getPresentation()))
                .filter(matcher -> matcher.acceptMethod(request.getMethod()))
                .map(matcher -> matcher.getIdentifyingElement())
                .filter(Objects::nonNull)
                .collect(Collectors.toUnmodifiableSet());
        return set;
    }

    /**
     * Each getter below searches the scope for calls to one library method on one class and pairs
     * it with a matcher kind. Results are merged into a set, so the order only reflects grouping:
     * registry calls first, then standalone matcher factories and builders, then login and logout
     * pages, and finally anyRequest.
     */
    private static @NotNull Set<UrlMatcher> collectMatchers(@Nullable Module module, @NotNull LocalSearchScope localSearchScope) {
        if (module == null) {
            return Collections.emptySet();
        }
        Set<UrlMatcher> matchers = new HashSet<>();

        matchers.addAll(getAntMatchers(module, localSearchScope));
        matchers.addAll(getMvcMatchers(module, localSearchScope));
        matchers.addAll(getRegexMatchers(module, localSearchScope));
        matchers.addAll(getPathMatchers(module, localSearchScope));
        matchers.addAll(getPathPatternRequestMatchers(module, localSearchScope));
        matchers.addAll(getPathPatternBuilderMatchers(module, localSearchScope));
        matchers.addAll(getRequestMatchers(module, localSearchScope));
        matchers.addAll(getHttpSecurityMatchers(module, localSearchScope));
        matchers.addAll(getHttpAntMatchers(module, localSearchScope));
        matchers.addAll(getHttpRegexMatchers(module, localSearchScope));

        // These calls create matchers outside the registry, for example static factories and
        // builders whose results are later passed to requestMatchers or securityMatcher.
        matchers.addAll(getAntPathRequestMatcherAntMatchers(module, localSearchScope));
        matchers.addAll(getMvcRequestMatcherBuilderPatterns(module, localSearchScope));
        matchers.addAll(getRegexRequestMatchers(module, localSearchScope));

        // Logout and login page URLs are treated as Ant patterns, so a secured mapping can also be
        // linked to these pages.
        matchers.addAll(getLogoutPageMatchers(module, localSearchScope));
        matchers.addAll(getFormLoginPageMatchers(module, localSearchScope));

        matchers.addAll(getAnyRequestMatchers(module, localSearchScope));
        return matchers;
    }

    /**
     * anyRequest() takes no pattern, so getMatchers is not used here. The matcher is anchored at
     * the method-name identifier when there is one, so navigation lands on the name anyRequest
     * rather than on the whole call. A qualified call like a.b().anyRequest() still resolves to
     * its own identifier.
     */
    private static @NotNull Set<UrlMatcher> getAnyRequestMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> uCallExpressions =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry", "anyRequest"), localSearchScope);
        Set set =
                uCallExpressions.stream().map(expression -> new AnyRequestMatcher(expression.getMethodIdentifier() != null ? expression.getMethodIdentifier().getSourcePsi() : expression.getSourcePsi())).collect(Collectors.toSet());
        return set;
    }

    private static @NotNull Set<UrlMatcher> getAntMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry", "antMatchers"),
                        localSearchScope);
        // UastUtils.evaluateString folds constants and concatenations into a string, or yields
        // null when the expression is not constant. The expression's source PSI is passed along as
        // the matcher's element.
        return getMatchers(methodCalls, expression -> new AntMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getMvcMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry", "mvcMatchers"),
                        localSearchScope);
        // mvcMatchers arguments become MvcMatcher instances and go through the same argument
        // expansion as antMatchers.
        return getMatchers(methodCalls, expression -> new MvcMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getRegexMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry", "regexMatchers"),
                        localSearchScope);
        // regexMatchers arguments become RegexMatcher instances, so the evaluated strings are
        // treated as regular expressions rather than Ant paths.
        return getMatchers(methodCalls, expression -> new RegexMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getPathMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.web.server.AbstractServerWebExchangeMatcherRegistry", "pathMatchers"),
                        localSearchScope);
        // pathMatchers belongs to the reactive exchange-matcher registry. It is the WebFlux
        // counterpart of the servlet registry methods above.
        return getMatchers(methodCalls, expression -> new PathMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getPathPatternRequestMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.web.servlet.util.matcher.PathPatternRequestMatcher", "pathPattern"),
                        localSearchScope);
        // The static PathPatternRequestMatcher.pathPattern factory produces the same PathMatcher
        // kind as the reactive registry.
        return getMatchers(methodCalls, expression -> new PathMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getPathPatternBuilderMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.web.servlet.util.matcher.PathPatternRequestMatcher.Builder", "matcher"),
                        localSearchScope);
        // The builder's matcher(...) call can take an HttpMethod as well as a path, and
        // getMatchers picks it up as the request method.
        return getMatchers(methodCalls, expression -> new PathMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getRequestMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.AbstractRequestMatcherRegistry", "requestMatchers"),
                        localSearchScope);
        return getMatchers(methodCalls, expression -> new RequestMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    /**
     * HttpSecurity.securityMatcher patterns are handled with Ant semantics, like antMatcher below.
     */
    private static @NotNull Set<UrlMatcher> getHttpSecurityMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.builders.HttpSecurity", "securityMatcher"),
                        localSearchScope);
        return getMatchers(methodCalls, expression -> new AntMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getHttpAntMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.builders.HttpSecurity", "antMatcher"),
                        localSearchScope);
        return getMatchers(methodCalls, expression -> new AntMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getHttpRegexMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.builders.HttpSecurity", "regexMatcher"),
                        localSearchScope);
        return getMatchers(methodCalls, expression -> new RegexMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    /**
     * The static AntPathRequestMatcher.antMatcher factory, recognized wherever it is called within
     * the scope.
     */
    private static @NotNull Set<UrlMatcher> getAntPathRequestMatcherAntMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.web.util.matcher.AntPathRequestMatcher", "antMatcher"),
                        localSearchScope);
        return getMatchers(methodCalls, expression -> new AntMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getRegexRequestMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.web.util.matcher.RegexRequestMatcher", "regexMatcher"),
                        localSearchScope);
        return getMatchers(methodCalls, expression -> new RegexMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getLogoutPageMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.configurers.LogoutConfigurer", "logoutUrl"),
                        localSearchScope);
        // A logoutUrl such as "/logout" becomes an Ant matcher that matches only that exact path.
        return getMatchers(methodCalls, expression -> new AntMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getFormLoginPageMatchers(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.config.annotation.web.configurers.FormLoginConfigurer", "loginPage"),
                        localSearchScope);
        return getMatchers(methodCalls, expression -> new AntMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getMvcRequestMatcherBuilderPatterns(@NotNull Module module, @NotNull LocalSearchScope localSearchScope) {
        final Set<UCallExpression> methodCalls =
                SpringFunctionalSearchersUtils.findMethodCallsInLocalSearchScope(UCallExpressionSearchParams.create(module,
                        "org.springframework.security.web.servlet.util.matcher.MvcRequestMatcher.Builder", "pattern"),
                        localSearchScope);
        // MvcRequestMatcher.Builder.pattern produces a RequestMatcher, not an MvcMatcher.
        return getMatchers(methodCalls, expression -> new RequestMatcher(UastUtils.evaluateString(expression), expression.getSourcePsi()));
    }

    private static @NotNull Set<UrlMatcher> getMatchers(@NotNull Set<UCallExpression> methodsCalls,
                                                        @NotNull Function<UExpression, SpringSecurityUrlMatcher> matcherProducer) {
        Set<UrlMatcher> matchers = new HashSet<>();

        for (UCallExpression methodsCall : methodsCalls) {
            // Collected per call so that an HttpMethod found in this call is applied only to this
            // call's own patterns.
            final Set<SpringSecurityUrlMatcher> matchersForCall = new HashSet<>();
            // If a call has more than one HttpMethod argument, the last one wins.
            String methodCallName = null;
            final List<UExpression> arguments = methodsCall.getValueArguments();
            for (UExpression argument : arguments) {
                PsiType type = argument.getExpressionType();
                if (type != null && InheritanceUtil.isInheritor(type, "org.springframework.http.HttpMethod")) {
                    // an HttpMethod argument restricts every pattern of this call
                    methodCallName = getHttpMethodName(argument);
                }
                else if (type instanceof PsiArrayType) {
                    // Handles both an inline array, as in new String[]{"/a", "/b"}, and a variable
                    // initialized with one. Each element becomes a matcher that navigates to that
                    // element. An array-typed argument that is neither of these gives an empty
                    // list and therefore no matchers.
                    final List<UExpression> arrayInitializedExpressions = getArrayInitializedExpressions(argument);
                    for (UExpression uExpression : arrayInitializedExpressions) {
                        final SpringSecurityUrlMatcher securityUrlMatcher = matcherProducer.fun(uExpression);
                        securityUrlMatcher.setNavigationElement(uExpression.getSourcePsi());
                        matchersForCall.add(securityUrlMatcher);
                    }
                }
                else if (argument instanceof UCallExpression && isConstructorExpression(argument)) {
                    // A matcher constructor such as new AntPathRequestMatcher("/x"): the pattern
                    // is taken from the constructor's arguments. Navigation points at the whole
                    // constructor call rather than the string inside it. If the pattern argument
                    // is absent, the argument is skipped.
                    UExpression expression = getConstructorPatternArgumentExpression((UCallExpression) argument);
                    if (expression != null) {
                        final SpringSecurityUrlMatcher securityUrlMatcher = matcherProducer.fun(expression);
                        securityUrlMatcher.setNavigationElement(argument.getSourcePsi());
                        matchersForCall.add(securityUrlMatcher);
                    }
                }
                else if (argument instanceof USimpleNameReferenceExpression) {
                    // A plain name is first resolved to the variable's initializer. If that
                    // initializer is a recognized matcher constructor or builder chain, its
                    // pattern is used and navigation goes back to this reference. Otherwise the
                    // reference itself is evaluated, which covers constant fields such as a static
                    // final String.
                    final List<@NotNull UExpression> uExpressions = getClassInitializedExpressions(argument);
                    if (uExpressions.isEmpty()) {
                        matchersForCall.add(matcherProducer.fun(argument));
                    }
                    else {
                        for (UExpression uExpression : uExpressions) {
                            final SpringSecurityUrlMatcher securityUrlMatcher = matcherProducer.fun(uExpression);
                            securityUrlMatcher.setNavigationElement(argument.getSourcePsi());
                            matchersForCall.add(securityUrlMatcher);
                        }
                    }
                }
                else {
                    // Any other argument, typically a string literal or a concatenation, goes
                    // straight to the producer without overriding navigation.
                    final SpringSecurityUrlMatcher securityUrlMatcher = matcherProducer.fun(argument);
                    matchersForCall.add(securityUrlMatcher);
                }
            }
            if (methodCallName != null) {
                for (SpringSecurityUrlMatcher matcher : matchersForCall) {
                    matcher.setRequestMethod(methodCallName);
                }
            }
            matchers.addAll(matchersForCall);
        }
        return matchers;
    }

    /**
     * Returns the elements of an array passed inline, or the arguments of a call that initializes
     * a referenced variable, for example a field declared as String[] P = {"/a", "/b"}. For the
     * variable case, any call initializer is accepted. Anything else, including an unresolvable
     * name, gives an empty list.
     */
    public static @NotNull List<@NotNull UExpression> getArrayInitializedExpressions(@NotNull UExpression argument) {
        if (argument instanceof UCallExpression && (((UCallExpression) argument).getKind() == UastCallKind.NEW_ARRAY_WITH_INITIALIZER ||
                ((UCallExpression) argument).getKind() == UastCallKind.NESTED_ARRAY_INITIALIZER)) {
            return ((UCallExpression) argument).getValueArguments();
        }
        else if (argument instanceof USimpleNameReferenceExpression) {
            // tryResolve may yield null, and toUElement then yields no variable, so an unresolved
            // name falls through to the empty list.
            PsiElement element = UastUtils.tryResolve(argument);

            UVariable uVariable = UastContextKt.toUElement(element, UVariable.class);
            if (uVariable != null) {
                final UExpression initializer = uVariable.getUastInitializer();
                if (initializer instanceof UCallExpression) {
                    return ((UCallExpression) initializer).getValueArguments();
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Follows a plain name to its variable and extracts a single pattern expression from the
     * initializer. The initializer can be either a matcher constructor call or a
     * PathPatternRequestMatcher builder chain. It returns an empty list when the name does not
     * resolve, has no initializer, or the initializer is not one of these shapes.
     */
    public static @NotNull List<@NotNull UExpression> getClassInitializedExpressions(@NotNull UExpression argument) {
        if (argument instanceof USimpleNameReferenceExpression) {
            PsiElement element = UastUtils.tryResolve(argument);
            UVariable uVariable = UastContextKt.toUElement(element, UVariable.class);
            if (uVariable != null) {
                final UExpression initializer = uVariable.getUastInitializer();
                if (initializer instanceof UCallExpression) {
                    if (isConstructorExpression((UCallExpression) initializer)) {
                        final UExpression parameter = getConstructorPatternArgumentExpression((UCallExpression) initializer);
                        if (parameter != null) {
                            return Collections.singletonList(parameter);
                        }
                    }
                }
                else if (initializer instanceof UQualifiedReferenceExpression) {
                    // For a chain like builder.matcher(...), the selector is the final call, and
                    // that call is what the builder pattern is tested against.
                    final UExpression uExpression = ((UQualifiedReferenceExpression) initializer).getSelector();
                    if (SpringSecurityPatterns.PATH_PATTERN_REQUEST_MATCHER_BUILDER_EXPRESSION.accepts(uExpression)) {
                        // prefer the pattern given after the method, else a literal first argument
                        UExpression parameter = ((UCallExpression) uExpression).getArgumentForParameter(1);
                        if (parameter != null) {
                            return Collections.singletonList(parameter);
                        }
                        parameter = ((UCallExpression) uExpression).getArgumentForParameter(0);
                        // Only a literal is accepted at index 0, so a lone non-literal argument,
                        // such as an HttpMethod, does not produce a pattern.
                        if (parameter instanceof ULiteralExpression) {
                            return Collections.singletonList(parameter);
                        }
                    }
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * For calls matching MVC_REQUEST_MATCHER_EXPRESSION the pattern is the second parameter. Every
     * other recognized constructor takes it first. The result may be null when that argument is
     * absent.
     */
    private static @Nullable UExpression getConstructorPatternArgumentExpression(UCallExpression call) {
        if (SpringSecurityPatterns.MVC_REQUEST_MATCHER_EXPRESSION.accepts(call)) {
            return call.getArgumentForParameter(1);
        }
        else {
            return call.getArgumentForParameter(0);
        }
    }

    /**
     * Recognizes four constructor shapes: Ant path, regex path, the reactive path-pattern exchange
     * matcher, and the MVC request matcher. Only these are unwrapped by getMatchers and
     * getClassInitializedExpressions.
     */
    private static boolean isConstructorExpression(UExpression call) {
        return SpringSecurityPatterns.ANT_PATH_REQUEST_CONSTRUCTOR_MATCHER_EXPRESSION.accepts(call) ||
                SpringSecurityPatterns.REGEX_PATH_REQUEST_CONSTRUCTOR_MATCHER_EXPRESSION.accepts(call) ||
                SpringSecurityPatterns.PATH_PATTERN_PARSER_SERVER_EXCHANGE_CONSTRUCTOR_MATCHER_EXPRESSION.accepts(call) ||
                SpringSecurityPatterns.MVC_REQUEST_MATCHER_EXPRESSION.accepts(call);
    }

    /**
     * HttpMethod.GET yields "GET" from its selector. A bare reference, such as a statically
     * imported GET, yields its own resolved name. A qualified expression whose selector is not a
     * reference still counts as a reference itself, so null is returned only for non-reference
     * expressions.
     */
    private static @Nullable String getHttpMethodName(@NotNull UExpression uExpression) {
        if (uExpression instanceof UQualifiedReferenceExpression) {
            final UExpression selector = ((UQualifiedReferenceExpression) uExpression).getSelector();
            if (selector instanceof UReferenceExpression) {
                return ((UReferenceExpression) selector).getResolvedName();
            }
        }
        if (uExpression instanceof UReferenceExpression) {
            return ((UReferenceExpression) uExpression).getResolvedName();
        }
        return null;
    }

    /**
     * Goes from one pattern expression in a security configuration to the MVC mappings it covers.
     * The matcher is rebuilt by rescanning the enclosing method. The result is empty if the
     * expression has no source PSI, no module, or no matcher whose element equals that PSI.
     */
    public static Set<UrlMappingElement> getUrlMappings(@NotNull UExpression uExpression) {
        PsiElement sourcePsi = uExpression.getSourcePsi();
        if (sourcePsi == null) return Collections.emptySet();

        Module module = ModuleUtilCore.findModuleForPsiElement(sourcePsi);
        if (module == null) return Collections.emptySet();

        UrlMatcher matcher = findMatcher(uExpression, module);
        if (matcher != null) {
            return SpringMvcUtils
                    .getUrlMappings(module)
                    .stream()
                    .filter(element -> isUrlMatched(matcher, element))
                    .collect(Collectors.toSet());
        }
        return Collections.emptySet();
    }

    /**
     * Returns true as soon as any matcher accepts both the path and the methods. Failing that, a
     * single anyRequest() declaration is enough, so with only anyRequest() configured every path
     * counts as secured. The methods array is passed through to acceptMethod unchanged.
     */
    public static boolean isEndpointSecured(@NotNull Module module, @NotNull String urlPath, String[] methods) {
        final Set<UrlMatcher> matchers = collectMatchers(module);
        for (UrlMatcher matcher : matchers) {
            if (isUrlMatched(matcher, urlPath, methods)) {
                return true;
            }
        }
        return ContainerUtil.exists(matchers, AnyRequestMatcher.class::isInstance);
    }

    /**
     * Converts the mapping's method enum values to their names, for example {GET, POST} becomes
     * ["GET", "POST"]. A mapping that declares no methods gives an empty array.
     */
    public static boolean isUrlMatched(@NotNull UrlMatcher matcher, @NotNull UrlMappingElement element) {
        return isUrlMatched(matcher,
                UrlMappingElement.getPathPresentation(element),
                ArrayUtil.toStringArray(
                        Arrays.stream(element.getMethod()).map(method -> method.name()).toList()));
    }

    /**
     * The path check runs first, so acceptMethod is consulted only for matchers whose pattern
     * already fits the path.
     */
    private static boolean isUrlMatched(@NotNull UrlMatcher matcher, @NotNull String urlPath, String... methods) {
        return matcher.accept(urlPath) && matcher.acceptMethod(methods);
    }

    /**
     * Only the enclosing UMethod is scanned, so a pattern outside any method, such as one in a
     * field initializer, yields null. A match requires the expression's source PSI to be equal to
     * the matcher's identifying element.
     */
    private static @Nullable UrlMatcher findMatcher(@NotNull UExpression uExpression, Module module) {
        UMethod uMethod = UastUtils.getParentOfType(uExpression, UMethod.class);
        if (uMethod != null) {
            Set<UrlMatcher> matchers = collectMatchers(module, new LocalSearchScope(uMethod.getSourcePsi()));
            for (UrlMatcher matcher : matchers) {
                PsiElement expression = uExpression.getSourcePsi();
                if (expression != null && expression.equals(matcher.getIdentifyingElement())) {
                    return matcher;
                }
            }
        }
        return null;
    }

    /**
     * Each intercept-url with a non-empty pattern becomes an AntMatcher anchored at the
     * attribute's XML element. Empty or missing patterns are skipped, and no request method is set
     * on these matchers.
     */
    private static @NotNull Collection<UrlMatcher> collectXmlMatchers(@NotNull SpringModel model, @NotNull Module module) {
        Set<UrlMatcher> matchers = new HashSet<>();

        final Set<Http> httpConfigs = getHttpConfiguresFromXml(model, module);
        for (Http http : httpConfigs) {
            for (InterceptUrl interceptUrl : http.getInterceptUrls()) {
                final GenericAttributeValue<String> pattern = interceptUrl.getPattern();
                String stringValue = pattern.getStringValue();
                if (StringUtil.isNotEmpty(stringValue)) {
                    matchers.add(new AntMatcher(stringValue, pattern.getXmlElement()));
                }
            }
        }
        return matchers;
    }

    /**
     * Requires FilterChainProxy on the classpath and walks only the local XML models whose root
     * uses the Spring Security namespace. Among beans of that type, only those that are Http DOM
     * elements are kept. The set removes duplicates when several models yield the same element.
     */
    private static @NotNull Set<Http> getHttpConfiguresFromXml(@NotNull SpringModel model, @NotNull Module module) {
        Set<Http> https = new HashSet<>();
        PsiClass httpConfigurer = findLibraryClass(module, "org.springframework.security.web.FilterChainProxy");
        if (httpConfigurer == null) {
            return Collections.emptySet();
        }

        Collection<LocalXmlModel> models = SpringModelVisitorUtils.getLocalXmlModels(model);
        for (LocalXmlModel localXmlModel : models) {
            if (SpringSecurityUtil.isSpringSecurityNamespaceUsed(localXmlModel.getRoot())) {
                final Collection<SpringBeanPointer<?>> beans = findBeans(localXmlModel, byClass(httpConfigurer));
                for (SpringBeanPointer<?> bean : beans) {
                    CommonSpringBean springBean = bean.getSpringBean();
                    if (springBean instanceof Http) {
                        https.add((Http) springBean);
                    }
                }
            }
        }
        return https;
    }

    /**
     * Builds an AntMatcher directly from the attribute value without consulting the cached
     * matchers, so no request method restricts the result. An empty value or a file outside any
     * module gives an empty set.
     */
    public static Set<UrlMappingElement> getUrlMappings(@NotNull XmlAttribute xmlAttribute) {
        Module module = ModuleUtilCore.findModuleForPsiElement(xmlAttribute);
        if (module == null) return Collections.emptySet();

        final String stringValue = xmlAttribute.getValue();
        if (StringUtil.isNotEmpty(stringValue)) {
            final AntMatcher matcher = new AntMatcher(stringValue, xmlAttribute);
            return SpringMvcUtils
                    .getUrlMappings(module)
                    .stream()
                    .filter(element -> isUrlMatched(matcher, element))
                    .collect(Collectors.toSet());
        }
        return Collections.emptySet();
    }
}
