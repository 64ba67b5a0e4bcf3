/*
 * Reads the ActivityInfo stored under a fixed key in an intent's extras; the field is null when
 * the extra is absent.
 */
package o;

import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * Reads the virtual activity that a removed task's intent was launched for.
 */
public final class BoolRes {
    public final ActivityInfo activityInfo;

    public BoolRes(Intent intent) {
        activityInfo = intent.getParcelableExtra("com.calvitia.sdk.extra.ACTIVITY_INFO", ActivityInfo.class);
    }
}
