// Stand-in for the quick-app channel SDK's org.hapjs.features.channel.IHapChannel (not served by any
// registry): an open channel to one quick app.
package org.hapjs.features.channel;

public interface IHapChannel {
    void send(ChannelMessage message);
}
