/*
 * Mutable holder for one template's abbreviation, text, description, group and expand key, which
 * EditTemplateDialog reads with setData and fills with collectData.
 */
package com.intellij.editor.template;

/**
 A JavaBean containing the abbreviation and text for
 a template.
 */

public class TemplateData {
  private String abbreviation;
  private String text;
  /**
   * The constructor does not set the description, so it stays null until setDescription is called.
   */
  private String description;
  private String group;
  /**
   * Defaults to space. EditTemplateDialog maps space to "Expand by Space" and tab to "Expand by
   * Tab".
   */
  private char expandKey = ' ';

  public TemplateData(String abbr, String t, String group) {
    abbreviation = abbr;
    text = t;
    this.group = group;
  }

  public String getAbbreviation() {
    return abbreviation;
  }

  public void setAbbreviation(String abbr) {
    abbreviation = abbr;
  }

  public String getText() {
    return text;
  }

  public void setText(String t) {
    text = t;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String d) {
    description = d;
  }

  public char getExpandKey() {
    return expandKey;
  }

  public void setExpandKey(char k) {
    expandKey = k;
  }

  public String getGroup() {
    return group;
  }

  public void setGroup(String group) {
    this.group = group;
  }
}
