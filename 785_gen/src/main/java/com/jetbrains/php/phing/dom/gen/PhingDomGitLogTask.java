/*
 * Describes a git log task element for the IntelliJ DOM framework. It extends the
 * property-defining task base and binds that base's property name to the outputProperty attribute.
 * Most options are raw strings, with a few Boolean flags and an Integer count. Unlike the other
 * git task elements, repository and gitPath here are plain strings with no path converter.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomGitLogTask extends PhingDomPropertyDefiningTask {

  @Attribute("stat")
  @NotNull
  public abstract GenericAttributeValue<String> getStat();

  @Attribute("nameStatus")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNameStatus();

  /**
   * Parsed as an Integer: maxCount="10" gives 10, and non-numeric text gives null.
   */
  @Attribute("maxCount")
  @NotNull
  public abstract GenericAttributeValue<Integer> getMaxCount();

  @Attribute("noMerges")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoMerges();

  @Attribute("format")
  @NotNull
  public abstract GenericAttributeValue<String> getFormat();

  /**
   * date, since, after, until and before stay unparsed text, so no date checking happens here.
   */
  @Attribute("date")
  @NotNull
  public abstract GenericAttributeValue<String> getDate();

  @Attribute("since")
  @NotNull
  public abstract GenericAttributeValue<String> getSince();

  @Attribute("after")
  @NotNull
  public abstract GenericAttributeValue<String> getAfter();

  @Attribute("until")
  @NotNull
  public abstract GenericAttributeValue<String> getUntil();

  @Attribute("before")
  @NotNull
  public abstract GenericAttributeValue<String> getBefore();

  @Attribute("paths")
  @NotNull
  public abstract GenericAttributeValue<String> getPaths();

  /**
   * Overrides the base getter so that code reading the defined property's name through the base
   * type reads outputProperty.
   */
  @Override
  @Attribute("outputProperty")
  @NotNull
  public abstract GenericAttributeValue<String> getPropertyName();

  /**
   * Required, but read as plain text, so no file reference is resolved.
   */
  @Required
  @Attribute("repository")
  @NotNull
  public abstract GenericAttributeValue<String> getRepository();

  @Attribute("gitPath")
  @NotNull
  public abstract GenericAttributeValue<String> getGitPath();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
