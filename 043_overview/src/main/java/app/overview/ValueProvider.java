/*
 * Interface for objects that supply a TargetObject on request.
 */
package app.overview;

public interface ValueProvider{
    public TargetObject getTarget();
}
