package app.editor;

import app.util.Destination;

/**
 * A task that when executed applies the configuration named by a destination
 * to the destination's realizer.
 */
class DestinationUpdateTask extends UpdateTask {

    private final GraphConfigurator owner;
    private final Destination destination;

    /**
     * Creates a new task for a given destination.
     *
     * @param owner the source of the task
     * @param destination the destination to be updated if this task is executed
     */
    DestinationUpdateTask(
            final GraphConfigurator owner, final Destination destination) {
        this.owner = owner;
        this.destination = destination;
    }

    /**
     * Applies the destination's configuration to the destination's realizer.
     */
    public void execute() {
        // Throws IllegalArgumentException if the destination's configuration name is not
        // registered. Nothing is refreshed if the realizer already holds that entry.
        this.owner.registry.applyConfiguration(destination.getRealizer(), destination.getConfigurationName());
    }
}
