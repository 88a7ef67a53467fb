/*
 * Base store for a list of (TaskOptions, enabled) pairs that the platform persists as XML.
 * getState writes one child element per task under a TaskOptions root, and loadState rebuilds the
 * list from such an element. Environment variables are written and read separately through
 * EnvironmentVariablesComponent and set back on each task, and the enabled flag travels as an
 * isEnabled attribute. Mutators either edit the live list or swap in a new one through setTasks,
 * which subclasses can override to react to changes.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.execution.configuration.EnvironmentVariablesComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.XmlSerializer;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TasksPersistentComponent implements PersistentStateComponent<Element> {

    /**
     * Package-private and returned by getTasks without copying, so every caller edits this same
     * list; setTasks stores the given list by reference.
     */
    List<Pair<TaskOptions, Boolean>> myTasks = new ArrayList<Pair<TaskOptions, Boolean>>();
    public static final String TASK_OPTIONS = TaskOptions.class.getSimpleName();
    public static final String TASK_ENABLED = "isEnabled";

    @NotNull
    public List<Pair<TaskOptions, Boolean>> getTasks() {
        assert myTasks != null;
        return myTasks;
    }

    public void setTasks(List<Pair<TaskOptions, Boolean>> tasks) {
        this.myTasks = tasks;
    }

    @Override
    @Nullable
    public Element getState() {
        return getElement(getTasks());
    }

    @NotNull
    public static Element getElement(List<Pair<TaskOptions, Boolean>> tasks) {
        final Element element = new Element(TASK_OPTIONS);
        for (Pair<TaskOptions, Boolean> task : tasks) {
            final Element taskElement = XmlSerializer.serialize(task.getFirst());
            EnvironmentVariablesComponent.writeExternal(taskElement, task.getFirst().getEnv());
            final Boolean enabled = task.getSecond();
            // A null flag writes no attribute, and getTaskOptions reads the missing attribute back
            // as false.
            if (enabled != null) {
                taskElement.setAttribute(TASK_ENABLED, Boolean.toString(enabled));
            }
            element.addContent(taskElement);
        }
        assert element != null;
        return element;
    }

    @Override
    public void loadState(Element state) {
        setTasks(getTaskOptions(state));
    }

    public static List<Pair<TaskOptions, Boolean>> getTaskOptions(Element state) {
        List<Pair<TaskOptions, Boolean>> tasks = new ArrayList<Pair<TaskOptions, Boolean>>();
        // Only children named TASK_OPTIONS are read, so serialized task elements must carry that
        // tag to survive a round trip.
        for (Element element : state.getChildren(TASK_OPTIONS)) {
            final TaskOptions options = XmlSerializer.deserialize(element, TaskOptions.class);
            // Elements that fail to deserialize are skipped rather than added as null entries.
            if (options == null) continue;
            final THashMap<String, String> envs = new THashMap<String, String>();
            EnvironmentVariablesComponent.readExternal(element, envs);
            options.setEnvs(envs);
            tasks.add(Pair.create(options, Boolean.parseBoolean(element.getAttributeValue(TASK_ENABLED))));
        }
        return tasks;
    }

    @Nullable
    public Pair<TaskOptions, Boolean> findTaskByName(final String name) {
        return ContainerUtil.find(getTasks(), new Condition<Pair<TaskOptions, Boolean>>() {
            @Override
            public boolean value(Pair<TaskOptions, Boolean> priTaskOptionsEnabledPair) {
                return name.equalsIgnoreCase(priTaskOptionsEnabledPair.getFirst().getName());
            }
        });
    }

    /**
     * Builds a new list in which every task with exactly this name, matched case-sensitively
     * unlike findTaskByName, gets the new flag. The list is then installed via setTasks so that
     * overrides, such as the project daemon restart, run.
     */
    public void setEnabledForTask(String name, boolean isEnabled) {
        final List<Pair<TaskOptions, Boolean>> oldTasks = getTasks();
        final int size = oldTasks.size();
        final List<Pair<TaskOptions, Boolean>> newTasks = new ArrayList<Pair<TaskOptions, Boolean>>(size);
        for (Pair<TaskOptions, Boolean> pair : oldTasks) {
            final TaskOptions options = pair.getFirst();
            if (name.equals(options.getName())) {
                newTasks.add(Pair.create(options, isEnabled));
            } else {
                newTasks.add(pair);
            }
        }
        setTasks(newTasks);
    }

    /**
     * Appends to the live list directly instead of going through setTasks.
     */
    public void addTask(TaskOptions options, boolean isEnabled) {
        getTasks().add(Pair.create(options, isEnabled));
    }
}
