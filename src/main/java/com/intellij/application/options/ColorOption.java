/*
 * Base for the entries in the color options list. Each entry is itself a TextAttributes that the
 * editing UI reads and writes, while subclasses reach the real color source through
 * getForeground2, getBackground2 and getEffectColor. The final setters update the inherited value
 * and forward it to the source only while that color's enabled flag is on; otherwise they forward
 * null. initializeColors seeds the flags and inherited values from the source, and subclasses call
 * it at the end of their constructors, once their own fields are set. Toggling a flag forwards the
 * inherited color again, so a disabled color is kept and can be restored.
 */
package com.intellij.application.options;

import com.intellij.editor.TextAttributes;

import java.awt.Color;

/**
 * A TextAttributes that mirrors another color source. Its foreground maps to getForeground2, its
 * background to getBackground2, and its underscored color to getEffectColor. Each pair has its own
 * enabled flag.
 */
public abstract class ColorOption extends TextAttributes {
  private String name;
  /**
   * When a flag is false, the matching setter still stores the color locally but sends null to the
   * source.
   */
  private boolean hasForeground;
  private boolean hasBackground;
  private boolean hasEffect;
  public ColorOption(String name){
    this.name = name;
  }

  public String toString() {  return name; }

  public String getName() {   return name; }

  public abstract int getFontType();

  public abstract void setFontType(int type);

  /**
   * Defaults let the UI edit everything; ColorPairOption overrides these to lock the font type and
   * effect and to block slots that have no accessor.
   */
  public boolean isFontTypeEditable() { return true;}

  public abstract Color getEffectColor();

  public abstract void setEffectColor(Color color);

  public abstract Color getForeground2();

  public abstract void setForeground2(Color color);

  public abstract Color getBackground2();

  public abstract void setBackground2(Color color);

  public boolean isSecondaryEditable() {return true;}

  public boolean isPrimaryEditable() {return true;}

  public boolean isEffectEditable() {return true;}

  /**
   * Does nothing by default; ModifiableAttributesOption overrides it to copy its edited clone
   * back.
   */
  public void commitChanges() {}

  /**
   * The super setters are used so that setup does not write back to the source. Example: a source
   * whose background is null leaves hasBackground false, so later setBackground calls pass null to
   * the source.
   */
  protected void initializeColors() {
    hasForeground = getForeground2() != null;
    hasBackground = getBackground2() != null;
    hasEffect = getEffectColor() != null;
    super.setForeground(getForeground2());
    super.setBackground(getBackground2());
    super.setUnderscoredColor(getEffectColor());
  }

  public final void setForeground(Color color){
    super.setForeground(color);
    if (hasForeground) setForeground2(color); else setForeground2(null);
  }

  public final void setBackground(Color color) {
    super.setBackground(color);
    if (hasBackground) setBackground2(color); else setBackground2(null);
  }

  public final void setUnderscoredColor(Color color) {
    super.setUnderscoredColor(color);
    if (hasEffect) setEffectColor(color); else setEffectColor(null);
  }

  public boolean isForegroundEnabled(){ return hasForeground;}

  public boolean isBackgroundEnabled() { return hasBackground; }

  public boolean isEffectEnabled() { return hasEffect; }

  /**
   * Example: with hasForeground false, setForeground(red) keeps red in TextAttributes and sends
   * null to the source. Calling setForegroundEnabled(true) then reads red back through
   * getForeground, which is not overridden here, and sends it to the source.
   */
  public final void setForegroundEnabled(boolean enabled){
    hasForeground = enabled;
    setForeground(getForeground());
  }

  public final void setBackgroundEnabled(boolean enabled){
    hasBackground = enabled;
    setBackground(getBackground());
  }

  public final void setEffectEnabled(boolean enabled){
    hasEffect = enabled;
    setUnderscoredColor(getUnderscoredColor());
  }
}
