/*
 * Defines a JBoss inspection that adds no logic of its own and only passes the application, EJB,
 * CMP and web model root classes to the JavaeeInspection base constructor.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.jboss.model.JBossAppRoot;
import com.intellij.javaee.oss.jboss.model.JBossCmpRoot;
import com.intellij.javaee.oss.jboss.model.JBossEjbRoot;
import com.intellij.javaee.oss.jboss.model.JBossWebRoot;
import com.intellij.javaee.oss.server.JavaeeInspection;

final class JBossInspection extends JavaeeInspection {
	JBossInspection() {
		super(JBossAppRoot.class, JBossEjbRoot.class, JBossCmpRoot.class, JBossWebRoot.class);
	}
}
