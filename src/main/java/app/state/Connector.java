package app.state;

import options.Args;
import request.Request;

/**
 * Decides whether it accepts a Request, and opens a result from Args.
 */
public interface Connector {
    boolean accepts(Request request);

    mc.c_2 open(Args args);
}
