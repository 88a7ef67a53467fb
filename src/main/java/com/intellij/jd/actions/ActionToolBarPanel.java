/*
 * Panel that shows one ActionToolBar per action group, in the order of its group list, and offers
 * a right-click popup for the current group. Toolbars are created on first use and cached per
 * group. Any change to the groups, their visibility or the orientation calls rebuildToolBars,
 * which re-adds only the visible toolbars. After each layout, doLayout gives the toolbars that
 * start a new row or column a separate border. If the content's extent differs from the panel
 * size, doLayout reports that extent through cachedSize while asking the owner to validate. The
 * updating flag keeps rebuilds out of that adjustment.
 */
package com.intellij.jd.actions;

import com.intellij.ui.EdgeBorder;
import com.intellij.ui.WrapFlowLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Present ActionGroup as a number of wrapped toolbar's in panel.
 * Panel layout depends on vertical/horizontal value.
 *
 * Default is vertical.
 */
public class ActionToolBarPanel extends JPanel {
    /**
     * Given to each toolbar that pushes past the previous edge mark in doLayout; the other
     * toolbars get the vertical or horizontal border, chosen by orientation.
     */
    private Border overflowBorder;
    private Border horizontalBorder;
    //border for vertical
    private Border verticalBorder;
    
    /**
     * size reported while the owner is validated after a layout change
     */
    private Dimension cachedSize = null;
    /**
     * True only while rebuildToolBars runs; during that time doLayout skips its border and size
     * pass and getPreferredSize ignores cachedSize.
     */
    protected boolean updating = false;
    
    protected WrapFlowLayout wrapLayout;
    protected FlowLayout flowLayout;
    //orientation; setVertical switches the layout manager
    protected boolean vertical = true;

    /**
     * Built from the group in setCurrentGroup and null when no group is set; the mouse listener
     * shows it only when it is not null.
     */
    protected ActionPopupMenu popupMenu;

    protected ArrayList groups;
    /**
     * Toolbars keyed by group. Entries stay cached while a toolbar is hidden, so its visibility
     * survives rebuilds; only removeGroup drops an entry.
     */
    protected HashMap toolBars;
    protected ActionGroup currentGroup;
    protected Object owner;

    public ActionToolBarPanel(Object owner) {
        groups = new ArrayList();
        toolBars = new HashMap();
        // Vertical mode uses this FlowLayout and horizontal mode uses the WrapFlowLayout; starting
        // with the FlowLayout matches vertical being true.
        flowLayout = new FlowLayout(FlowLayout.LEFT,2,1);
        wrapLayout = new WrapFlowLayout(FlowLayout.LEFT,1,2,false,false);
        verticalBorder = new EdgeBorder(EdgeBorder.LEFT_MASK);
        horizontalBorder = new EdgeBorder(EdgeBorder.TOP_MASK);
        overflowBorder = new ToolBarBorder();
        setLayout(flowLayout);

        this.owner = owner;
        
        // Both press and release are checked because platforms differ in which of the two reports
        // isPopupTrigger.
        addMouseListener(new PopupTriggerListener(this));
    }

    public void doLayout() {
        super.doLayout();
        if (updating)
            return;
        // A non-null cachedSize means this pass is the nested validate started below, so the
        // adjustment is not repeated.
        if (cachedSize != null)
            return;
            
        Dimension size = getSize();
        Insets insets = getInsets();
        int lastOffsetX = 0;
        int lastOffsetY = 0;
        // Every child is cast to ActionToolBar, which holds because only toolbars are added. The
        // marks start at 0, so the first toolbar always gets the overflow border. In vertical mode
        // with vgap 1, a toolbar whose bottom plus insets is 24 moves the mark to 25, others in
        // the same row keep the plain border, and one in a lower row ending at 50 gets the
        // overflow border again.
        Component comp[] = getComponents();
        for (int v = 0; v < comp.length; v++) {
            Rectangle bnd = comp[v].getBounds();

            //vertical overflow            
            if (vertical && insets.top + bnd.y + bnd.height + insets.bottom
                        > lastOffsetY) {
                ((ActionToolBar)comp[v]).setBorder(overflowBorder);  
                lastOffsetY = insets.top + bnd.y + bnd.height + insets.bottom + flowLayout.getVgap();

            //horizontal overflow                
            } else if (!vertical && insets.left + bnd.x + bnd.width + insets.right
                    > lastOffsetX) {
                ((ActionToolBar)comp[v]).setBorder(overflowBorder);
                lastOffsetX = insets.left + bnd.x + bnd.width + insets.right + wrapLayout.getHgap();
            } else {
                ((ActionToolBar)comp[v]).setBorder(vertical ? verticalBorder:horizontalBorder);
            }
        }
        
        // For example, a vertical panel 30 pixels high whose rows end at 55 reports a height of 55
        // while the owner validates. cachedSize is then reset to null, so later queries go back to
        // the layout manager.
        if ((vertical && lastOffsetY != size.height) ||
           (!vertical && lastOffsetX != size.width)){      //size was changed
            invalidate();
            cachedSize = isVertical() ? new Dimension(
                size.width,lastOffsetY):new Dimension(
                lastOffsetX, size.height);
                
            if (owner instanceof Container)
                ((Container)owner).validate();
            cachedSize = null;            
        }
    }

