/*
 * Sets the template property PRODUCT_NAME to the running IDE's full product name whenever default
 * template properties are filled.
 */
package com.jetbrains.php.templates;

import com.intellij.ide.fileTemplates.DefaultTemplatePropertiesProvider;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.psi.PsiDirectory;

import java.util.Properties;

public class ProductNameTemplatePropertyProvider implements DefaultTemplatePropertiesProvider {
  @Override
  public void fillProperties(PsiDirectory directory, Properties props) {
    props.setProperty("PRODUCT_NAME", ApplicationNamesInfo.getInstance().getFullProductName());
  }
}
