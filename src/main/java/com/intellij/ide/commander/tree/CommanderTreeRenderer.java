/*
 * Draws commander tree nodes and list entries as labels whose icon depends on the kind of PSI
 * element a node wraps. A static initializer builds the icon objects once, and every row shares
 * them. Class, interface, method, field and variable icons are CompositeIcons whose slot 0 holds a
 * LayeredIcon. Tree cells go through getTreeCellRendererComponent into renderNode. That method
 * picks the icon and then writes visibility and lock marks into those shared icons, so each call
 * must set or clear both marks. List cells reuse the tree path with the holder's tree and then
 * pick a foreground colour.
 */
package com.intellij.ide.commander.tree;

import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.jd.nodes.CommanderNode;
import com.intellij.jd.nodes.PsiTreeNode;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.ui.CompositeIcon;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.plaf.menu.BegTreeCellRenderer;
import com.intellij.util.IconLoader;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * The renderer returns itself from renderNode, so one label instance serves every tree and list
 * cell.
 */
public class CommanderTreeRenderer extends BegTreeCellRenderer implements ListCellRenderer {
  /**
   * Taken from the holder in the constructor and passed to the tree path when list cells are
   * rendered; it stays null when no holder is given.
   */
  private JTree tree;
  private UsageTreeHolder commander;
  private static Icon javaIcon;
  private static Icon jspIcon;
  private static Icon htmlIcon;
  private static Icon xmlIcon;
  private static Icon textIcon;
  private static Icon classIcon;
  private static Icon interfaceIcon;
  private static Icon treeClosedIcon;
  private static Icon packageIcon;
  private static Icon methodIcon;
  private static Icon fieldIcon;
  private static Icon variableIcon;
  private static Icon upLevelIcon;
  private static Icon jarIcon;
  private static Icon lockedIcon;

  private static Icon publicIcon;
  private static Icon privateIcon;
  private static Icon protectedIcon;
  private static Icon publicClassIcon;
  private static Icon privateClassIcon;
  private static Icon protectedClassIcon;
  private static Icon packageLocalClassIcon;

  /**
   * Foreground used in list cells for nodes in the holder's marked set.
   */
  private static Color highlightColor = new Color(0, 128, 255);
  private static Color backgroundColor = new Color(247, 247, 247);