    public Dimension getPreferredSize() {
        if (cachedSize == null || updating)
            return super.getPreferredSize();
        else
            return cachedSize;
    }


    /**
     * A new toolbar takes the current popup group when it is created; setCurrentGroup updates
     * toolbars that already exist.
     */
    protected ActionToolBar getToolBar(ActionGroup group) {
        ActionToolBar toolBar;
        toolBar = (ActionToolBar)toolBars.get(group);
        if (toolBar != null)
            return toolBar;
        toolBar = new ActionToolBar(owner,group);
        toolBar.setPopupGroup(currentGroup);
        toolBars.put(group,toolBar);
        return toolBar;
    }

    private void rebuildToolBars() {
        // Each rebuild removes all children and re-adds, in list order, the toolbars that are
        // still visible, setting orientation and border on each one.
        updating = true;
        
        boolean visible = false;
        //just rebuild tool bars
        removeAll();
        for(int v=0;v < groups.size();v++) {
            ActionToolBar actionBar = getToolBar((ActionGroup)groups.get(v)); 
            actionBar.setHorizontal(vertical);

            actionBar.setBorder(vertical ? verticalBorder : horizontalBorder);

            if (actionBar.isVisible()) {
                add(actionBar);
                visible = true;
            }
        }
        updating = false;
        // Receives whether any toolbar was added; the base version does nothing.
        onContentChanged(visible);
    }
    
    protected void onContentChanged(boolean isVisible) {
    }

    public boolean isGroupVisible(ActionGroup group) {
        ActionToolBar actionBar = (ActionToolBar)toolBars.get(group);
        return actionBar != null && actionBar.isVisible();
    }
    
    /**
     * Ignored for groups not in the list. Otherwise the toolbar is created if needed, its
     * visibility is set, and the panel is rebuilt.
     */
    public void setGroupVisible(ActionGroup group,boolean visible){
        if (!groups.contains(group))
            return;
        getToolBar(group).setVisible(visible);
        rebuildToolBars();
    }    

    public ActionGroup getCurrentGroup() {
        return currentGroup;
    }

    /**
     * Set group for enabling context menu with its actions
     */
    public void setCurrentGroup(ActionGroup group) {
        currentGroup = group;
        if (group != null)
        {
            popupMenu = new ActionPopupMenu(owner,group);
        }
        else
            popupMenu = null;        
        // A null group also clears the popup group on every existing toolbar, and the panel's
        // popup menu is dropped above.
        for(int v=0;v < groups.size();v++) {
            ActionToolBar actionBar = (ActionToolBar)toolBars.get(groups.get(v)); 
            if (actionBar != null)  //skip tool bars not created yet
                actionBar.setPopupGroup(currentGroup);
        }
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        // The layout manager is swapped before the rebuild, and the rebuild resets each toolbar's
        // border for the new orientation.
        setLayout(this.vertical ? flowLayout :
            wrapLayout);
        rebuildToolBars();
    }

    public void removeGroup(ActionGroup group) {
        groups.remove(group);
        // Dropping the cache entry means a group added again later gets a new toolbar.
        toolBars.remove(group);
        rebuildToolBars();
    }


    /**
     * Duplicates are ignored; beforeIndex must be between 0 and the group count, or ArrayList.add
     * throws.
     */
    public void insertGroup(int beforeIndex, ActionGroup group) {
        if (groups.contains(group))
            return;        
        groups.add(beforeIndex,group);
        rebuildToolBars();
    }

    public void addGroup(ActionGroup group) {
        if (groups.contains(group))
            return;        
        groups.add(group);
        rebuildToolBars();
    }    

    public ActionGroup [] getGroups() {
        ActionGroup result[] = new ActionGroup[groups.size()];
        return (ActionGroup [])groups.toArray(result);
    }

    public ActionGroup getGroup(int index) {
        return (ActionGroup)groups.get(index);
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Paints nothing; it only adds 2 pixels of space on the left in vertical mode, or on top
     * otherwise, checking the panel's orientation on each query.
     */
    class ToolBarBorder implements Border {
        private Insets topInsets;
        private Insets sideInsets;

        ToolBarBorder() {
            sideInsets = new Insets(0, 2, 0, 0);
            topInsets = new Insets(2, 0, 0,0);
        }

        public boolean isBorderOpaque() {
            return false;
        }

        public Insets getBorderInsets(Component c) {
            if (isVertical()) {
                return sideInsets;
            } else {
                return topInsets;
            }
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        }
    }
    
    public Object getOwner() {
        return owner;
    }    
    
    static class PopupTriggerListener extends MouseAdapter {
        private final ActionToolBarPanel panel;
        
        PopupTriggerListener(ActionToolBarPanel panel) {
            this.panel = panel;
        }
        
        public void mouseReleased(MouseEvent mouseEvent) {
            if (panel.popupMenu != null && mouseEvent.isPopupTrigger()) {
                panel.popupMenu.show(panel,mouseEvent.getX(), mouseEvent.getY());
            }
        }

        public void mousePressed(MouseEvent mouseEvent) {
            if (panel.popupMenu != null && mouseEvent.isPopupTrigger()) {
                panel.popupMenu.show(panel,mouseEvent.getX(), mouseEvent.getY());
            }
        }        
    }
}
