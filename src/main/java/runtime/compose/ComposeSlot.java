package runtime.compose;

/**
 * A composable lambda that can be invoked with any of the supported argument counts.
 */
public interface ComposeSlot extends yb.e_2, yb.f_2, yb.g_2, yb.h_2, yb.i_2, yb.j_2, jb.f_2 {
}