  static {
    // Member icons are built in two levels: layer 0 of a three-layer LayeredIcon holds the base
    // image and layer 1 later gets the lock mark, and the outer CompositeIcon's slot 1 later gets
    // the visibility mark.
    LayeredIcon icon = new LayeredIcon(3);
    icon.setIcon(IconLoader.loadIcon("/nodes/class.gif"), 0);
    classIcon = icon;

    CompositeIcon icn = new CompositeIcon(2);
    icn.setIcon(classIcon, 0);
    classIcon = icn;

    // File icons are LayeredIcons that are never wrapped in a CompositeIcon, so renderNode adds no
    // visibility or lock marks to them.
    icon = new LayeredIcon(2);
    icon.setIcon(IconLoader.loadIcon("/nodes/javaSource.gif"), 0);
    javaIcon = icon;

    icon = new LayeredIcon(2);
    icon.setIcon(IconLoader.loadIcon("/nodes/jspFile.gif"), 0);
    jspIcon = icon;

    icon = new LayeredIcon(2);
    icon.setIcon(IconLoader.loadIcon("/nodes/xmlFile.gif"), 0);
    xmlIcon = icon;

    icon = new LayeredIcon(2);
    icon.setIcon(IconLoader.loadIcon("/nodes/htmlFile.gif"), 0);
    htmlIcon = icon;

    icon = new LayeredIcon(2);
    icon.setIcon(IconLoader.loadIcon("/nodes/textFile.gif"), 0);
    textIcon = icon;

    icon = new LayeredIcon(3);
    icon.setIcon(IconLoader.loadIcon("/nodes/interface.gif"), 0);
    interfaceIcon = icon;

    icn = new CompositeIcon(2);
    icn.setIcon(interfaceIcon, 0);
    interfaceIcon = icn;

    icon = new LayeredIcon(3);
    icon.setIcon(IconLoader.loadIcon("/nodes/method.gif"), 0);
    methodIcon = icon;

    icn = new CompositeIcon(2);
    icn.setIcon(methodIcon, 0);
    methodIcon = icn;

    icon = new LayeredIcon(3);
    icon.setIcon(IconLoader.loadIcon("/nodes/field.gif"), 0);
    fieldIcon = icon;

    icn = new CompositeIcon(2);
    icn.setIcon(fieldIcon, 0);
    fieldIcon = icn;

    icon = new LayeredIcon(3);
    icon.setIcon(IconLoader.loadIcon("/nodes/variable.gif"), 0);
    variableIcon = icon;

    icn = new CompositeIcon(2);
    icn.setIcon(variableIcon, 0);
    variableIcon = icn;

    icon = new LayeredIcon(2);
    icon.setIcon(IconLoader.loadIcon("/nodes/TreeClosed.gif"), 0);
    treeClosedIcon = icon;

    icon = new LayeredIcon(2);
    icon.setIcon(IconLoader.loadIcon("/nodes/packageClosed.gif"), 0);
    packageIcon = icon;

    // Plain single images: the up-level and jar node icons, plus the overlays placed into the
    // layered icons.
    upLevelIcon = IconLoader.loadIcon("/nodes/upLevel.gif");
    jarIcon = IconLoader.loadIcon("/nodes/jar.gif");
    lockedIcon = IconLoader.loadIcon("/nodes/locked.gif");
    publicIcon = IconLoader.loadIcon("/nodes/public.gif");
    privateIcon = IconLoader.loadIcon("/nodes/private.gif");
    protectedIcon = IconLoader.loadIcon("/nodes/protected.gif");
    publicClassIcon = IconLoader.loadIcon("/nodes/c_public.gif");
    privateClassIcon = IconLoader.loadIcon("/nodes/c_private.gif");
    protectedClassIcon = IconLoader.loadIcon("/nodes/c_protected.gif");
    packageLocalClassIcon = IconLoader.loadIcon("/nodes/c_plocal.gif");

  }


