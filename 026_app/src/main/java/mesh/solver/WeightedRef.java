/*
 * Holds a point, its material and a weight, all final, set once at construction and exposed
 * through getters.
 */
package mesh.solver;

import mesh.core.Point2;
import mesh.material.Material;

class WeightedRef
{
    private final Point2 element;
    private final Material material;
    private final double weight;
    
    WeightedRef(final Point2 element, final Material material, final double weight) {
        this.element = element;
        this.material = material;
        this.weight = weight;
    }
    
    public double getWeight() {
        return this.weight;
    }
    
    public Point2 getElement() {
        return this.element;
    }
    
    public Material getMaterial() {
        return this.material;
    }
}
