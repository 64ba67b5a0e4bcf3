package o;

import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * Reads the virtual activity that a removed task's intent was launched for.
 */
public final class BoolRes {
    public final ActivityInfo onTransact;

    public BoolRes(Intent intent) {
        onTransact = intent.getParcelableExtra("com.calvitia.sdk.extra.ACTIVITY_INFO", ActivityInfo.class);
    }
}
