/*
 * Abstract base for Effect implementations that adds no members of its own.
 */
package app.compose;

import effects.Effect;

public abstract class AbstractEffect implements Effect {
}
