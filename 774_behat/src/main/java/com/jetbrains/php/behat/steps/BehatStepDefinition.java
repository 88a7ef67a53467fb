/*
 * Makes a PHP method usable as a Cucumber step definition for Behat. It asks BehatPatternExtractor
 * for the method's patterns, then either joins them into one alternation regex or tests them
 * against a step name one by one. Before compiling with the Jakarta ORO Perl5 engine, $word and
 * #{...} placeholders are rewritten to (.*) capture groups and the pattern is anchored with ^ and
 * $. Elements that are not methods give no regex and never match.
 */
package com.jetbrains.php.behat.steps;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;

public class BehatStepDefinition extends AbstractStepDefinition {

  private static final String ourEscapePattern = "(\\$\\w+|#\\{.+?})";
  private static final String GHERKIN_START_PREFIX = "^";
  private static final String GHERKIN_END_SUFFIX = "$";

  public BehatStepDefinition(@NotNull PsiElement element) {
    super(element);
  }

  /**
   * Returns null, not an empty list, for a function without parameters or for an element that is
   * not a Function.
   */
  @Override
  public List<String> getVariableNames() {
    final PsiElement element = getElement();
    if (element instanceof Function) {
      Parameter[] parameters = ((Function)element).getParameters();
      if (parameters.length == 0) {
        return null;
      }
      final List<String> names = new ArrayList<>();
      for (Parameter parameter : parameters) {
        names.add(parameter.getName());
      }
      return names;
    }
    return null;
  }

  @Override
  protected @Nullable String getCucumberRegexFromElement(PsiElement element) {
    if (element instanceof Method) {
      final List<String> patterns = BehatPatternExtractor.getAllPatternsFromStepDefinition((Method)element);
      if (patterns.isEmpty()) {
        return null;
      }
      // Several patterns become one alternation, each wrapped in a non-capturing group: "a" and
      // "b" give "(?:a)|(?:b)".
      return patterns.size() == 1 ? patterns.getFirst()
                                  : String.join("|", ContainerUtil.map(patterns, given -> "(?:" + given + ")"));
    }
    return null;
  }

  @Override
  public boolean matches(@NotNull String stepName) {
    final PsiElement element = getElement();
    if (!(element instanceof Method)) return false;
    // Each pattern is compiled and tried separately. A malformed pattern yields null and is
    // skipped instead of failing the whole match.
    final List<String> regexps = BehatPatternExtractor.getAllPatternsFromStepDefinition((Method)element);
    for (String regexp : regexps) {
      Pattern pattern = getPatternByRegExp(regexp);
      // contains() searches for a match anywhere, but getPatternByRegExp anchors the pattern at
      // both ends, so in effect the whole step name must match.
      if (pattern != null && new Perl5Matcher().contains(stepName, pattern)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public @Nullable Pattern getPatternByRegExp(@Nullable String regExp) {
    try {
      if (regExp == null) return null;
      // Placeholders are replaced before anchoring, so the added ^ and $ are never taken for
      // placeholders. A '$' that is already present is kept when no accepted literal character
      // follows it.
      StringBuilder patternText = replaceEscapeWordToken(regExp);
      if (!patternText.toString().startsWith(GHERKIN_START_PREFIX)) {
        patternText.insert(0, GHERKIN_START_PREFIX);
      }
      // Example: "take #{n} steps" becomes "take (.*) steps", and then "^take (.*) steps$".
      if (!patternText.toString().endsWith(GHERKIN_END_SUFFIX)){
        patternText.append(GHERKIN_END_SUFFIX);
      }
      return new Perl5Compiler().compile(patternText.toString());
    }
    catch (MalformedPatternException e) {
      return null;
    }
  }

  // $foo will be replaced with (.*)
  // #{foo} will be replaced with (.*)
  @VisibleForTesting
  public static StringBuilder replaceEscapeWordToken(String str) {
    StringBuilder sb = new StringBuilder();
    int i = -1;
    int prevI = 0;

    // i is the last consumed index and prevI is the start of text not yet copied. Each pass
    // handles whichever of '$' or "#{" appears first after i, and the loop ends once neither is
    // found.
    while (true) {
      final int dollarSignIndex = str.indexOf('$', i + 1);
      final int braceSignIndex = str.indexOf("#{", i + 1);
      if (dollarSignIndex >= 0 && (braceSignIndex < 0 || dollarSignIndex < braceSignIndex)) {
        i = dollarSignIndex;
        // Extends the token across every following character that
        // BehatTurnipPatterPolicy.isLiteralCharacter accepts.
        while (i + 1 < str.length() && BehatTurnipPatterPolicy.isLiteralCharacter(str.charAt(i + 1))) {
          i++;
        }

        // A '$' with no accepted character after it is not a token; it stays in the output because
        // prevI is not advanced, and the search resumes after it.
        if (i == dollarSignIndex) {
          continue;
        }
        sb.append(str, prevI, dollarSignIndex);
        sb.append("(.*)");
        prevI = i + 1;
      } else {
        if (braceSignIndex >= 0) {
          i = braceSignIndex;
          final int closeBrace = str.indexOf('}', braceSignIndex);
          // A "#{" with no closing '}' is left as literal text and the search resumes after it.
          if (closeBrace < 0) {
            continue;
          }

          // Tracing "take #{n} steps": braceSignIndex is 5 and closeBrace is 8. "take " and "(.*)"
          // are appended and prevI becomes 9; the next pass finds nothing, and " steps" is
          // appended after the loop.
          sb.append(str, prevI, braceSignIndex);
          sb.append("(.*)");
          i = closeBrace;
          prevI = i + 1;
        } else {
          break;
        }
      }
    }

    sb.append(str, prevI, str.length());
    return sb;
  }
}