  /**
   * A null holder is accepted; then the tree stays null and list rendering never highlights marked
   * nodes.
   */
  public CommanderTreeRenderer(UsageTreeHolder commander) {
    super();
    this.commander = commander;
    if (this.commander != null)
      tree = this.commander.getTree();
  }

  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus) {
    // The base renderer runs first, and renderNode then overrides the icon and, for parent
    // entries, the text.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

    return renderNode(value);
  }

  // Hook for subclasses to adjust the rendered node.
  protected void customizeNode(Object value) {

  }

  private Component renderNode(Object value) {


    if (value instanceof PsiTreeNode) {
      PsiTreeNode node = (PsiTreeNode) value;
      PsiNode psiNode = ((PsiTreeNode) value).getElement();

      // An element-less node gets no icon at all (see the else branch below).
      if (psiNode != null) {

        if (psiNode instanceof PsiDirectory) {
          // Jar is tested before package, so a directory that is both shows the jar icon.
          if (node.isJar()) {
            setIcon(jarIcon);
          } else
            if (node.isPackage()) {
            setIcon(packageIcon);
          } else {
            setIcon(treeClosedIcon);
          }
        } else
          if (psiNode instanceof PsiFile) {
          // Only these five type strings set an icon; any other file type leaves the icon as it
          // was before this branch.
          if ("JAVA".equals(node.getFileType())) {
            setIcon(javaIcon);
          } else if ("JSP".equals(node.getFileType())) {
            setIcon(jspIcon);
          } else if ("XML".equals(node.getFileType())) {
            setIcon(xmlIcon);
          } else if ("HTML".equals(node.getFileType())) {
            setIcon(htmlIcon);
          } else if ("PLAIN_TEXT".equals(node.getFileType())) {
            setIcon(textIcon);
          }
        } else {
          // The element type decides the base icon, and for class-like elements the node's
          // interface flag picks between the interface and class images.
          if (psiNode instanceof PsiClassLike) {
            if (node.isInterface()) {
              setIcon(interfaceIcon);
            } else {
              setIcon(classIcon);
            }
          } else
            if (psiNode instanceof PsiMethod) {
            setIcon(methodIcon);
          } else
            if (psiNode instanceof PsiField) {
            setIcon(fieldIcon);
          } else
            if (psiNode instanceof PsiTypeHolder) {
            setIcon(variableIcon);
          }

          // Only the four member icons are CompositeIcons, so only those rows get visibility and
          // lock marks.
          if (getIcon() instanceof CompositeIcon) {
              CompositeIcon icon = (CompositeIcon)getIcon();
              // The attribute is cast to String, so a non-String value throws ClassCastException
              // here.
              String visibility = (String)node.getAttribute("visibility");

              // Any value other than the three keywords, such as "package", gets the package-local
              // mark. A null value empties slot 1, which clears a mark left by an earlier row on
              // the same shared icon.
              if (visibility != null) {
                  if (visibility.equals("public")) {
                      icon.setIcon(publicClassIcon, 1);
                  } else
                  if (visibility.equals("private")) {
                      icon.setIcon(privateClassIcon, 1);
                  } else
                  if (visibility.equals("protected")) {
                      icon.setIcon(protectedClassIcon, 1);
                  } else {
                      icon.setIcon(packageLocalClassIcon, 1);
                  }

              } else {
                  icon.setIcon(null, 1);
              }

             // the lock overlay goes on the second layer of the base icon
             if (icon.getCount() > 0) {
               // The lock mark goes into layer 1 of the LayeredIcon held in slot 0.
               if (icon.getIcon(0) instanceof LayeredIcon) {
                 LayeredIcon baseIcon = (LayeredIcon) icon.getIcon(0);
                 // The mark is set or cleared on every call because the base icon is shared; e.g.
                 // after rendering a locked method, an unlocked one would otherwise still show the
                 // lock.
                 if (node.isLocked()) {
                   baseIcon.setIcon(lockedIcon, 1);
                 } else {
                   baseIcon.setIcon(null, 1);
                 }
               }
             }

          }
        }

      } else {
        setIcon(null);
      }

    }
    // Tested separately from the PSI branch, so an up-level entry always ends with the up-level
    // icon and its own toString text.
    if (value instanceof com.intellij.ide.commander.tree.ParentNode) {
      setIcon(upLevelIcon);
      setText(value.toString());
    }
    // Runs last, so a subclass sees and can override everything set above.
    customizeNode(value);
    return this;
  }


  public Component getListCellRendererComponent(JList list, Object value,
                                                int index,
                                                boolean isSelected, boolean cellHasFocus) {
    // A list row is drawn as a collapsed non-leaf tree cell in the holder's tree, with the list
    // index as the row number.
    Component rc = getTreeCellRendererComponent(tree, value, isSelected, false, false, index, cellHasFocus);


    // Only CommanderNode values get their foreground set here; other values keep the colour left
    // by the tree path.
    if (value instanceof CommanderNode) {
      CommanderNode log = (CommanderNode) value;

      // A marked node shows the highlight colour even when selected, and returns before the
      // selection colours below.
      if (commander != null && commander.getMarkedNodes().contains(log)) {
        ((JLabel) rc).setForeground(highlightColor);
        return rc;
      } else {
        // The selection colour needs both selection and focus; a selected row in an unfocused list
        // gets the normal text colour.
        if (isSelected && cellHasFocus)
          rc.setForeground(UIManager.getColor("Tree.selectionForeground"));
        else
          rc.setForeground(UIManager.getColor("Tree.textForeground"));
      }
    }
    return rc;
  }
}
