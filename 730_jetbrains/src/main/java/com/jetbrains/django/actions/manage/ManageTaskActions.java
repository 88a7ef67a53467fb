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

  private Map<String, BaseCommand> commandsByName;
  ManageTaskActions() {
  }

  @NotNull
  public List<BaseCommand> getCommands(@NotNull Module module) {
    // Filled once from the first module passed in; later calls reuse it even for another module.
    // The tree map sorts by name, and the last task wins a duplicate name.
    if (commandsByName == null) {
      commandsByName = Maps.newTreeMap();
      for (BaseCommand task : ManageTasksModel.getTasks(module)) {
        commandsByName.put(task.getName(), task);
      }
    }
    final List<BaseCommand> commands = Lists.newLinkedList(commandsByName.values());
    // Library tasks are gathered again on every call and appended after the sorted ones, skipping
    // names already cached.
    for (BaseCommand task : ManageTaskLibrary.collectManageTasks(module, true)) {
      if (!commandsByName.containsKey(task.getName())) {
        commands.add(task);
      }
    }
    return commands;
  }
}
