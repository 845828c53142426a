/*
 * Shared SettingsColorProvider built from a ServiceFactory created with argument 1.
 */
package app.compose;

import app.dispatch.ServiceFactory;

import runtime.SettingsColorProvider;

public abstract class SpringDefaults {

  public static final SettingsColorProvider spec = new SettingsColorProvider(new ServiceFactory(1));
}
