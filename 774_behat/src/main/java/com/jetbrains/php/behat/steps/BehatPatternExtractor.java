/*
 * Collects the step patterns that a PHP method declares as a Behat step definition. Patterns come
 * from two places: PHPDoc tags whose name is a Gherkin step keyword, and PHP attributes whose FQN
 * matches a registered prefix and whose short name is a step keyword. Each raw text is then passed
 * through the first applicable pattern policy. BehatStepDefinition uses the resulting list both to
 * build one combined regex and to match step names one pattern at a time.
 */
package com.jetbrains.php.behat.steps;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.behat.GherkinAttributePrefixProvider;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpAttributesOwner;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgument;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionScalarArgument;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinKeywordProvider;
import org.jetbrains.plugins.cucumber.psi.i18n.JsonGherkinKeywordProvider;

public final class BehatPatternExtractor {
  /**
   * Order matters: applyPatternPolicy stops at the first policy whose isApplicable accepts the
   * text, so the regex policy is asked before the Turnip policy.
   */
  private static final List<BehatPatternPolicy> myPatternPolicies = new ArrayList<>();

  static {
    myPatternPolicies.add(BehatRegexPatternPolicy.INSTANCE);
    myPatternPolicies.add(BehatTurnipPatterPolicy.INSTANCE);
  }

  /**
   * Doc-tag patterns come first in the result, followed by attribute patterns in declaration
   * order; an empty list means the method defines no step.
   */
  public static @NotNull List<String> getAllPatternsFromStepDefinition(final @NotNull Method method) {
    final List<String> patterns = new SmartList<>();
    // Tags whose text is empty or that are not step tags give null from getPatternFromTag and are
    // skipped here.
    for (PhpDocTag tag : PsiTreeUtil.getStubChildrenOfTypeAsList(method.getDocComment(), PhpDocTag.class)) {
      String pattern = getPatternFromTag(tag);
      if (StringUtil.isNotEmpty(pattern)) {
        patterns.add(pattern);
      }
    }
    processGherkinStepAttributes(method, attribute -> {
      // Only the first attribute argument is read. Named or non-scalar first arguments, or an
      // attribute with no arguments, add nothing.
      PhpExpectedFunctionArgument item = (PhpExpectedFunctionArgument)ContainerUtil.getFirstItem(attribute.getArgumentsValues());
      if (item instanceof PhpExpectedFunctionScalarArgument) {
        patterns.add(applyPatternPolicy(StringUtil.unquoteString(item.getValue())));
      }
    });
    return patterns;
  }

  /**
   * Passes on only the attributes accepted by isGherkinStepAttribute, so consumers never see
   * unrelated attributes on the same owner.
   */
  public static void processGherkinStepAttributes(PhpAttributesOwner attributesOwner, Consumer<PhpAttribute> consumer) {
    for (PhpAttribute attribute: attributesOwner.getAttributes()) {
      if (isGherkinStepAttribute(attribute)) {
        consumer.accept(attribute);
      }
    }
  }

  private static boolean isGherkinStepAttribute(PhpAttribute attribute) {
    final String fqn = attribute.getFQN();
    if (fqn == null) {
      return false;
    }

    // The prefixes come from every registered GherkinAttributePrefixProvider extension, and a
    // single prefix match on any of them is enough.
    boolean hasMatchingAttributePrefix = GherkinAttributePrefixProvider.EP_NAME.getExtensionList().stream()
      .flatMap(provider -> provider.getSupportedAttributeFqnPrefixes().stream())
      .anyMatch(fqn::startsWith);

    // Both tests must pass. The short attribute name is checked against the step keywords of the
    // keyword provider that applies to the attribute's context.
    return hasMatchingAttributePrefix && JsonGherkinKeywordProvider.getKeywordProvider(attribute).isStepKeyword(attribute.getName());
  }

  private static @Nullable String getPatternFromTag(final @NotNull PhpDocTag tag) {
    final String text = extractPatternText(tag);
    if (StringUtil.isEmpty(text)) return null;
    return applyPatternPolicy(text);
  }

  /**
   * Returns null unless the tag has a non-empty name, is valid, and passes canBeStepKeyword. After
   * that, its name with one leading '@' removed must be a step keyword.
   */
  public static @Nullable String extractPatternText(final @NotNull PhpDocTag tag) {
    final String tagName = tag.getName();
    if (StringUtil.isNotEmpty(tagName)
        && tag.isValid() && BehatPatternTextCustomValueProviderKt.canBeStepKeyword(tag)) {
      final GherkinKeywordProvider keywordProvider = JsonGherkinKeywordProvider.getKeywordProvider(tag);
      if (keywordProvider.isStepKeyword(StringUtil.trimStart(tagName, "@"))) {
        // PhpDocTagImpl provides its custom tag value; any other PhpDocTag falls back to the plain
        // tag value.
        return (tag instanceof PhpDocTagImpl docTag ? docTag.getCustomTagValue() : tag.getTagValue());
      }
    }
    return null;
  }

  private static String applyPatternPolicy(final @NotNull String regex) {
    for (BehatPatternPolicy processor : myPatternPolicies) {
      if (processor.isApplicable(regex)) {
        return processor.process(regex);
      }
    }
    // If no policy applies, the text is used unchanged as the pattern.
    return regex;
  }
}
