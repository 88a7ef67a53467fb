/*
 * Keeps the editor's display and behaviour preferences and turns the font size into four cached
 * Fonts. Most values live in the public OptionSet, which DomFieldSerializer reads from and writes
 * to a DOM node. additionalLines, tabSize and lineNumbersShown are fields outside it, so
 * readExternal and writeExternal do not carry them. The fonts are rebuilt whenever the size may
 * have changed: after reading, in setEditorFontSize and in copyFrom. getInstance returns the copy
 * held by the ComponentRegistry.
 */
package com.intellij.editor;

import com.intellij.application.ComponentRegistry;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Node;

public class EditorSettings implements DOMExternalizable {
  /**
   * copyFrom replaces this object rather than changing it, so a reference taken to the old
   * OptionSet no longer follows these settings.
   */
  private OptionSet options = new OptionSet();

  private int additionalLines;
  private int tabSize;
  private boolean lineNumbersShown;

  /**
   * String choices for the strip-trailing-spaces option. setStripTrailingSpaces does not check its
   * argument against them.
   */
  public static final String STRIP_NONE = "None";
  public static final String STRIP_CHANGED = "Changed";
  public static final String STRIP_WHOLE = "Whole";

  /**
   * Static, so every instance shares one family. The four fonts differ only in style.
   */
  private static String fontFamily = "Courier";
  /**
   * All four stay null until updateFonts first runs.
   */
  private Font plainFont;
  private Font boldFont;
  private Font italicFont;
  private Font boldItalicFont;

  public void readExternal(Node element) throws OptionFormatException {
    new DomFieldSerializer(options).readExternal(element);
    // Without this, fonts that were already built would keep the old size until setEditorFontSize
    // is called.
    updateFonts();
  }

  public void writeExternal(Node element) throws UtilException {
    new DomFieldSerializer(options).writeExternal(element);
  }

  /**
   * The cast throws if the registered component is not an EditorSettings.
   */
  public static EditorSettings getInstance() {
    return (EditorSettings) ComponentRegistry.getInstance().getComponent(
      EditorSettings.class);
  }

  public int getAdditionalLines() {
    return additionalLines;
  }

  public void setAdditionalLines(int i) {
    additionalLines = i;
  }

  public boolean isLineNumbersShown() {
    return lineNumbersShown;
  }

  public void setLineNumbersShown(boolean b) {
    lineNumbersShown = b;
  }

  public int getTabSize() {
    return tabSize;
  }

  public void setTabSize(int tabSize) {
    this.tabSize = tabSize;
  }

  public Color getBackground() {
    return options.BACKGROUND;
  }

  public void setBackground(Color color) {
    options.BACKGROUND = color;
  }

  public Color getSelectionBackground() {
    return options.SELECTION_BACKGROUND;
  }

  public void setSelectionBackground(Color selectionBGColor) {
    this.options.SELECTION_BACKGROUND = selectionBGColor;
  }

  public Color getSelectionForeground() {
    return options.SELECTION_FOREGROUND;
  }

  public void setSelectionForeground(Color selectionFGColor) {
    this.options.SELECTION_FOREGROUND = selectionFGColor;
  }

  public boolean isRightMarginShown() {
    return options.IS_RIGHT_MARGIN_SHOWN;
  }

  public void setRightMarginShown(boolean val) {
    options.IS_RIGHT_MARGIN_SHOWN = val;
  }

  public Color getRightMarginColor() {
    return options.RIGHT_MARGIN_COLOR;
  }

  public void setRightMarginColor(Color rightMarginColor) {
    options.RIGHT_MARGIN_COLOR = rightMarginColor;
  }

  public int getRightMargin() {
    return options.RIGHT_MARGIN;
  }

  public void setRightMargin(int val) {
    options.RIGHT_MARGIN = val;
  }

  public boolean isSmartHome() {
    return options.SMART_HOME;
  }

  public void setSmartHome(boolean val) {
    options.SMART_HOME = val;
  }

  public int getEditorFontSize() {
    return options.EDITOR_FONT_SIZE;
  }

  public void setEditorFontSize(int editorFontSize) {
    this.options.EDITOR_FONT_SIZE = editorFontSize;
    updateFonts();
  }

