/*
 * Shared SettingsColorProvider built from a ServiceFactory created with argument 2.
 */
package app.compose;

import app.dispatch.ServiceFactory;

import runtime.SettingsColorProvider;

public abstract class TweenDefaults {
  public static final SettingsColorProvider spec = new SettingsColorProvider(new ServiceFactory(2));
}
