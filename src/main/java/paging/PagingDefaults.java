/*
 * Supplies the fallback load states: refresh is Loading, while prepend and append are NotLoading
 * with end of pagination not reached.
 */
package paging;

import androidx.paging.LoadState;
import androidx.paging.LoadStates;

public abstract class PagingDefaults {
    public static final LoadStates defaultConfig;

    static {
        LoadState.NotLoading idle = new LoadState.NotLoading(false);
        defaultConfig = new LoadStates(LoadState.Loading.INSTANCE, idle, idle);
    }
}
