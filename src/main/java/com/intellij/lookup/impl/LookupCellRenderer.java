/*
 * Renders each lookup list entry as one row of four labels: the part of the name matching the
 * typed prefix, the rest of the name, a method's formatted signature as a tail, and a type name on
 * the right. getListCellRendererComponent refills and recolours the same four labels and the same
 * panel for every row, so nothing from an earlier row survives the next call. Text comes from the
 * PSI element an item wraps and is read inside psiManager read actions, with invalid elements
 * reported through LookupLog and left blank. measureTextLength gives a character count for a row,
 * which drives both tail truncation and computeNameWidth's conversion of the longest row into a
 * pixel width.
 */
package com.intellij.lookup.impl;

import com.intellij.ide.Log;
import com.intellij.lookup.LookupItem;
import com.intellij.psi.FormatUtil;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiKeywords;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class LookupCellRenderer implements ListCellRenderer {
  private static final Icon emptyIcon = IconLoader.loadIcon("/nodes/emptyNode.gif");
  private static final Font plainFont = new Font("Courier", Font.PLAIN, 12);
  private static final Font boldFont = new Font("Courier", Font.BOLD, 12);

  /**
   * Width of the placeholder icon; getIcon falls back to emptyIcon, so an element without its own
   * icon still takes this icon's space in the row.
   */
  public static final int emptyIconWidth = emptyIcon.getIconWidth();
  public static final Color background = new Color(235, 244, 254);
  private static final Color foreground = Color.black;
  private static final Color selectedBackground = new Color(0, 82, 164);
  private static final Color selectedForeground = Color.white;
  private static final Color typeForeground = new Color(176, 0, 176);
  private static final Color selectedTypeForeground = new Color(0xF9ECCC);

  /**
   * Equal to the normal foreground, so items marked EMPTY_ITEM keep black text even on the
   * selected background.
   */
  private static final Color highlightForeground = foreground;

  /**
   * Cap, in characters, on a row's measured text: longer rows get their tail cut, and
   * computeNameWidth never measures more than this many characters.
   */
  private static final int maxTextLength = 70;

  private LookupPopup lookup;
  private PsiManager psiManager;

  private JLabel prefixLabel;
  private JLabel nameLabel;
  private JLabel tailLabel;
  private JLabel typeLabel;

  private JPanel panel;

  /**
   * Builds the shared labels and layout once; the lookup must already hold its PsiManager, because
   * every later text lookup runs a read action through it.
   */
  public LookupCellRenderer (LookupPopup lookup) {
    this.lookup = lookup;
    psiManager = this.lookup.getPsiManager();

    prefixLabel = new JLabel("", SwingConstants.LEFT);
    // Each label is made opaque, since a non-opaque JLabel does not paint the per-row background
    // set in getListCellRendererComponent.
    prefixLabel.setOpaque(true);
    nameLabel = new JLabel("", SwingConstants.LEFT);
    nameLabel.setOpaque(true);
    tailLabel = new JLabel("", SwingConstants.LEFT);
    tailLabel.setOpaque(true);
    typeLabel = new JLabel("", SwingConstants.LEFT);
    typeLabel.setOpaque(true);

    // The prefix sits at the far left; name, tail and type share the centre, with the name on the
    // left, the tail taking the leftover space and the type pushed to the right edge.
    panel = new JPanel(new BorderLayout());
    panel.add(prefixLabel, BorderLayout.WEST);
    JPanel nameAndTailPanel = new JPanel(new BorderLayout());
    panel.add(nameAndTailPanel, BorderLayout.CENTER);
    nameAndTailPanel.add(nameLabel, BorderLayout.WEST);
    nameAndTailPanel.add(tailLabel, BorderLayout.CENTER);
    nameAndTailPanel.add(typeLabel, BorderLayout.EAST);
  }

  /**
   * Every list value must be a LookupItem, or the cast fails; the returned panel is the one shared
   * instance, filled afresh for this row.
   */
  public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    LookupItem item = (LookupItem)value;

    JComponent prefixCell = buildPrefixLabel(item);
    JComponent nameCell = buildNameLabel(item);
    JComponent tailCell = buildTailLabel(item);
    JComponent typeCell = buildTypeLabel(item);

    Color background = isSelected? selectedBackground : LookupCellRenderer.background;
    Color foreground = isSelected? selectedForeground : LookupCellRenderer.foreground;
    // EMPTY_ITEM affects only the name, tail and type colours; the prefix keeps its own colours
    // below.
    if (item.getUserData(LookupPopup.EMPTY_ITEM) != null) {
      foreground = highlightForeground;
    }
    prefixCell.setBackground(background);
    nameCell.setBackground(background);
    tailCell.setBackground(background);
    typeCell.setBackground(background);
    // The prefix is drawn in the type colours rather than the plain foreground, switching to the
    // lighter variant on a selected row.
    prefixCell.setForeground(isSelected? selectedTypeForeground : typeForeground);
    nameCell.setForeground(foreground);
    tailCell.setForeground(foreground);
    typeCell.setForeground(foreground);

    return panel;
  }

  /**
   * Shows only the typed prefix, and the element's icon, when the element's text starts with a
   * non-empty prefix; otherwise this label is blank and iconless, and buildNameLabel carries the
   * icon instead.
   */
  private JLabel buildPrefixLabel (LookupItem item) {
    Object object = item.getObject();
    String prefix = lookup.getPrefix();
    String name = getElementText(object);
    Icon icon;
    // Example: prefix "get" with name "getValue" gives this label "get" with the icon and the name
    // label "Value" without one; with prefix "set" this label is empty and the name label shows
    // "getValue" with the icon.
    if ((prefix.length() > 0) && name != null && name.startsWith(prefix)) {
      name = prefix;
      icon = getIcon(object);
    } else {
      name = "";
      icon = null;
    }

    // Highlighted items, keywords and expressions are bold; the name label uses the same test, so
    // both halves of the name match.
    boolean isImportant = item.getUserData(LookupItem.HIGHLIGHTED) != null || object instanceof PsiKeywords || object instanceof PsiExpression;
    Font font = isImportant ? boldFont : plainFont;

    JLabel label = prefixLabel;
    label.setText(name);
    label.setIcon(icon);
    label.setFont(font);

    return label;
  }

  /**
   * Complement of buildPrefixLabel under the same match test: strips the prefix when it matches,
   * and otherwise shows the whole text together with the icon.
   */
  private JLabel buildNameLabel (LookupItem item) {
    Object object = item.getObject();
    String prefix = lookup.getPrefix();
    String name = getElementText(object);
    Icon icon;
    if ((prefix.length() > 0) && name != null && name.startsWith(prefix)) {
      name = name.substring(prefix.length());
      icon = null;
    } else {
      icon = getIcon(object);
    }

    boolean isImportant = item.getUserData(LookupItem.HIGHLIGHTED) != null || object instanceof PsiKeywords || object instanceof PsiExpression;
    Font font = isImportant ? boldFont : plainFont;

    JLabel label = nameLabel;
    label.setText(name);
    label.setIcon(icon);
    label.setFont(font);

    return label;
  }

  /**
   * Only methods get a tail; any other item, or an invalid method, leaves this label empty.
   */
  private JLabel buildTailLabel (final LookupItem item) {
    Object object = item.getObject();

    final String[] text = new String[1];
    if (object instanceof PsiNode) {
      final PsiNode element = (PsiNode)object;
      psiManager.runReadAction(new Runnable() {
        public void run() {
          // An invalid element is reported and left without text rather than read.
          if (!element.isValid()) {
            LookupLog.reportError("Invalid element:"+element, false);
            return;
          }
          if (element instanceof PsiMethod) {
            PsiMethod method = (PsiMethod)element;
            text[0] = FormatUtil.formatMethod(method, 256, 3);
          }
        }
      });
    }

    JLabel label = tailLabel;

    if (text[0] != null) {
      String tailText = text[0];

      final int[] length = new int[1];
      // The row length is measured in a second read action, after the tail text was read.
      psiManager.runReadAction(new Runnable() {
        public void run() {
          length[0] = measureTextLength(item);
        }
      });

      // shorten the tail so that the whole row stays within maxTextLength
      int overflow = length[0] - maxTextLength;
      // Example: a 20-character tail with overflow 5 gives cutSize 5, keeps the first 12
      // characters and appends "...", so 15 remain; the result never drops below 7 characters,
      // that is 4 kept characters plus "...".
      if (overflow > 0 && tailText.length() >= 7) {
        int cutSize = Math.min(overflow, tailText.length() - 7);
        tailText = tailText.substring(0, tailText.length() - cutSize - 3) + "...";
      }
      label.setText(tailText);
    }
    else {
      label.setText("");
    }

    label.setFont(plainFont);

    return label;
  }

  /**
   * Chooses the right-hand text: an explicit TYPE from the item wins, then a method's return type
   * (none for constructors), a type holder's return type, or an expression's type element.
   */
  private JLabel buildTypeLabel (LookupItem item) {
    Object object = item.getObject();
    final String[] text = new String[1];
    PsiTypeElement type = (PsiTypeElement)item.getUserData(LookupItem.TYPE);
    if (type != null) {
      text[0] = type.getName();
    }
    else if (object instanceof PsiNode) {
      final PsiNode element = (PsiNode)object;
      psiManager.runReadAction(new Runnable() {
        public void run() {
          if (!element.isValid()) {
            LookupLog.reportError("Invalid element:"+element, false);
            return;
          }
          if (element instanceof PsiMethod) {
            PsiMethod method = (PsiMethod)element;
            if (!method.isConstructor()) text[0] = method.getReturnTypeElement().getName();
          } else if (element instanceof PsiTypeHolder){
            PsiTypeHolder holder = (PsiTypeHolder)element;
            text[0] = holder.getReturnType().getName();
          } else if (element instanceof PsiExpression) {
            PsiNode typeElement = ((PsiExpression)element).getTypeElement();
            if (typeElement != null) text[0] = typeElement.getName();
          }
        }
      });
    }

    JLabel label = typeLabel;
    // The trailing space keeps the type off the right edge and is counted as the +1 in
    // measureTextLength.
    label.setText((text[0] != null) ? text[0] + " " : "");
    label.setFont(plainFont);

    return label;
  }

  /**
   * Returns the text matched against the prefix and shown as the name; the first matching
   * instanceof branch wins, so the order decides which text an element of several of these types
   * gets. Returns null for an invalid element, an anonymous class, or a PSI node of none of these
   * kinds.
   */
  private String getElementText (Object object) {
    final String[] name = new String[1];
    if (object instanceof PsiNode) {
      final PsiNode element = (PsiNode)object;
      psiManager.runReadAction(
        new Runnable() {
          public void run () {
            if (!element.isValid()) {
              LookupLog.reportError("Invalid element:"+element, false);
              return;
            }
            if (element instanceof PsiMethod) {
              PsiMethod method = (PsiMethod)element;
              name[0] = method.getNameIdentifier().getName();
            }
            else if (element instanceof PsiField) {
              PsiField field = (PsiField)element;
              // For a field the text is the name of getTypeName(), and measureTextLength counts
              // the same node.
              name[0] = field.getTypeName().getName();
            }
            else if (element instanceof PsiTypeHolder) {
              PsiTypeHolder holder = (PsiTypeHolder)element;
              name[0] = holder.getTypeName().getName();
            }
            else if (element instanceof PsiClassLike) {
              PsiClassLike aClass = (PsiClassLike)element;
              if (!(aClass instanceof PsiAnonymousClass)) {
                name[0] = aClass.getNameIdentifier().getName();
              }
            }
            else if (element instanceof PsiNamedNode) {
              PsiNamedNode named = (PsiNamedNode)element;
              name[0] = named.getNameValue();
            }
            else if (element instanceof PsiKeywords) {
              name[0] = element.getName();
            }
            else if (element instanceof PsiExpression) {
              name[0] = element.getName();
            }
          }
        }
      );
    }
    else {
      // Non-PSI objects fall back to toString; a null object would fail here.
      name[0] = object.toString();
    }
    return name[0];
  }

  /**
   * Keywords and expressions never look up an icon; every path ends with a non-null icon because
   * of the emptyIcon fallback.
   */
  private Icon getIcon (Object object) {
    final Icon[] icon = new Icon[1];
    if (object instanceof PsiNode) {
      final PsiNode element = (PsiNode)object;
      if (!(element instanceof PsiKeywords) && !(element instanceof PsiExpression)) {
        psiManager.runReadAction(new Runnable() {
          public void run() {
            if (!element.isValid()) {
              LookupLog.reportError("Invalid element:"+element, false);
              return;
            }
            icon[0] = Log.getIcon(element, false);
          }
        });
      }
    }
    if (icon[0] == null) icon[0] = emptyIcon;
    return icon[0];
  }

  /**
   * Takes the largest measured row length over all items inside one read action, capped at
   * maxTextLength; an empty array gives 0, leaving a width from the icon alone.
   */
  public int computeNameWidth (final LookupItem[] items) {
    final int[] length = new int[1];
    psiManager.runReadAction(new Runnable() {
      public void run () {
        int maxLength = 0;
        for (int i = 0; i < items.length; i++) {
          LookupItem item = items[i];
          int len = measureTextLength(item);
          maxLength = Math.max(maxLength, len);
        }
        maxLength = Math.min(maxLength, maxTextLength);
        length[0] = maxLength;
      }
    });

    // measure a placeholder string of the longest text length in the bold font
    StringBuffer name = new StringBuffer();
    for (int i = 0; i < length[0]; i++) {
      name.append('A');
    }
    // Borrows the shared prefix label for measuring; the next buildPrefixLabel call resets its
    // text, icon and font before any row is painted.
    JLabel label = prefixLabel;
    label.setText(name.toString());
    label.setIcon(emptyIcon);
    label.setFont(boldFont);

    return label.getPreferredSize().width;
  }

  /**
   * Counts name characters, a method's tail and the type plus its separating space, mirroring what
   * the labels show; callers must hold a read action, and element validity is not checked here.
   */
  private int measureTextLength (LookupItem item) {
    int length = 0;

    Object object = item.getObject();

    if (object instanceof PsiNode) {
      PsiNode element = (PsiNode)object;

      if (element instanceof PsiMethod) {
        PsiMethod method = (PsiMethod)element;
        length += method.getNameIdentifier().getTextLength();
        // Uses the same formatMethod arguments as buildTailLabel, so the measured length matches
        // the tail that is later cut.
        length += FormatUtil.formatMethod(method, 256, 3).length();
      }
      else if (element instanceof PsiField) {
        PsiField field = (PsiField)element;
        length += field.getTypeName().getTextLength();
      }
      else if (element instanceof PsiTypeHolder) {
        PsiTypeHolder holder = (PsiTypeHolder)element;
        length += holder.getTypeName().getTextLength();
      }
      else if (element instanceof PsiClassLike) {
        PsiClassLike aClass = (PsiClassLike)element;
        if (!(aClass instanceof PsiAnonymousClass)) {
          length += aClass.getNameIdentifier().getTextLength();
        }
      }
      else if (element instanceof PsiNamedNode) {
        PsiNamedNode named = (PsiNamedNode)element;
        length += named.getNameValue().length();
      }
      else if (element instanceof PsiKeywords) {
        length += element.getTextLength();
      }
      else if (element instanceof PsiExpression) {
        length += element.getTextLength();
      }
    }
    else {
      length += object.toString().length();
    }

    PsiTypeElement type = (PsiTypeElement)item.getUserData(LookupItem.TYPE);
    if (type != null) {
      // The +1 counts the space buildTypeLabel appends after the type name.
      length += type.getTextLength() + 1;
    }
    else if (object instanceof PsiNode) {
      PsiNode element = (PsiNode)object;
      if (element instanceof PsiMethod) {
        PsiMethod method = (PsiMethod)element;
        if (!method.isConstructor()) length += method.getReturnTypeElement().getTextLength() + 1;
      } else if (element instanceof PsiTypeHolder){
        PsiTypeHolder holder = (PsiTypeHolder)element;
        length += holder.getReturnType().getTextLength() + 1;
      } else if (element instanceof PsiExpression) {
        PsiNode typeElement = ((PsiExpression)element).getTypeElement();
        if (typeElement != null) length += typeElement.getTextLength() + 1;
      }
    }

    return length;
  }
}
