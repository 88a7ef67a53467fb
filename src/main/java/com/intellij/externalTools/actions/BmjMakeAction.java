/*
 * Menu action that compiles the current project through its BmjMake component. Both methods fetch
 * the Project from the ComponentRegistry data store. update enables the action only when that
 * project has a BmjMake, and actionPerformed then runs compile() on it.
 */
package com.intellij.externalTools.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.externalTools.BmjMake;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class BmjMakeAction extends ActionBase
{
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Project project = (Project) ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null)
			return;
		// getComponent is used here without a null check, while update tests for the component
		// with findComponent.
		BmjMake make = (BmjMake) project.getComponent(BmjMake.class);
		make.compile();
	}

	/**
	 * Enabled only while the open project has a BMJ make.
	 */
	@Override
	public void update(Object event)
	{
		Project project = (Project) ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		setEnabled(project != null && project.findComponent(BmjMake.class) != null);
	}
}
