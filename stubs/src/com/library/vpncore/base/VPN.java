// Stand-in for the VPN engine's state types (com.library.vpncore): the states it reports and the
// listener that receives them.
package com.library.vpncore.base;

public class VPN {

    public enum VPNState {
        CONNECTING, NOT_CONNECTED, CONNECTED, CONNECT_FAIL, DISCONNECTING, CONNECT_CANCEL,
        TOTAL_TIME_OUT, TIMEOUT, CANCEL, REFRESH, HAND, CHANGE_SERVER
    }

    public interface VPNStateListener {
        void onStateChange(VPNState state);
    }
}
