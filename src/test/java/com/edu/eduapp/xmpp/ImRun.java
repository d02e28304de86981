package com.edu.eduapp.xmpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** IM test helpers: a logged-in user, and waiting for answers on the main thread. */
public final class ImRun {
    private ImRun() {
    }

    /** Logs the account with IM id im in as login would store it, with a session the server knows. */
    public static void login(EduServer server, String im) {
        // A fresh token per login, so logging in as another user replaces the session the app
        // sends.
        String token = UUID.randomUUID().toString();
        JsonObject account = null;
        // The last account with a matching im wins; an unknown im leaves account null and fails at
        // the next statement.
        for (JsonElement e : server.data.getAsJsonArray("accounts")) {
            if (im.equals(e.getAsJsonObject().get("im").getAsString())) {
                account = e.getAsJsonObject();
            }
        }
        // The server knows the session by the token stored on its account entry.
        account.addProperty("sessionToken", token);
        Context app = RuntimeEnvironment.getApplication();
        UserSPUtil.putString(app, "imAccount", im);
        UserSPUtil.putString(app, "userName", account.get("name").getAsString());
        UserSPUtil.putString(app, "token", token);
    }

    /** Runs the main looper until done (network answers arrive in real time), 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms sleep make about 10 s; on timeout it returns quietly, so callers
        // must check the result.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after done turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message the server replacement keeps with that packet id, or null. */
    public static JsonObject storedMessage(EduServer server, String packetId) {
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("messages")) {
            // Every stored message must have a packetId, or this line throws.
            if (packetId.equals(e.getAsJsonObject().get("packetId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
