package runtime.compose;

/**
 * A composable lambda that can be invoked with any of the supported argument counts.
 */
public interface ComposeSlot extends kotlin.jvm.functions.Function2, kotlin.jvm.functions.Function3, kotlin.jvm.functions.Function4, kotlin.jvm.functions.Function5, kotlin.jvm.functions.Function6, kotlin.jvm.functions.Function7, kotlin.Function {
}
