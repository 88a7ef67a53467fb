package com.intellij.ide;

import com.intellij.application.ComponentSetup;
import com.intellij.editor.TextAttributes;
import com.intellij.lexer.MultiStateLexer;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.w3c.dom.Node;

/**
 * Colours of the syntax highlighters. Every public TextAttributes field is one entry of the "Colors &
 * Fonts" page and is saved with the settings. The highlighters read per-token tables that commit()
 * fills from the fields; the tables keep their identity, so a commit reaches every open editor.
 */
public class HighlighterSettings implements DOMExternalizable, Cloneable {
  public TextAttributes TEXT = new TextAttributes(Color.black, null, null, Font.PLAIN);
  public TextAttributes BAD_CHARACTER = new TextAttributes(Color.red, null, null, Font.PLAIN);

  public TextAttributes JAVA_COMMENT = new TextAttributes(new Color(0x80, 0x80, 0x80), null, null, Font.ITALIC);
  public TextAttributes JAVA_KEYWORD = new TextAttributes(new Color(0x00, 0x00, 0x80), null, null, Font.BOLD);
  public TextAttributes JAVA_NUMBER = new TextAttributes(new Color(0x00, 0x00, 0xff), null, null, Font.PLAIN);
  public TextAttributes JAVA_STRING = new TextAttributes(new Color(0x00, 0x80, 0x00), null, null, Font.BOLD);

  public TextAttributes HTML_XML_COMMENT = new TextAttributes(new Color(0x80, 0x80, 0x80), null, null, Font.ITALIC);
  public TextAttributes HTML_XML_TAG_BACKGROUND = new TextAttributes(null, new Color(0xef, 0xef, 0xef), null, Font.PLAIN);
  public TextAttributes HTML_XML_TAG_NAME = new TextAttributes(new Color(0x00, 0x00, 0x80), null, null, Font.BOLD);
  public TextAttributes HTML_XML_ATTRIBUTE_NAME = new TextAttributes(new Color(0x00, 0x00, 0xff), null, null, Font.PLAIN);
  public TextAttributes HTML_XML_ATTRIBUTE_VALUE = new TextAttributes(new Color(0x00, 0x80, 0x00), null, null, Font.BOLD);

  public TextAttributes JSP_COMMENT = new TextAttributes(new Color(0x80, 0x80, 0x80), null, null, Font.ITALIC);
  public TextAttributes JSP_SCRIPTING_BACKGROUND = new TextAttributes(null, new Color(0xf7, 0xf7, 0xe0), null, Font.PLAIN);
  public TextAttributes JSP_DIRECTIVE_BACKGROUND = new TextAttributes(null, new Color(0xe0, 0xf0, 0xe0), null, Font.PLAIN);
  public TextAttributes JSP_ACTION_BACKGROUND = new TextAttributes(null, new Color(0xe0, 0xe8, 0xf7), null, Font.PLAIN);
  public TextAttributes JSP_DIRECTIVE_NAME = new TextAttributes(new Color(0x00, 0x00, 0x80), null, null, Font.BOLD);
  public TextAttributes JSP_ACTION_NAME = new TextAttributes(new Color(0x00, 0x00, 0x80), null, null, Font.BOLD);
  public TextAttributes JSP_ATTRIBUTE_NAME = new TextAttributes(new Color(0x00, 0x00, 0xff), null, null, Font.PLAIN);
  public TextAttributes JSP_ATTRIBUTE_VALUE = new TextAttributes(new Color(0x00, 0x80, 0x00), null, null, Font.BOLD);

  private static final int JAVA_TOKEN_TYPES = 108;

  private TextAttributes[] javaAttributes = newTable(JAVA_TOKEN_TYPES);
  private TextAttributes[] htmlAttributes = newTable(16);
  private TextAttributes[] xmlAttributes = newTable(16);
  private TextAttributes[] jspAttributes = newTable(MultiStateLexer.DEFAULT_OFFSET + 16);

