/*
 * Declares operations that combine a column with other columns, or with left and right key arrays.
 */
package app.store;

import app.model.Column;

public interface Combiner
{
    public void merge (Column a, Column[] b);
    public void mergeInto (Column[] a, Column b);
    public void zip (Column a, Key[] left, Key[] right);
    public void zipAll (Column a, Key[] left, Key[] right);
}
