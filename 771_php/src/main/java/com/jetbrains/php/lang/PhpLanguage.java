/*
 * Defines PHP as a singleton template language, plus a nested injectable variant that uses PHP as
 * its base language under a separate ID.
 */
package com.jetbrains.php.lang;

import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.psi.templateLanguages.TemplateLanguage;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpLanguage extends Language implements TemplateLanguage {
  public static final PhpLanguage INSTANCE = new PhpLanguage();
  @ApiStatus.Internal public static final PhpInjectableLanguage INJECTABLE_INSTANCE = new PhpInjectableLanguage();

  private PhpLanguage() {
    super("PHP");
  }

  @ApiStatus.Internal
  public static final class PhpInjectableLanguage extends Language implements TemplateLanguage, InjectableLanguage {
    private static final String NAME = "Injectable PHP";

    private PhpInjectableLanguage() {
      // INSTANCE is declared before INJECTABLE_INSTANCE, so it is already set when passed here as
      // the base language.
      super(INSTANCE, "InjectablePHP");
    }

    /**
     * Returns a display name that differs from the ID given to the superclass.
     */
    @Override public @NotNull String getDisplayName() {
      return NAME;
    }
  }
}
