package com.zalvolia.gdmouse.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Another phone talking to the backend directly: it logs in with its own device id and can then
 * call any endpoint with its token (e.g. enter an invite code).
 */
class OtherDevice {

    final String token;
    final String userId;

    OtherDevice(String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject login = new JsonObject();
        login.addProperty("deviceId", "other-" + UUID.randomUUID());
        JsonObject data = post(baseUrl, null, "adpro/auth/goldmouse/login", login).getAsJsonObject("data");
        token = data.get("token").getAsString();
        userId = data.get("userId").getAsString();
    }

    private final String baseUrl;

    /** Enters an invite code on this device, as MineWriteInviteCodeActivity does. */
    JsonObject invitedBy(String inviteCode) {
        JsonObject body = new JsonObject();
        body.addProperty("inviteCode", inviteCode);
        return call("goldmouse/user/invite/user/add", body);
    }

    JsonObject call(String path, JsonObject body) {
        return post(baseUrl, token, path, body);
    }

    /** POSTs a JSON body as the app does (token in "Authorization") and returns the answer envelope. */
    static JsonObject post(String baseUrl, String token, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (token != null) {
                c.setRequestProperty("Authorization", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
