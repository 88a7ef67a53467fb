/*
 * Popup menu whose items are rebuilt from an action group each time it is shown or measured. The
 * popup listener fills in fresh items through ActionMenu just before the menu becomes visible. It
 * puts back a single placeholder item when the menu is hidden or cancelled. show also moves the
 * popup back onto the screen when it would run past the right or bottom edge.
 */
package com.intellij.jd.actions;

import com.intellij.util.OsFlags;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ActionPopupMenu extends JPopupMenu implements ActionHolder {
    protected boolean suppressed = false;
    protected ActionGroup group;
    protected Object context;

    /**
     * Put back as the only child each time the menu is hidden or cancelled.
     */
    private JMenuItem placeholder = new TextMenuItem(null, "Zero", 90);

    public ActionPopupMenu(Object context, ActionGroup group) {
        this.context = context;
        this.group = group;
        this.addPopupMenuListener(new PopupListener());
    }

    public void show(Component invoker, int x, int y) {
        super.show(invoker, x, y);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On Windows, 27 pixels are taken off the usable screen height.
        if (OsFlags.isWindows) screenSize.height -= 27;

        Point location = getLocationOnScreen();
        Dimension dim = getSize();
        // Walks up from the popup to the first ancestor whose location is not 0,0; that component
        // is the one moved.
        Component root = this;
        Point popupLoc = root.getLocation();
        while ((popupLoc.x == 0)
                && (popupLoc.y == 0) && (root.getParent() != null)) {
            root = root.getParent();
            popupLoc = root.getLocation();
        }

        boolean change = false;
        // Running past the right edge moves the popup left by its whole width. Running past the
        // bottom moves it up just far enough: y 700, height 200 and screen height 800 move it up
        // by 100.
        if (location.x + dim.width > screenSize.width) {
            change = true;
            popupLoc.x -= dim.width;
        }

        if (location.y + dim.height > screenSize.height) {
            change = true;
            popupLoc.y -= (location.y + dim.height) - screenSize.height;
        }

        if (change) {
            root.setLocation(popupLoc);
        }
    }
    
    public boolean isSuppressed() {
        return suppressed;
    }
    
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public ActionGroup getGroup() {
        return group;
    }

    /**
     * Method implements ActionHolder interface
     * Return itself for diminish type's diversity
     */
    public Action getAction() {
        return getGroup();
    }

    public Object getContext() {
        return context;
    }


    class PopupListener implements PopupMenuListener {
        public void popupMenuCanceled(PopupMenuEvent event) {
            ActionPopupMenu.this.removeAll();
            ActionPopupMenu.this.add(ActionPopupMenu.getPlaceholderItem(ActionPopupMenu.this));
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
            ActionPopupMenu.this.removeAll();
            ActionPopupMenu.this.add(ActionPopupMenu.getPlaceholderItem(ActionPopupMenu.this));
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            ActionPopupMenu.this.removeAll();
            // The suppressed flag is passed through to populateMenu. Icons are cleared when
            // hasIcons reports none, and mnemonics are always cleared.
            ActionMenu.populateMenu(context,ActionPopupMenu.this, group,suppressed);
            if (!ActionMenu.hasIcons(ActionPopupMenu.this)) {
                ActionMenu.clearIcons(ActionPopupMenu.this);
            }
            ActionMenu.clearMnemonics(ActionPopupMenu.this);
        }
    }

    static JMenuItem getPlaceholderItem(ActionPopupMenu menu) {
        return menu.placeholder;
    }

    /**
     *
     *PopupMenu can use Action for updating its status(enabled/visible)
     * But it is deferred ( must trigger getPreferredSize method for update itself)
     */
    public Dimension getPreferredSize() {
        // Each size query throws away and rebuilds every item, so measuring costs a full
        // repopulation and replaces the placeholder before super measures.
        removeAll();
        ActionMenu.populateMenu(context,this, group,suppressed);
            if (!ActionMenu.hasIcons(ActionPopupMenu.this)) {
                ActionMenu.clearIcons(ActionPopupMenu.this);
            }
            ActionMenu.clearMnemonics(ActionPopupMenu.this);
        return super.getPreferredSize();
    }
}
