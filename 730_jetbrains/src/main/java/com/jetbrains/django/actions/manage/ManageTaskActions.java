package com.jetbrains.django.actions.manage;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.intellij.openapi.module.Module;
import com.jetbrains.django.manage.BaseCommand;
import com.jetbrains.django.manage.ManageTaskLibrary;
import com.jetbrains.django.manage.ManageTasksModel;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ManageTaskActions {
  private static final ManageTaskActions INSTANCE = new ManageTaskActions();

  public static ManageTaskActions getInstance() {
    return INSTANCE;
  }

  ManageTaskActions() {
  }

  @NotNull
  public List<BaseCommand> getCommands(@NotNull Module module) {
    // Filled from the module passed in on every call, so each module gets its own tasks.
    // The tree map sorts by name, and the last task wins a duplicate name.
    final Map<String, BaseCommand> commandsByName = Maps.newTreeMap();
    for (BaseCommand task : ManageTasksModel.getTasks(module)) {
      commandsByName.put(task.getName(), task);
    }
    final List<BaseCommand> commands = Lists.newLinkedList(commandsByName.values());
    // Library tasks are gathered again on every call and appended after the sorted ones, skipping
    // names already listed.
    for (BaseCommand task : ManageTaskLibrary.collectManageTasks(module, true)) {
      if (!commandsByName.containsKey(task.getName())) {
        commands.add(task);
      }
    }
    return commands;
  }
}
