/*
 * Converts image data into a coil3 Uri, with the kind of input fixed per instance. Kind 0 takes an
 * Android Uri, 1 a File, 2 an okio Path, 3 a resource id, and any other kind a plain string.
 */
package media.fetch;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

import okio.Path;

import coil3.request.Options;

import z8.o_2;


/**
 * Maps supported data (Uri, File, path, resource id or string) to a {@code y_2};
 * a resource id that cannot be resolved yields null.
 */
public final class ImageSourceFactory {
    public final int kind;

    public ImageSourceFactory(int kind) {
        this.kind = kind;
    }

    /**
     * obj must have the type that matches kind, or the cast throws ClassCastException.
     */
    public final coil3.Uri create(Object obj, Options options) {
        switch (kind) {
            case 0:
                return o_2.i(((Uri) obj).toString());
            case 1:
                return o_2.a(((File) obj).getPath());
            case 2:
                return o_2.a(((Path) obj).toString());
            case 3:
                {
                    int intValue = ((Number) obj).intValue();
                    Context context = options.getContext();
                    try {
                        if (context.getResources().getResourceEntryName(intValue) == null) {
                            return null;
                        }
                    } catch (Resources.NotFoundException e) {
                        return null;
                    }
                    return o_2.i("android.resource://" + context.getPackageName() + "/" + intValue);
                }
            default:
                return o_2.i((String) obj);
        }
    }
}
