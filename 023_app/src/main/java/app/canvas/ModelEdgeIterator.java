/*
 * For each item of its ModelMapper, yields the result of ModelMapper.resolve with the mapper's
 * context and a fixed model node, skipping null results.
 */
package app.canvas;

import H.base.GraphItem;
import H.base.Node;

class ModelEdgeIterator extends MappingIterator {
   private final Node model;
   private final ModelMapper owner;

   ModelEdgeIterator(ModelMapper mapper, Node modelNode) {
      super(mapper);
      this.owner = mapper;
      this.model = modelNode;
   }

   Object transform(GraphItem item) {
      return ModelMapper.resolve(this.owner, ModelMapper.getContext(this.owner), this.model, item);
   }
}
