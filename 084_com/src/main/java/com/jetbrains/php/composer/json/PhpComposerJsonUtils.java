/*
 * Static predicates that place a PSI element inside a composer.json document. They do this by
 * walking up its enclosing JsonProperty ancestors and matching their names against fixed lists of
 * section keys, and they also tell key literals from value literals. The line marker and the
 * inspection in this package rely on insideComposerJson, insidePackagesSection and
 * insidePropertyKey. allowFiles and insideFilesSupportedSections combine the section checks to
 * decide where file paths fit. Most checks accept a matching ancestor at any depth, not only a
 * top-level key.
 */
package com.jetbrains.php.composer.json;

import com.intellij.json.JsonDialectUtil;
import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpComposerJsonUtils {
  /**
   * These are the sections whose keys are package names.
   */
  @NonNls private static final List<String> PACKAGES_SECTIONS = List.of("require", "require-dev", "suggest", "replace", "conflict", "provide");
  @NonNls private static final List<String> PSR_SECTIONS = List.of("psr-0", "psr-4");
  @NonNls private static final List<String> AUTOLOAD_SECTIONS = List.of("autoload", "autoload-dev");
  /**
   * These are the sections where file paths are expected: the autoload sections plus the listed
   * path-valued keys.
   */
  @NonNls
  private static final List<String> FILE_SUPPORTED_SECTIONS = ContainerUtil.concat(
    AUTOLOAD_SECTIONS,
    List.of("scripts", "readme", "include-path", "bin", "vendor-dir", "bin-dir", "data-dir", "cache-dir", "cache-files-dir",
            "cache-repo-dir", "target-dir", "cache-vcs-dir", "archive-dir", "archive", "capath", "cafile"));

  public static boolean insideComposerJson(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    // The file-name match is exact and case-sensitive, and an element with no containing file
    // gives false.
    return JsonDialectUtil.isStandardJson(element) && file != null && "composer.json".equals(file.getName());
  }

  @ApiStatus.Internal
  public static boolean insidePackagesSection(@Nullable PsiElement element) {
    // Finds the property holding the element, then the property enclosing that one, and checks
    // only that second level. For example, in {"require": {"vendor/pkg": "^1.0"}} the key
    // vendor/pkg gets section require and passes, while a value nested one level deeper would see
    // vendor/pkg as its section and fail.
    JsonProperty packageEntry = PhpPsiUtil.getParentOfClass(element, false, JsonProperty.class);
    JsonProperty section = PhpPsiUtil.getParentOfClass(packageEntry, JsonProperty.class);
    return section != null && PACKAGES_SECTIONS.contains(section.getName());
  }

  @ApiStatus.Internal
  public static boolean insideAutoLoadSection(@Nullable PsiElement element) {
    return insideSection(element, AUTOLOAD_SECTIONS);
  }

  @ApiStatus.Internal
  public static boolean insidePsrSection(@Nullable PsiElement element) {
    return insideSection(element, PSR_SECTIONS);
  }

  @ApiStatus.Internal
  public static boolean insideLicenseSection(@Nullable PsiElement element) {
    return insideSection(element, "license");
  }

  @ApiStatus.Internal
  public static boolean insideStabilitySection(@Nullable PsiElement element) {
    return insideSection(element, "minimum-stability");
  }

  @ApiStatus.Internal
  public static boolean insideScriptsSection(@Nullable PsiElement element) {
    return insideSection(element, "scripts");
  }

  @ApiStatus.Internal
  public static boolean insideSection(@Nullable PsiElement element, @NonNls @NotNull String name) {
    // Walks outward through every enclosing property and stops at the first one with the given
    // name, so an element at any depth below that key counts. A null or unenclosed element gives
    // false.
    PsiElement property = PhpPsiUtil.getParentOfClass(element, JsonProperty.class);
    while (property != null) {
      if (name.equals(((JsonProperty)property).getName())) return true;
      property = PhpPsiUtil.getParentOfClass(property, JsonProperty.class);
    }
    return false;
  }

  @ApiStatus.Internal
  public static boolean insideSectionWithSuffix(@Nullable PsiElement element, @NonNls @NotNull String suffix) {
    // This is the same outward walk, but any ancestor name ending with the suffix matches.
    PsiElement property = PhpPsiUtil.getParentOfClass(element, JsonProperty.class);
    while (property != null) {
      if (StringUtil.endsWith(((JsonProperty)property).getName(), suffix)) return true;
      property = PhpPsiUtil.getParentOfClass(property, JsonProperty.class);
    }
    return false;
  }

  private static boolean insideSection(@Nullable PsiElement element, @NotNull List<String> names) {
    // This is the same outward walk, matching against any name in the list.
    PsiElement property = PhpPsiUtil.getParentOfClass(element, JsonProperty.class);
    while (property != null) {
      if (names.contains(((JsonProperty)property).getName())) return true;
      property = PhpPsiUtil.getParentOfClass(property, JsonProperty.class);
    }
    return false;
  }

  @ApiStatus.Internal
  public static boolean allowFiles(@Nullable PsiElement element) {
    // Inside autoload or autoload-dev, any psr-0 or psr-4 ancestor disallows files. Example: a
    // path under autoload.classmap is allowed, one under autoload.psr-4 is not, and anything
    // outside autoload is allowed.
    if (insideAutoLoadSection(element)) {
      return !insidePsrSection(element);
    }
    return true;
  }

  @ApiStatus.Internal
  public static boolean insideFilesSupportedSections(@Nullable PsiElement element) {
    if (element == null) return false;
    // Keys are excluded, so only values, including array items, in these sections count as file
    // positions.
    return insideSection(element, FILE_SUPPORTED_SECTIONS) && !insidePropertyKey(element);
  }

  static boolean isValueLiteral(@NotNull JsonStringLiteral literal) {
    PsiElement parent = literal.getParent();
    // A literal is a value when it is its property's value or an array element. A literal with any
    // other parent is not a value.
    return parent instanceof JsonProperty ? literal.equals(((JsonProperty)parent).getValue()) : parent instanceof JsonArray;
  }

  @ApiStatus.Internal
  public static boolean isKeyLiteral(@Nullable JsonStringLiteral literal) {
    if (literal == null) return false;
    PsiElement parent = literal.getParent();
    // A literal is a key when it is its property's name, or when its parent is neither a property
    // nor an array. A null literal gives false.
    return parent instanceof JsonProperty ? literal.equals(((JsonProperty)parent).getNameElement()) : !(parent instanceof JsonArray);
  }

  @ApiStatus.Internal
  public static boolean insidePropertyKey(@Nullable PsiElement element) {
    if (element == null) return false;
    // This applies the isKeyLiteral rule to the nearest enclosing string literal. When no string
    // literal encloses the element, parent is null and the method returns true.
    JsonStringLiteral literal = PhpPsiUtil.getParentOfClass(element, false, JsonStringLiteral.class);
    PsiElement parent = literal != null ? literal.getParent() : null;
    return parent instanceof JsonProperty ? literal.equals(((JsonProperty)parent).getNameElement()) : !(parent instanceof JsonArray);
  }
}
