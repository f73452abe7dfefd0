package com.milanix.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class vidzySplashActivity$5 implements DialogInterface.OnClickListener {
    public final vidzySplashActivity activity;

    public vidzySplashActivity$5(vidzySplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        vidzySplashActivity.returnedFromSettings = true;
        dialogInterface.cancel();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivityForResult(intent, 101);
    }
}
