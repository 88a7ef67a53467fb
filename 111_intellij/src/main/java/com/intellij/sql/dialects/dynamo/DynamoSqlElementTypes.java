/*
 * Declares the Dynamo composite element types, each fetched by name from SqlTokenRegistry when
 * Misc is initialised. All merges the groups so the factory can use them unqualified.
 */
package com.intellij.sql.dialects.dynamo;

import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface DynamoSqlElementTypes {
  interface All extends Misc, Stubs, Extra {
  }

  interface Misc {
    SqlCompositeElementType DYNAMO_BAG_LITERAL = SqlTokenRegistry.getCompositeType("DYNAMO_BAG_LITERAL");
    SqlCompositeElementType DYNAMO_TUPLE_LITERAL = SqlTokenRegistry.getCompositeType("DYNAMO_TUPLE_LITERAL");
    SqlCompositeElementType DYNAMO_CREATE_STATEMENT = SqlTokenRegistry.getCompositeType("DYNAMO_CREATE_STATEMENT");
  }

  interface Stubs {
  }

  interface Extra {
  }
}
