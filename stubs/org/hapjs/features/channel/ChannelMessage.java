// Stand-in for the quick-app channel SDK's org.hapjs.features.channel.ChannelMessage (not served by any
// registry): a message code and its data.
package org.hapjs.features.channel;

public class ChannelMessage {
    public int code;
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
