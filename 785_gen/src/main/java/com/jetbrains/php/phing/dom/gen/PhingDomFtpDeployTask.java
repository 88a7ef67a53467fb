/*
 * Describes an FTP deploy task element for the IntelliJ DOM framework. The framework implements
 * the abstract getters and converts each attribute's text to the declared type: Integer, Boolean,
 * or one of the two nested enums. Nested fileset tags are exposed as a child list. Getters never
 * return null, so an absent attribute shows up as a wrapper with a null value rather than as a
 * missing object.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomFtpDeployTask extends PhingDomElement {
  /**
   * host, username and password are the three attributes marked required. The DOM framework can
   * report any of them that is missing.
   */
  @Required
  @Attribute("host")
  @NotNull
  public abstract GenericAttributeValue<String> getHost();

  /**
   * Parsed as an Integer, so text such as port="21" gives 21, while non-numeric text gives a null
   * value.
   */
  @Attribute("port")
  @NotNull
  public abstract GenericAttributeValue<Integer> getPort();

  @Attribute("username")
  @Required
  @NotNull
  public abstract GenericAttributeValue<String> getUsername();

  @Attribute("password")
  @Required
  @NotNull
  public abstract GenericAttributeValue<String> getPassword();

  @Attribute("dir")
  @NotNull
  public abstract GenericAttributeValue<String> getDir();

  /**
   * Maps the text through FtpMode's getValue strings, so mode="binary" becomes BINARY and any
   * other text gives null.
   */
  @Attribute("mode")
  @NotNull
  public abstract GenericAttributeValue<FtpMode> getMode();

  @Attribute("passive")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getPassive();

  @Attribute("clearFirst")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getClearFirst();

  /**
   * Returns every fileset child tag in document order, or an empty list when there are none.
   */
  @SubTagList("fileset")
  @NotNull
  public abstract List<PhingDomFileSet> getFileSets();

  /**
   * Creates a new child PhingDomFileSet. It has no tag annotation, so its tag name comes from the
   * DOM framework's rules for adder methods.
   */
  public abstract PhingDomFileSet addFileSet();

  @Attribute("level")
  @NotNull
  public abstract GenericAttributeValue<Level> getLevel();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  @Attribute("dirmode")
  @NotNull
  public abstract GenericAttributeValue<String> getDirMode();

  @Attribute("filemode")
  @NotNull
  public abstract GenericAttributeValue<String> getFileMode();

  @Attribute("depends")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getDepends();

  /**
   * NamedEnum lets the DOM framework match attribute text against each constant's getValue string
   * rather than against the constant name.
   */
  public enum FtpMode implements NamedEnum {
    ASCII("ascii"),
    BINARY("binary");

    private final String value;

    FtpMode(@NonNls final String value) {
      this.value = value;
    }

    @Override
    public String getValue() {
      return value;
    }
  }

  /**
   * Same matching as FtpMode: level="warning" becomes WARNING, and upper-case "WARNING" does not
   * match any value string.
   */
  public enum Level implements NamedEnum {
    ERROR("error"),
    WARNING("warning"),
    INFO("info"),
    VERBOSE("verbose"),
    DEBUG("debug");

    private final String value;

    Level(@NonNls final String value) {
      this.value = value;
    }

    @Override
    public String getValue() {
      return value;
    }
  }
}
