/*
 * Builds Swing menu items from Action objects and ties each item to a context object.
 * createMenuItem creates an ActionMenu for a group or an ActionMenuItem otherwise. It copies the
 * mnemonic, text, icon, accelerator and enabled state from the action's values and attaches
 * listeners. The click listener runs the action later on the Swing event queue, using an event
 * whose source is the context and whose command is the item text. The hover listener shows the
 * action's long description in the IJBrowser status bar, and a class-wide flag decides whether
 * plain actions get icons.
 */
package com.intellij.jd.actions;

import com.intellij.ide.IJBrowser;
import com.intellij.ui.ImageBackedIcon;
import com.intellij.ui.SpriteIcon;
import com.intellij.ui.plaf.menu.ActionMenuItemUI;
import com.intellij.util.ImageLoader;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ActionMenuItem extends JMenuItem implements ActionHolder {

    /**
     * Paints nothing and only reserves 16 by 16 pixels of icon space; unchecked checkable actions
     * use it as both their normal and disabled icon.
     */
    public static Icon emptyIcon = new SizedIcon(16, 16);

    /**
     * Action for producing menuitem under current render instance
     */
    protected Action action = null;
    protected Object context = null;

    /**
     * Shared by every instance and read only when createMenuItem builds an item, so changing it
     * leaves items that already exist as they are.
     */
    protected static boolean showingIcons = true;


    public ActionMenuItem(Object context, Action action) {
        this.context = context;
        this.action = action;
        setBorderPainted(false);
    }

    public void updateUI() {
        setUI(ActionMenuItemUI.createUI(this));
    }


    /**
     * Support action and it delegates
     */
    public static JMenuItem createMenuItem(Object context, Action action) {
        // The context is handed to an ActionBase before any of its values are read or isChecked is
        // called.
        if (action instanceof ActionBase)
            ((ActionBase)action).setContext(context);

        JMenuItem menuItem = null;
        if (action instanceof ActionGroup)
            menuItem = new ActionMenu(context, (ActionGroup) action);
        else
            menuItem = new ActionMenuItem(context, action);

        Object value = action.getValue("Mnemonic");
        if (value instanceof Character)
            menuItem.setMnemonic(((Character)value).charValue());

        value = action.getValue(Action.SHORT_DESCRIPTION);
        // A missing, non-string or empty short description falls back to the action's toString as
        // the label.
        if (value instanceof String && !"".equals(value))
            menuItem.setText("" + value);
        else
            menuItem.setText(action.toString());

        // Checkable actions always get the check mark or the blank icon, whatever showingIcons
        // says; only the blank case also sets a disabled icon.
        if (action instanceof CheckableAction) {
            if (((CheckableAction)action).isChecked(context))
                menuItem.setIcon(IJBrowser.checkedIcon);
            else {
                menuItem.setIcon(emptyIcon);
                menuItem.setDisabledIcon(emptyIcon);
            }
        } else
            if (showingIcons) {
            value = action.getValue(Action.SMALL_ICON);
            Icon icon = null;
            if (value instanceof Icon)
                icon = (Icon)value;
            menuItem.setIcon(icon);
            // Sprite and image-backed icons get a disabled copy that ImageLoader builds from their
            // image, and a sprite keeps its width and cell count. Any other icon, or null, is used
            // as the disabled icon unchanged.
            if (icon instanceof SpriteIcon) {
                SpriteIcon i = (SpriteIcon) icon;
                Image image = ImageLoader.createDisabledImage(i.getImage(), menuItem);
                menuItem.setDisabledIcon(
                        new SpriteIcon(image, i.getIconWidth(), i.getCellCount()));
            } else if (icon instanceof ImageBackedIcon) {
                Image image = ImageLoader.createDisabledImage(
                        ((ImageBackedIcon) icon).getImage(), menuItem);
                menuItem.setDisabledIcon(new ImageBackedIcon(image));
            } else
                menuItem.setDisabledIcon(icon);
        }

        value = action.getValue("Accelerator");
        if (value instanceof KeyStroke)
            menuItem.setAccelerator((KeyStroke) value);

        menuItem.setEnabled(action.isEnabled());
        // The hover listener is attached only when the context is an IJBrowser, because it casts
        // the context to that type.
        if (context instanceof IJBrowser)
            menuItem.addMouseListener(new MenuItemHoverListener(action, context));
        menuItem.addActionListener(new MenuItemActionListener(context,menuItem, action));
        return menuItem;
    }
    
    public static boolean isShowingIcons() {
        return showingIcons;
    }

    public static void setShowingIcons(boolean showing) {
        showingIcons = showing;
    }

    // // ActionHolder // ////////////

    public Action getAction() {
        return action;
    }

    public Object getContext() {
        return context;
    }

    static class MenuItemActionListener implements ActionListener {
        private final Object source;
        private final JMenuItem item;
        private final Action action;

        MenuItemActionListener(Object source, JMenuItem item, Action action) {
            this.source = source;
            this.item = item;
            this.action = action;
        }

        /**
         * Because the action is queued with invokeLater, the status text is cleared before the
         * action runs. The status text is cleared through IJBrowser.getInstance whatever the
         * context is.
         */
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ActionEvent actionEvent = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, item.getText());
                    action.actionPerformed(actionEvent);
                }
            });
            IJBrowser.getInstance().setStatusText(null);
        }
    }

    static class MenuItemHoverListener extends MouseAdapter {
        private Action action;
        private Object component;

        MenuItemHoverListener(Action action, Object component) {
            this.action = action;
            this.component = component;
        }

        public void mouseExited(MouseEvent e) {
            ((IJBrowser) component).setStatusText(null);
        }

        /**
         * Only a non-empty string long description is shown; mouseExited clears the status text
         * again.
         */
        public void mouseEntered(MouseEvent e) {
            Object value = action.getValue(Action.LONG_DESCRIPTION);
            if (value instanceof String && !"".equals(value)) {
                ((IJBrowser) component).setStatusText((String) value);
            }
        }
    }

    /**
     * Kept apart from the JMenuItem accelerator; only the two accessors below read or write it.
     */
    private KeyStroke accelerator;

    public void setStoredAccelerator(KeyStroke keyStroke) {
        this.accelerator = keyStroke;
    }

    public KeyStroke getStoredAccelerator() {
        return accelerator;
    }
}
