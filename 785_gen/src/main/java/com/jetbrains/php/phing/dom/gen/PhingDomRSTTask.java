/*
 * Describes one task element of a Phing build file for the IntelliJ DOM framework, which supplies
 * the implementation of every abstract getter at runtime. Three attributes are resolved as file
 * system paths through PhingPathConverter, format is matched against the nested Format values, and
 * the rest are plain text, boolean or integer values. Each child list pairs a get method, which
 * returns the existing children with that tag name, with an add method that creates a new one.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomRSTTask extends PhingDomElement {

  /**
   * Resolved to a file or directory by PhingPathConverter; getValue() is null when the text does
   * not resolve, while getStringValue() still returns the raw text.
   */
  @Attribute("file")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

  @Attribute("format")
  @NotNull
  public abstract GenericAttributeValue<Format> getFormat();

  @Attribute("destination")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDestination();

  @Attribute("uptodate")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getUptodate();

  @Attribute("toolpath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getToolpath();

  @Attribute("toolparam")
  @NotNull
  public abstract GenericAttributeValue<String> getToolparam();

  /**
   * mode is typed as Integer, so text that does not parse as an integer gives a null value rather
   * than a number.
   */
  @Attribute("mode")
  @NotNull
  public abstract GenericAttributeValue<Integer> getMode();

  @SubTagList("fileset")
  @NotNull
  public abstract List<PhingDomFileSet> getFileSets();
  /**
   * Creates and appends a new fileset child, which then appears last in getFileSets().
   */
  public abstract PhingDomFileSet addFileSet();

  @SubTagList("mapper")
  @NotNull
  public abstract List<PhingDomMapper> getMappers();
  public abstract PhingDomMapper addMapper();

  @SubTagList("filterchain")
  @NotNull
  public abstract List<PhingDomFilterChain> getFilterChains();
  public abstract PhingDomFilterChain addFilterChain();

  /**
   * Matching uses getValue(), not the constant name, so each value is the task's lowercase
   * format name.
   */
  private enum Format implements NamedEnum {
    /**
     * Only these six strings are accepted; for example format="latex" converts to LATEX, while an
     * unlisted name such as "pdf" gives a null value from getFormat().
     */
    HTML                                     ("html"),
    LATEX                                    ("latex"),
    MAN                                      ("man"),
    ODT                                      ("odt"),
    S5                                       ("s5"),
    XML                                      ("xml");
    /**
     * Holds the exact attribute text for this constant; it is fixed at construction and returned
     * unchanged by getValue().
     */
    private final String value;
    Format(@NonNls String value){
      this.value = value;
    }
    public String getValue() {
      return this.value;
    }
  }

}
