/*
 * Supplies the Dynamo dialect's table that binds composite element types to the PSI classes built
 * for them, starting from the base SQL factory's default entries. The table lives in a nested
 * holder class, so Java builds it once, on the first read through getStaticInfo. The composite and
 * token helpers look up types in the shared SqlTokenRegistry.
 */
package com.intellij.sql.dialects.dynamo;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.dynamo.psi.DynamoDdlStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;

public class DynamoElementFactory extends SqlElementFactory implements DynamoSqlElementTypes.All {
  static {
    // Runs when this class is initialised, before any type lookup through it.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(DynamoElementFactory.class);
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  static @NotNull IElementType composite(String name) {
    return SqlElementFactory.getCompositeType(name, "DYNAMO_");
  }

  static @NotNull SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }

  private static final class LazyData {
    static final Info ourMap = new Info();

    static {
      // Defaults go in first; the Dynamo entries below are added after them.
      SqlElementFactory.getDefaultRegistrations(ourMap);

      // Array, bag and tuple literals all share one collection-literal implementation.
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ARRAY_LITERAL, SqlCollectionLiteralExpressionImpl.class);
      SqlElementFactory.registerImplementation(ourMap, Misc.DYNAMO_BAG_LITERAL, SqlCollectionLiteralExpressionImpl.class);
      SqlElementFactory.registerImplementation(ourMap, Misc.DYNAMO_TUPLE_LITERAL, SqlCollectionLiteralExpressionImpl.class);

      SqlElementFactory.registerImplementation(ourMap, Misc.DYNAMO_CREATE_STATEMENT, DynamoDdlStatement.class);
    }
  }
}
