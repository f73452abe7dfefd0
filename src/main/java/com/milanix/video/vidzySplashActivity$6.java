package com.milanix.video;

import android.annotation.TargetApi;
import android.content.DialogInterface;

public class vidzySplashActivity$6 implements DialogInterface.OnClickListener {
    public final vidzySplashActivity activity;

    public vidzySplashActivity$6(vidzySplashActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(11)
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (!vidzySplashActivity.checkStoragePermissions(this.activity)) {
            this.activity.requestStoragePermissions();
        }
    }
}
