/*
 * Sets up data import for the Cockroach dialect by handing fixed type names, flags and mergers to
 * the shared import manager.
 */
package com.intellij.database.dialects.cockroach;

import com.intellij.database.Dbms;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.TypeMerger;

import org.jetbrains.annotations.NotNull;

public final class CRoachImportManager extends ImportManager {
  public CRoachImportManager(@NotNull Dbms dbms) {
    // All settings are constants, so each Dbms passed in gets the same type names, flags and
    // merger list.
    super(dbms,
          "TEXT", 1, true, true, true, true,
          new TypeMerger[]{new TypeMerger.IntegerMerger("INT"), new TypeMerger.DoubleMerger("NUMERIC")});
  }
}