  /**
   * Recreates all four fonts together, so they always share one size. A fresh OptionSet has
   * EDITOR_FONT_SIZE 0, so fonts built before any read or set have size 0.
   */
  private void updateFonts() {
    plainFont = new Font(fontFamily, Font.PLAIN, options.EDITOR_FONT_SIZE);
    boldFont = new Font(fontFamily, Font.BOLD, options.EDITOR_FONT_SIZE);
    italicFont = new Font(fontFamily, Font.ITALIC, options.EDITOR_FONT_SIZE);
    // Style flags combine by bitwise OR, so this font is both italic and bold.
    boldItalicFont = new Font(fontFamily, Font.ITALIC | Font.BOLD,
                              options.EDITOR_FONT_SIZE);
  }

  public Font getPlainFont() {
    // Each of the four getters builds all fonts on first use if none were built yet. After that, a
    // font changes only when updateFonts runs again.
    if (plainFont == null)
      updateFonts();

    return plainFont;
  }

  public Font getBoldFont() {
    if (boldFont == null)
      updateFonts();

    return boldFont;
  }

  public Font getItalicFont() {
    if (italicFont == null)
      updateFonts();

    return italicFont;
  }

  public Font getBoldItalicFont() {
    if (boldItalicFont == null)
      updateFonts();

    return boldItalicFont;
  }

  public boolean isCaretBlinking() {
    return options.IS_CARET_BLINKING;
  }

  public void setCaretBlinking(boolean blinking) {
    options.IS_CARET_BLINKING = blinking;
  }

  public int getCaretBlinkingPeriod() {
    return options.CARET_BLINKING_PERIOD;
  }

  public void setCaretBlinkingPeriod(int blinkingPeriod) {
    this.options.CARET_BLINKING_PERIOD = blinkingPeriod;
  }

  public Color getCaretRowColor() {
    return options.CARET_ROW_COLOR;
  }

  public void setCaretRowColor(Color caretRowColor) {
    this.options.CARET_ROW_COLOR = caretRowColor;
  }

  public Color getCaretColor() {
    return options.CARET_COLOR;
  }

  public void setCaretColor(Color caretColor) {
    this.options.CARET_COLOR = caretColor;
  }

  public String getStripTrailingSpaces() {
    return options.STRIP_TRAILING_SPACES;
  }

  public void setStripTrailingSpaces(String stripTrailingSpaces) {
    this.options.STRIP_TRAILING_SPACES = stripTrailingSpaces;
  }

  public TextAttributes getSearchResultAttributes() {
    return options.SEARCH_RESULT_ATTRIBUTES;
  }

  public void setSearchResultAttributes(TextAttributes attributes) {
    options.SEARCH_RESULT_ATTRIBUTES = attributes;
  }

  public void copyFrom(EditorSettings source) {
    // The clone is shallow, so Color and TextAttributes objects are shared with source.
    // Changing SEARCH_RESULT_ATTRIBUTES in place affects both.
    options = (OptionSet) source.options.clone();
    // These three live outside OptionSet, so the clone above does not carry them and they are
    // copied one by one.
    additionalLines = source.additionalLines;
    tabSize = source.tabSize;
    lineNumbersShown = source.lineNumbersShown;
    // The copied OptionSet may hold a different font size.
    updateFonts();
  }

  /**
   * These public fields are what DomFieldSerializer is given in readExternal and writeExternal.
   * Each starts at the Java default (null, false or 0) until it is read or set.
   */
  public static class OptionSet implements Cloneable {
    public String STRIP_TRAILING_SPACES;
    public boolean IS_CARET_BLINKING;
    public int CARET_BLINKING_PERIOD;
    public Color CARET_ROW_COLOR;
    public Color CARET_COLOR;
    public int EDITOR_FONT_SIZE;
    public boolean IS_RIGHT_MARGIN_SHOWN;
    public int RIGHT_MARGIN;
    public Color RIGHT_MARGIN_COLOR;
    public Color BACKGROUND;
    public Color SELECTION_BACKGROUND;
    public Color SELECTION_FOREGROUND;
    public TextAttributes SEARCH_RESULT_ATTRIBUTES;
    public boolean SMART_HOME;


    

    public Object clone() {
      try {
        return super.clone();
      }
      catch (CloneNotSupportedException e) {
        // The class implements Cloneable, so super.clone does not throw here. This branch only
        // satisfies the checked exception.
        return null;
      }
    }
  }
}
