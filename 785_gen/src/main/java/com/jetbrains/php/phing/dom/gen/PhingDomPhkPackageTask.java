/*
 * Describes one task element of a build-file XML as an IntelliJ DOM model. The platform implements
 * every abstract method at runtime, binding each getter to the named attribute or to the repeated
 * webaccess child tags, so callers read typed values through GenericAttributeValue and never parse
 * the XML. Three path attributes are required and resolved through PhingPathConverter; the rest
 * are strings, Booleans or the Compression enum of PhingDomTarTask.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhkPackageTask extends PhingDomElement {
  @SubTagList("webaccess")
  @NotNull
  public abstract List<PhingDomPhkPackageWebAccess> getWebAccesses();

  /**
   * Creates a new webaccess child tag in the XML and returns its DOM wrapper, which
   * getWebAccesses() then includes.
   */
  public abstract PhingDomPhkPackageWebAccess addWebAccess();

  /**
   * Boolean attributes such as this one and strip give a null getValue() when the attribute is
   * absent or its text does not convert.
   */
  @Attribute("crccheck")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getCrcCheck();

  @Attribute("webrunscript")
  @NotNull
  public abstract GenericAttributeValue<String> getWebRunScript();

  @Attribute("clirunscript")
  @NotNull
  public abstract GenericAttributeValue<String> getCliRunScript();

  @Attribute("librunscript")
  @NotNull
  public abstract GenericAttributeValue<String> getLibRunScript();

  @Attribute("name")
  @NotNull
  public abstract GenericAttributeValue<String> getName();

  @Attribute("webmainredirect")
  @NotNull
  public abstract GenericAttributeValue<String> getWebMainRedirect();

  @Attribute("pluginclass")
  @NotNull
  public abstract GenericAttributeValue<String> getPluginClass();

  @Attribute("version")
  @NotNull
  public abstract GenericAttributeValue<String> getVersion();

  @Attribute("summary")
  @NotNull
  public abstract GenericAttributeValue<String> getSummary();

  @Required
  @Convert(PhingPathConverter.class)
  @Attribute("inputdirectory")
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getInputDirectory();

  @Required
  @Convert(PhingPathConverter.class)
  @Attribute("outputfile")
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getOutputFile();

  /**
   * Reuses the Compression enum from PhingDomTarTask, so both tasks accept the same values.
   */
  @Attribute("compress")
  @NotNull
  public abstract GenericAttributeValue<PhingDomTarTask.Compression> getCompress();

  @Attribute("strip")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getStrip();

  @Required
  @Convert(PhingPathConverter.class)
  @Attribute("phkcreatorpath")
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getPhkCreatorPath();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
