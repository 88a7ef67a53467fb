/*
 * Holds foreground, background and underscore colours plus a Font style for a run of text. It
 * takes part in DOM serialisation as a DomFieldSerializer, and each constructor sets the
 * serializer's target to this object. The getters and setters just read and write the four public
 * fields. An instance counts as empty when all three colours are null and the style is Font.PLAIN,
 * which is the state the no-argument constructor leaves.
 */
package com.intellij.editor;

import com.intellij.util.DomFieldSerializer;

import java.awt.Color;
import java.awt.Font;

public class TextAttributes extends DomFieldSerializer implements Cloneable{
  public TextAttributes() {
    setTarget(this);
  }

  public TextAttributes(Color foreground,
                        Color background,
                        Color underscoredColor,
                        int fontType) {
    setTarget(this);

    FOREGROUND = foreground;
    BACKGROUND = background;
    UNDERSCORED_COLOR = underscoredColor;
    FONT_TYPE = fontType;
  }

  public boolean isEmpty () {
    return FOREGROUND == null
      && BACKGROUND == null
      && UNDERSCORED_COLOR == null
      && FONT_TYPE == Font.PLAIN;
  }

  public Color getForeground() {
    return FOREGROUND;
  }

  public Color getBackground() {
    return BACKGROUND;
  }

  public Color getUnderscoredColor() {
    return UNDERSCORED_COLOR;
  }

  public int getFontType() {
    return FONT_TYPE;
  }

  public void setForeground(Color foreground) {
    FOREGROUND = foreground;
  }

  public void setBackground(Color background) {
    BACKGROUND = background;
  }

  public void setFontType(int type) {
    FONT_TYPE = type;
  }

  public void setUnderscoredColor(Color underscoredColor) {
    UNDERSCORED_COLOR = underscoredColor;
  }

  /**
   * Builds a new instance through the constructor and copies the four fields, so the Color objects
   * are shared with this one rather than duplicated.
   */
  public Object clone() {
    TextAttributes attributes = new TextAttributes();
    attributes.copyFrom(this);
    return attributes;
  }

  /**
   * Only these four fields are copied. Any other state inherited from DomFieldSerializer keeps its
   * current value.
   */
  public void copyFrom(TextAttributes newAttributes) {
    FOREGROUND       = newAttributes.FOREGROUND;
    BACKGROUND       = newAttributes.BACKGROUND;
    UNDERSCORED_COLOR = newAttributes.UNDERSCORED_COLOR;
    FONT_TYPE         = newAttributes.FONT_TYPE;
  }

  public Color FOREGROUND = null;
  public Color BACKGROUND = null;
  public Color UNDERSCORED_COLOR = null;
  public int     FONT_TYPE = Font.PLAIN;
}
