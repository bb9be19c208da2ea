// Stand-in for the VPN engine's helper (com.test.fc_vp). A device tunnel can't be opened here, so a
// connect instead tries a TCP connection to the server's address on each of its ports, off the main
// thread: the first port that accepts counts as CONNECTED (tunnel active), none as CONNECT_FAIL.
// States reach the listeners on the main looper, as the real engine delivers them.
package com.test.fc_vp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.library.vpncore.base.VPN;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PtnNiceVpHelper {

    private static final int CONNECT_TIMEOUT_MS = 1500;

    private static final CopyOnWriteArrayList<VPN.VPNStateListener> listeners = new CopyOnWriteArrayList<>();
    // Each connect or disconnect moves this on, so a connect result that arrives late is dropped.
    private static final AtomicInteger attempt = new AtomicInteger();

    private static volatile boolean active = false;
    private static volatile String protocol = null;

    // What the app hands over; a real engine builds its tunnels from these.
    private static Context appContext;
    private static int notificationIcon;
    private static Class<?> launchActivity;
    private static String openVpnConfig;
    private static String ikevUser;
    private static String ikevPassword;
    private static String ikevCert;
    private static boolean useLocalTunnel;

    /** Status of the tunnel as of the call, and the protocol of the last connect. */
    public static class VpnStatus {
        private final boolean active;
        private final String protocol;

        VpnStatus(boolean active, String protocol) {
            this.active = active;
            this.protocol = protocol;
        }

        public boolean isActive() {
            return active;
        }

        /** "auto", "ikev2" or "openvpn"; null before the first connect. */
        public String getProtocol() {
            return protocol;
        }
    }

    public static void init(Context context, int iconRes, Class<?> activity) {
        appContext = context.getApplicationContext();
        notificationIcon = iconRes;
        launchActivity = activity;
    }

    public static void setOpenVpnConfig(String config) {
        openVpnConfig = config;
    }

    public static void setIkevConfig(String user, String password, String cert) {
        ikevUser = user;
        ikevPassword = password;
        ikevCert = cert;
    }

    public static void setBlackMeByInter(Context context, boolean localTunnel) {
        useLocalTunnel = localTunnel;
    }

    public static void addVpStatusListener(VPN.VPNStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static VpnStatus getCurrentVPNStatus() {
        return new VpnStatus(active, protocol);
    }

    public static void connectAuto(Activity activity, String name, String address, String ports) {
        connect("auto", address, ports);
    }

    public static void connectStrongWan(Activity activity, String name, String address, String ports) {
        connect("ikev2", address, ports);
    }

    // The flag is an engine option this stand-in has no use for.
    public static void connectOpenVPN(Activity activity, String name, String address, String ports, boolean flag) {
        connect("openvpn", address, ports);
    }

    // Ends the tunnel or a connect in progress and reports the given state (the flag is unused here).
    public static void disconnect(boolean flag, VPN.VPNState state) {
        attempt.incrementAndGet();
        active = false;
        report(state);
    }

    private static void connect(String proto, final String address, final String ports) {
        final int id = attempt.incrementAndGet();
        active = false;
        protocol = proto;
        report(VPN.VPNState.CONNECTING);
        Thread worker = new Thread(() -> {
            final boolean reached = reachable(address, ports);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (id != attempt.get()) return;
                active = reached;
                deliver(reached ? VPN.VPNState.CONNECTED : VPN.VPNState.CONNECT_FAIL);
            });
        }, "vpn-connect");
        worker.setDaemon(true);
        worker.start();
    }

    // True when the address accepts a TCP connection on one of the comma-separated ports.
    private static boolean reachable(String address, String ports) {
        for (String part : ports.split(",")) {
            String port = part.trim();
            if (port.isEmpty()) continue;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, Integer.parseInt(port)), CONNECT_TIMEOUT_MS);
                return true;
            } catch (Exception ignored) {
                // Refused, timed out, unknown host or bad port: try the next one.
            }
        }
        return false;
    }

    private static void report(VPN.VPNState state) {
        new Handler(Looper.getMainLooper()).post(() -> deliver(state));
    }

    private static void deliver(VPN.VPNState state) {
        for (VPN.VPNStateListener listener : listeners) {
            listener.onStateChange(state);
        }
    }
}
