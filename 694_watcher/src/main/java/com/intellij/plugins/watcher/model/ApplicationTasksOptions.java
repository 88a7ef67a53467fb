/*
 * Application-wide list of watcher tasks, each paired with an enabled flag, saved to an XML file
 * in the application config directory through the serialization inherited from
 * TasksPersistentComponent; addOrUpdate merges incoming tasks into the stored list by name.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.util.Pair;

import gnu.trove.THashMap;

import java.util.List;
import java.util.Map;

@State(
        name = "ApplicationTasksOptions",
        storages = {
                @Storage(file= StoragePathMacros.APP_CONFIG + "/watcherDefaultTasks.xml"),
        }
)
public class ApplicationTasksOptions extends TasksPersistentComponent {

    public static ApplicationTasksOptions getInstance() {
        return ServiceManager.getService(ApplicationTasksOptions.class);
    }

    // Edits the list returned by getTasks in place and matches names case-sensitively: a name
    // already present keeps its position and gets the new pair, and a new name is appended, so
    // stored [a, b] merged with [b', c] gives [a, b', c].
    public void addOrUpdate(List<Pair<TaskOptions, Boolean>> tasks) {
        Map<String, Integer> map2index = new THashMap<String, Integer>();
        final List<Pair<TaskOptions, Boolean>> myTasks = getTasks();
        for (int i = 0; i < myTasks.size(); i++) {
            final Pair<TaskOptions, Boolean> optionsPair = myTasks.get(i);
            map2index.put(optionsPair.getFirst().getName(), i);
        }
        for (Pair<TaskOptions, Boolean> optionsPair : tasks) {
            final TaskOptions options = optionsPair.getFirst();
            final Integer index = map2index.get(options.getName());
            if (index == null) {
                // Recording the appended index means a name repeated within tasks replaces its own
                // earlier entry instead of being appended twice.
                map2index.put(options.getName(), myTasks.size());
                myTasks.add(optionsPair);
            } else {
                myTasks.set(index, optionsPair);
            }
        }
    }
}
