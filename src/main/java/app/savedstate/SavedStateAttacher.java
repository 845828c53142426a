/*
 * Holds state whose meaning depends on which of three constructors built it. The owner-and-action
 * constructor prepares a StateRecorder, an empty LinkedHashMap of providers and an active flag set
 * to true. attach then runs once, during the owner's initialization.
 */
package app.savedstate;

import actions.AttachAction;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.Serializable;
import java.util.LinkedHashMap;

import flow.EmptyState;
import flow.IndexedMapper;
import flow.SourceFlow;
import flow.UnsetValue;

import registry.RegistryOwner;

import state.StateRecorder;

public final class SavedStateAttacher {
  public boolean active;
  public boolean attached;
  public Cloneable cloneable;
  public Object owner;
  public Object recorder;
  public Object registry;
  public boolean restored;
  public Serializable providers;

  public SavedStateAttacher(RegistryOwner owner, AttachAction registry) {
    this.owner = owner;
    this.registry = registry;
    this.recorder = new StateRecorder(2, false);
    this.providers = new LinkedHashMap();
    this.active = true;
  }

  public void attach() {
    LifecycleOwner lifecycleOwner = (RegistryOwner) owner;
    // Throws unless the lifecycle's c equals INITIALIZED, and throws again once attached. attached
    // is set only after the action and observer calls return, so a call that failed can be
    // repeated.
    if (lifecycleOwner.getLifecycle().c != Lifecycle.State.INITIALIZED) {
      throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    } else if (attached) {
      throw new IllegalStateException("SavedStateRegistry was already attached.");
    } else {
      ((AttachAction)this.registry).invoke();
      lifecycleOwner.getLifecycle().a(new LifecycleDispatcher(0, this));
      attached = true;
    }
  }

  /**
   * Sets recorder to UnsetValue, restored to true and providers to EmptyState; the int constructor
   * leaves every field at its default.
   */
  public SavedStateAttacher() {
    this.recorder = UnsetValue.INSTANCE;
    this.restored = true;
    SourceFlow flow = IndexedMapper.DEFAULT;
    this.providers = EmptyState.INSTANCE;
  }

  public SavedStateAttacher(int ignored) {}
}
