/*
 * Suspension frame for downloadRelease on an UpdateManager that saves the release, destination
 * file and download id across suspensions.
 */
package app.update;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadResume extends ContinuationImpl {
    public ReleaseInfo release;
    public File destination;
    public long downloadId;
    public Object result;
    public int label;
    public final UpdateManager owner;

    public DownloadResume(UpdateManager updateManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = updateManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks resumption, so downloadRelease is called with a null release and must
        // use the fields saved here.
        this.label |= Integer.MIN_VALUE;
        return UpdateCheckContinuationKt.downloadRelease(this.owner, null, this);
    }
}