  public HighlighterSettings() {
    commit();
  }

  TextAttributes[] getJavaAttributes() {
    return javaAttributes;
  }

  TextAttributes[] getHtmlAttributes() {
    return htmlAttributes;
  }

  TextAttributes[] getXmlAttributes() {
    return xmlAttributes;
  }

  TextAttributes[] getJspAttributes() {
    return jspAttributes;
  }

  /**
   * Refills the token tables from the fields.
   */
  public void commit() {
    fillJava(javaAttributes, 0);
    fillMarkup(htmlAttributes, 0);
    fillMarkup(xmlAttributes, 0);
    // bad characters of the XML lexer
    xmlAttributes[12].copyFrom(BAD_CHARACTER);

    // JSP: the outer tokens, then Java scripting and HTML text at their offsets
    for (int i = 0; i < jspAttributes.length; i++) jspAttributes[i].copyFrom(TEXT);
    jspAttributes[2].copyFrom(JSP_COMMENT);
    for (int i = 3; i <= 7; i++) jspAttributes[i].copyFrom(JSP_SCRIPTING_BACKGROUND);
    for (int i = 10; i <= 16; i++) jspAttributes[i].copyFrom(JSP_DIRECTIVE_BACKGROUND);
    jspAttributes[13].copyFrom(merge(JSP_DIRECTIVE_NAME, JSP_DIRECTIVE_BACKGROUND));
    jspAttributes[14].copyFrom(merge(JSP_ATTRIBUTE_NAME, JSP_DIRECTIVE_BACKGROUND));
    jspAttributes[15].copyFrom(merge(JSP_ATTRIBUTE_VALUE, JSP_DIRECTIVE_BACKGROUND));
    for (int i = 17; i <= 24; i++) jspAttributes[i].copyFrom(JSP_ACTION_BACKGROUND);
    jspAttributes[21].copyFrom(merge(JSP_ACTION_NAME, JSP_ACTION_BACKGROUND));
    jspAttributes[22].copyFrom(merge(JSP_ATTRIBUTE_NAME, JSP_ACTION_BACKGROUND));
    jspAttributes[23].copyFrom(merge(JSP_ATTRIBUTE_VALUE, JSP_ACTION_BACKGROUND));
    fillJava(jspAttributes, MultiStateLexer.SECONDARY_OFFSET);
    for (int i = MultiStateLexer.SECONDARY_OFFSET; i < MultiStateLexer.SECONDARY_OFFSET + JAVA_TOKEN_TYPES; i++) {
      jspAttributes[i].copyFrom(merge(jspAttributes[i], JSP_SCRIPTING_BACKGROUND));
    }
    fillMarkup(jspAttributes, MultiStateLexer.TABLE_OFFSET);
  }

  /**
   * Java token types as the Java lexer gives them: 3 to 5 comments, 6 to 9 numbers, 10 and 11
   * character and string literals, 12 and 13 the boolean and null literals, 14 to 60 keywords and
   * 107 any other character. Entry offset + type of the table is set.
   */
  private void fillJava(TextAttributes[] table, int offset) {
    for (int type = 0; type < JAVA_TOKEN_TYPES; type++) {
      TextAttributes attributes = TEXT;
      if (type >= 3 && type <= 5) attributes = JAVA_COMMENT;
      else if (type >= 6 && type <= 9) attributes = JAVA_NUMBER;
      else if (type == 10 || type == 11) attributes = JAVA_STRING;
      else if (type >= 12 && type <= 60) attributes = JAVA_KEYWORD;
      else if (type == 107) attributes = BAD_CHARACTER;
      table[offset + type].copyFrom(attributes);
    }
  }

