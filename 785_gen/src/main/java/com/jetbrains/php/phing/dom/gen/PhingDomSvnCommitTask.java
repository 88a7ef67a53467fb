/*
 * Describes a commit task element that also defines a property: it extends
 * PhingDomPropertyDefiningTask and binds the inherited getPropertyName() to the propertyname
 * attribute. message and workingcopy are required, with workingcopy and svnpath resolving as
 * paths, while the Boolean flags match those of the checkout element.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSvnCommitTask extends PhingDomPropertyDefiningTask {

  @Required
  @Attribute("message")
  @NotNull
  public abstract GenericAttributeValue<String> getMessage();

  @Override
  @Attribute("propertyname")
  @NotNull
  public abstract GenericAttributeValue<String> getPropertyName();

  /**
   * Required and resolved through PhingPathConverter; an unresolved path gives a null getValue()
   * but the attribute still counts as present.
   */
  @Required
  @Attribute("workingcopy")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getWorkingCopy();

  @Attribute("svnpath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getSvnPath();

  @Attribute("username")
  @NotNull
  public abstract GenericAttributeValue<String> getUsername();

  @Attribute("password")
  @NotNull
  public abstract GenericAttributeValue<String> getPassword();

  @Attribute("nocache")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoCache();

  @Attribute("recursive")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getRecursive();

  @Attribute("ignoreexternals")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getIgnoreExternals();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  @Attribute("trustServerCert")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTrustServerCert();

}
