/*
 * A Retrofit endpoint: a GET of music/list, relative to the client's base url, that parses the
 * body as one MusicData.
 */
package com.milanix.video.vidzySong.online;

import com.milanix.video.vidzySong.MusicData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RequestInterfaceMusic {

    @GET("music/list")
    Call<MusicData> getCurrentMusicListForTrending();
}
