// Stand-in for the Play Games tracker class (Play Games is not served): only what
// PlayGamesActivityBinder reaches by reflection. It keeps the activity it is bound to.
package com.google.android.gms.games.internal;

import android.app.Activity;
import android.app.Application;

public final class zzf {
    private static zzf instance;

    public final Application application;
    public Activity boundActivity;

    private zzf(Application application) {
        this.application = application;
    }

    public static synchronized zzf zza(Application application) {
        if (instance == null || instance.application != application) {
            instance = new zzf(application);
        }
        return instance;
    }

    void zzf(Activity activity) {
        boundActivity = activity;
    }
}
