package com.taltator.flitrack.vts.data;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /** Asks the server for the named method with the given key, e.g. a server name. */
    @GET("{method}")
    Observable<ApiResponse> request(@Path("method") String method, @Query("key") String key);
}
