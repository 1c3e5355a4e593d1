package com.taltator.flitrack.vts.data;

import com.google.gson.JsonObject;

import java.util.List;

/** A server's answer: success and its rows, or a refusal; failure() stands for a request that failed. */
public class ApiResponse {

    boolean success;
    public List<JsonObject> data;
    private transient boolean connectionError;

    public static ApiResponse failure() {
        ApiResponse response = new ApiResponse();
        response.connectionError = true;
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isConnectionError() {
        return connectionError;
    }
}
