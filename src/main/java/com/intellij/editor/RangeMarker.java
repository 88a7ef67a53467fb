package com.intellij.editor;

import java.awt.Color;

/**
 * A Bounded range that also carries user data, a colour, attributes, a line and a painter.
 */
public interface RangeMarker extends Bounded {
  void setUserData(Object data);

  Object getUserData();

  void setColor(Color color);

  Color getColor();

  void setAttributes(TextAttributes attributes);

  TextAttributes getAttributes();

  int getLine();

  void setRenderer(Painter painter);

  Painter getRenderer();
}
