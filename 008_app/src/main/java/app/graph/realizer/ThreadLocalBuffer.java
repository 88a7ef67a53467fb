/*
 * Gives each thread its own BufferHolder, created on its first get().
 */
package app.graph.realizer;

class ThreadLocalBuffer extends ThreadLocal {
  public Object initialValue() {
    return new BufferHolder();
  }
}
