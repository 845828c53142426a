/*
 * Five shared f7.h0_2 markers, created once at class load, each with its own label string and the
 * same argument 2, so every user shares one instance per marker.
 */
package select;

import f7.h0_2;

public abstract class SelectStates {
  public static final h0_2 stateRegistered;
  public static final h0_2 stateCompleted;
  public static final h0_2 stateCancelled;
  public static final h0_2 noResult;
  public static final h0_2 paramClause0;

  static {
    stateRegistered = new h0_2("STATE_REG", 2);
    stateCompleted = new h0_2("STATE_COMPLETED", 2);
    stateCancelled = new h0_2("STATE_CANCELLED", 2);
    noResult = new h0_2("NO_RESULT", 2);
    paramClause0 = new h0_2("PARAM_CLAUSE_0", 2);
  }
}
