package paging;

import app.flow2.IdleState;
import app.flow2.LoadStateGroup;
import app.flow2.LoadingState;

public abstract class PagingDefaults {
    public static final LoadStateGroup defaultConfig;

    static {
        IdleState idle = new IdleState(false);
        // Refresh starts as loading; prepend and append share one idle state.
        defaultConfig = new LoadStateGroup(LoadingState.INSTANCE, idle, idle);
    }
}
