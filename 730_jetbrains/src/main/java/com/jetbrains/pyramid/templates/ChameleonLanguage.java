/*
 * Defines the single Chameleon template language instance and links it to the Chameleon file type.
 */
package com.jetbrains.pyramid.templates;

import com.intellij.lang.Language;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.jetbrains.pyramid.templates.file.ChameleonFileType;

public class ChameleonLanguage extends Language implements TemplateLanguage {
  public static final ChameleonLanguage INSTANCE = new ChameleonLanguage();

  /**
   * The constructor is private, so INSTANCE is the only object and "Chameleon" is its language id.
   */
  private ChameleonLanguage() {
    super("Chameleon");
  }

  @Override
  public String getDisplayName() {
    return "Chameleon template file";
  }

  @Override
  public ChameleonFileType getAssociatedFileType() {
    return ChameleonFileType.INSTANCE;
  }
}
