package com.aldelio.pns;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.aldelio.pns.stub.PushServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The push client on Robolectric, on Wi-Fi, pointed at a stand-in push server on loopback. The
 * library keeps its state in statics, as in one process: each test class gets its own sandbox
 * (a distinct instrumentedPackages in its @Config) and so a fresh process.
 */
final class PushRig implements AutoCloseable {
    static final String REGISTRATION = "com.qualazo.sm.pro.HUDEE_REGISTRATION";
    final android.app.Application app = RuntimeEnvironment.getApplication();
    final PushServer server = new PushServer(0);
    final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    final List<Intent> started = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    PushRig() throws Exception {
        PreferenceUtil.setServerIp("127.0.0.1");
        app.getSharedPreferences("global", 0).edit().putInt("server_port", server.getPort()).commit();
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as the phone names it
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10)); // a phone up for a while
    }

    boolean await(BooleanSupplier done) throws Exception {
        return await(5000, done);
    }

    /**
     * Runs what the main looper holds, starts the services asked for (by class or by the manifest's
     * filters) and destroys those that stopped themselves, as the system would, until done or time is up.
     */
    @SuppressWarnings("unchecked")
    boolean await(long ms, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                String cls = i.getComponent() != null ? i.getComponent().getClassName()
                        : app.getPackageManager().resolveService(i, 0).serviceInfo.name;
                started.add(i);
                ServiceController<? extends Service> c =
                        Robolectric.buildService((Class<? extends Service>) Class.forName(cls), i);
                services.add(c);
                c.create().startCommand(0, started.size());
            }
            for (Iterator<ServiceController<? extends Service>> it = services.iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> c = it.next();
                if (shadowOf(c.get()).isStoppedBySelf()) {
                    it.remove();
                    c.destroy();
                }
            }
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    int startCount(String action) {
        int n = 0;
        for (Intent i : started) {
            n += action.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** Asks for REGISTER or UNREGISTER of appId, as an app would. */
    void send(String action, String appId) {
        app.startService(new Intent(action).setPackage(app.getPackageName()).putExtra("appId", appId)
                .putExtra("app", PendingIntent.getBroadcast(app, 0, new Intent(), 0)));
    }

    /** Registers appId and returns the client id the app is told. */
    String register(String appId) throws Exception {
        send("com.aldelio.pns.intent.REGISTER", appId);
        await(() -> lastBroadcast(REGISTRATION) != null);
        return lastBroadcast(REGISTRATION).getStringExtra("clientId");
    }

    @Override
    public void close() throws Exception {
        for (ServiceController<? extends Service> c : services) {
            c.destroy();
        }
        server.close();
    }
}
