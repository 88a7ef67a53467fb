/*
 * Menu bar that shows one ActionMenu per action group, all built with the context given at
 * construction. The groups list fixes the order of the menus, and the menus map links each group
 * to its menu; every method updates both together so they stay in step.
 */
package com.intellij.jd.actions;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuBar;

public class ActionMenuBar extends JMenuBar {
    protected Object context;
    protected HashMap menus;
    protected ArrayList groups;

    public ActionMenuBar(Object context) {
        groups =  new ArrayList();
        menus = new HashMap();
        this.context = context;
    }

    /**
     * Removing a group that was never added does nothing, because both the list removal and the
     * map lookup miss.
     */
    public void removeGroup(ActionGroup group) {
        groups.remove(group);
        ActionMenu menu = (ActionMenu)menus.get(group);
        if (menu != null)
            remove(menu);
        menus.remove(group);
    }


    /**
     * Duplicates are ignored. Otherwise every menu is removed and they are re-added in list order,
     * so the new one lands at beforeIndex; for example, groups A and B with beforeIndex 1 give A,
     * new, B. An index above the group count makes ArrayList.add throw.
     */
    public void insertGroup(int beforeIndex, ActionGroup group) {
        if (groups.contains(group))
            return;
        ActionMenu menu = new ActionMenu(context,group);
        groups.add(beforeIndex,group);
        menus.put(group,menu);
        removeAll();
        for(int v=0;v < beforeIndex ;v++) {
            add((ActionMenu)menus.get(groups.get(v)));
        }
        add(menu);
        for(int v=(beforeIndex+1);v < groups.size();v++) {
            add((ActionMenu)menus.get(groups.get(v)));
        }

    }

    public void addGroup(ActionGroup group) {
        if (groups.contains(group))
            return;
        ActionMenu menu = new ActionMenu(context,group);
        groups.add(group);
        menus.put(group,menu);
        add(menu);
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
    
    public Object getContext() {
        return context;
    }    
}
