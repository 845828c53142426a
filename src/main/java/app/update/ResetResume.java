package app.update;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for UpdateManager.waitForDownload that saves the timeout, destination file and
 * release across suspensions.
 */
public final class ResetResume extends ContinuationImpl {
    public long timeout;
    public File destination;
    public ReleaseInfo release;
    public Object result;
    public int label;
    public final UpdateManager owner;

    public ResetResume(UpdateManager updateManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = updateManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit of label flags a resumed call, so the zero timeout and null arguments are
        // placeholders and the saved fields apply instead.
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitForDownload(0L, null, null, this);
    }
}
