/*
 * Models a PhpCodeSniffer task element for the IntelliJ DOM, which implements each abstract method
 * at runtime from its attribute or child-tag annotation. Files to check come from the file
 * attribute or from nested fileset tags. Nested config tags carry name/value settings, and nested
 * formatter tags choose outputs. No attribute of this element is marked @Required, so validation
 * accepts it with none set.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhpCodeSnifferTask extends PhingDomElement {
  /**
   * Path converted by PhingPathConverter; getValue() is null when the text cannot be resolved, and
   * docFile below behaves the same way.
   */
  @Attribute("file")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

  @SubTagList("fileset")
  @NotNull
  public abstract List<PhingDomFileSet> getFileSets();

  /**
   * Creates a new fileset child tag and returns it; getFileSets() lists these children in the
   * order they appear in the XML.
   */
  public abstract PhingDomFileSet addFileSet();

  @Attribute("standard")
  @NotNull
  public abstract GenericAttributeValue<String> getStandard();

  @Attribute("sniffs")
  @NotNull
  public abstract GenericAttributeValue<String> getSniffs();

  @Attribute("docGenerator")
  @NotNull
  public abstract GenericAttributeValue<String> getDocGenerator();

  @Convert(PhingPathConverter.class)
  @Attribute("docFile")
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDocFile();

  @Attribute("showWarnings")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getShowWarnings();

  @Attribute("showSources")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getShowSources();

  /**
   * Integer attributes (reportWidth, verbosity, tabWidth) give a null getValue() when the text is
   * missing or is not a valid integer, instead of throwing.
   */
  @Attribute("reportWidth")
  @NotNull
  public abstract GenericAttributeValue<Integer> getReportWidth();

  @Attribute("verbosity")
  @NotNull
  public abstract GenericAttributeValue<Integer> getVerbosity();

  @Attribute("tabWidth")
  @NotNull
  public abstract GenericAttributeValue<Integer> getTabWidth();

  @Attribute("allowedFileExtensions")
  @NotNull
  public abstract GenericAttributeValue<String> getAllowedFileExtensions();

  @Attribute("ignorePatterns")
  @NotNull
  public abstract GenericAttributeValue<String> getIgnorePatterns();

  @Attribute("noSubdirectories")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoSubdirectories();

  /**
   * Each config child is a PhingDomPhpCodeSnifferConfig, whose name and value must both be
   * present.
   */
  @SubTagList("config")
  @NotNull
  public abstract List<PhingDomPhpCodeSnifferConfig> getConfigs();

  public abstract PhingDomPhpCodeSnifferConfig addConfig();

  @Attribute("showSniffs")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getShowSniffs();

  @Attribute("format")
  @NotNull
  public abstract GenericAttributeValue<String> getFormat();

  /**
   * Each formatter child must carry a type attribute, as
   * PhingDomPhpCodeSnifferTaskFormatterElement requires.
   */
  @SubTagList("formatter")
  @NotNull
  public abstract List<PhingDomPhpCodeSnifferTaskFormatterElement> getFormatters();

  public abstract PhingDomPhpCodeSnifferTaskFormatterElement addFormatter();

  @Attribute("haltonerror")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getHaltonerror();

  @Attribute("haltonwarning")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getHaltonwarning();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  @Attribute("encoding")
  @NotNull
  public abstract GenericAttributeValue<String> getEncoding();

  @Attribute("skipversioncheck")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getSkipVersionCheck();
}
