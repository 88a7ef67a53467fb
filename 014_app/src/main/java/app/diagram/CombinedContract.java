/*
 * Joins BaseContract and ExtraContract into one package-private interface type.
 */
package app.diagram;

import A.contract.BaseContract;
import A.contract.ExtraContract;

interface CombinedContract
          extends BaseContract, ExtraContract {}