  /**
   * Token types of the HTML and XML lexers: 1 to 4 and 8 and 10 are tag punctuation and blanks, 5
   * the tag name, 6 the attribute name, 7 the value, 9 text and 11 a comment.
   */
  private void fillMarkup(TextAttributes[] table, int offset) {
    for (int i = 0; i < 12; i++) table[offset + i].copyFrom(TEXT);
    table[offset + 1].copyFrom(merge(TEXT, HTML_XML_TAG_BACKGROUND));
    table[offset + 2].copyFrom(merge(TEXT, HTML_XML_TAG_BACKGROUND));
    table[offset + 3].copyFrom(merge(TEXT, HTML_XML_TAG_BACKGROUND));
    table[offset + 4].copyFrom(merge(TEXT, HTML_XML_TAG_BACKGROUND));
    table[offset + 5].copyFrom(merge(HTML_XML_TAG_NAME, HTML_XML_TAG_BACKGROUND));
    table[offset + 6].copyFrom(merge(HTML_XML_ATTRIBUTE_NAME, HTML_XML_TAG_BACKGROUND));
    table[offset + 7].copyFrom(merge(HTML_XML_ATTRIBUTE_VALUE, HTML_XML_TAG_BACKGROUND));
    table[offset + 8].copyFrom(merge(TEXT, HTML_XML_TAG_BACKGROUND));
    table[offset + 10].copyFrom(merge(TEXT, HTML_XML_TAG_BACKGROUND));
    table[offset + 11].copyFrom(HTML_XML_COMMENT);
  }

  /**
   * The attributes, with the background of background where they have none of their own.
   */
  private static TextAttributes merge(TextAttributes attributes, TextAttributes background) {
    TextAttributes result = (TextAttributes)attributes.clone();
    if (result.getBackground() == null) result.setBackground(background.getBackground());
    return result;
  }

  private static TextAttributes[] newTable(int size) {
    TextAttributes[] table = new TextAttributes[size];
    for (int i = 0; i < size; i++) table[i] = new TextAttributes();
    return table;
  }

  /**
   * Copies the values of every public TextAttributes field into this one's own objects, so holders
   * of those objects see the new values. The tables change only on commit().
   */
  public void copyFrom(HighlighterSettings settings) {
    Field[] fields = getAttributeFields();
    try {
      for (int i = 0; i < fields.length; i++) {
        ((TextAttributes)fields[i].get(this)).copyFrom((TextAttributes)fields[i].get(settings));
      }
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }

  /**
   * A copy with its own attribute objects and tables.
   */
  public Object clone() {
    HighlighterSettings settings = new HighlighterSettings();
    settings.copyFrom(this);
    settings.commit();
    return settings;
  }

  private static Field[] getAttributeFields() {
    Field[] fields = HighlighterSettings.class.getDeclaredFields();
    int count = 0;
    Field[] result = new Field[fields.length];
    for (int i = 0; i < fields.length; i++) {
      int modifiers = fields[i].getModifiers();
      if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && fields[i].getType() == TextAttributes.class) {
        result[count++] = fields[i];
      }
    }
    Field[] attributeFields = new Field[count];
    System.arraycopy(result, 0, attributeFields, 0, count);
    return attributeFields;
  }

  /**
   * A missing or empty entry keeps the default; the tables follow what was read.
   */
  public void readExternal(Node element) throws OptionFormatException {
    HighlighterSettings read = new HighlighterSettings();
    new DomFieldSerializer(read).readExternal(element);
    Field[] fields = getAttributeFields();
    try {
      for (int i = 0; i < fields.length; i++) {
        TextAttributes attributes = (TextAttributes)fields[i].get(read);
        if (attributes != null) ((TextAttributes)fields[i].get(this)).copyFrom(attributes);
      }
    }
    catch (IllegalAccessException e) {
      throw new OptionFormatException();
    }
    commit();
  }

  public void writeExternal(Node element) throws UtilException {
    new DomFieldSerializer(this).writeExternal(element);
  }

  public static class HighlighterSettingsSetup implements ComponentSetup {
    public Class getComponentClass() {
      return HighlighterSettings.class;
    }

    public Object createComponent() {
      return new HighlighterSettings();
    }
  }
}
