package com.milanix.video;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class vidzySplashActivity$2 implements Callback<AppMoreList> {
    public final vidzySplashActivity activity;

    public vidzySplashActivity$2(vidzySplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AppMoreList> call, Response<AppMoreList> response) {
        if (response.code() == 200) {
            AppMoreList appMoreList = response.body();
            if (appMoreList != null) {
                List<AppMoreList.Data_app> data = appMoreList.data;
                if (data != null && !data.isEmpty()) {
                    for (int i = 0; i < data.size(); i++) {
                        if (!vidzySplashActivity.isPackageInstalled(this.activity, data.get(i).packageName)) {
                            vidzySplashActivity.appList.add(data.get(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<AppMoreList> call, Throwable t) {
        call.cancel();
    }
}
