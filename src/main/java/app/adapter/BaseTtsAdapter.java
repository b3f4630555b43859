/*
 * Base RecyclerView adapter for ListData rows whose text-to-speech playback state changes over
 * time. Items are held in a Vector copy of the caller's list. findItem and indexOfItem locate a
 * row by message id, and the TTS callbacks store progress, duration or the playing flag on that
 * row and refresh it. createLayoutChangeListener gives subclasses a listener that reports growth
 * in a view's height to the SizeChangeListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.List;
import java.util.Vector;

import app.cta.CollectionUtils;

public abstract class BaseTtsAdapter extends RecyclerView.Adapter {
    protected Context context;
    protected List items;
    protected SizeChangeListener sizeListener;

    public interface SizeChangeListener {
        void onSizeChanged(int bottom, int oldHeight);
    }

    protected BaseTtsAdapter(Context context, Vector items) {
        this.context = context;
        // Stable ids are just positions (see getItemId), so an id follows the slot, not the
        // ListData object in it.
        setHasStableIds(true);
        this.items = new Vector(items);
    }

    /**
     * Returns the first row whose id equals msgId, or null for a null list or empty id. Holding
     * the Vector's lock makes other Vector operations wait until the loop ends.
     */
    private ListData findItem(String msgId) {
        if (this.items == null) {
            return null;
        }
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        synchronized (this.items) {
            for (Object element : this.items) {
                ListData item = (ListData) element;
                if (msgId.equals(item.getId())) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Matches the same way as findItem but returns the position, or -1. It does not hold the list
     * lock across the loop.
     */
    private int indexOfItem(String msgId) {
        if (this.items == null) {
            return -1;
        }
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (msgId.equals(((ListData) this.items.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    // Notifies the listener when the view has grown taller than before
    private void onLayoutChanged(View view, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: old top 100 and bottom 400 (height 300) with new top 100 and bottom 500 (height
        // 400) call onSizeChanged(500, 300). Equal or smaller heights do nothing.
        int oldHeight = oldBottom - oldTop;
        if (bottom - top > oldHeight) {
            if (CollectionUtils.isEmpty(this.items)) {
                Logger.w("listData is null");
                return;
            }
            SizeChangeListener listener = this.sizeListener;
            if (listener != null) {
                listener.onSizeChanged(bottom, oldHeight);
            }
        }
    }

    protected View.OnLayoutChangeListener createLayoutChangeListener() {
        return (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    /**
     * Copies into a new Vector without notifying; the caller refreshes the views.
     */
    public void setItems(List items) {
        this.items = new Vector(items);
    }

    public void setSizeListener(SizeChangeListener listener) {
        this.sizeListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // A row's flag doubles as its view type; a null list or null row yields -1.
        List list = this.items;
        if (list == null) {
            return -1;
        }
        if (list.get(position) == null) {
            return -1;
        }
        return ((ListData) this.items.get(position)).getFlag();
    }

    /**
     * Only stores the value, with no notify call, so the new progress appears the next time the
     * row is bound.
     */
    public void updateTtsProgress(float ttsProgress, String msgId) {
        ListData item = findItem(msgId);
        if (item != null) {
            item.setTtsProgress(ttsProgress);
        }
    }

    public void onTtsPlayStart(long ttsDuration, String msgId) {
        Logger.i("ttsPlayStart() ttsDuration:" + ttsDuration);
        ListData item = findItem(msgId);
        if (item != null) {
            item.setTtsDuration(ttsDuration);
            item.setTtsPlaying(true);
        } else {
            Logger.w("last tts item is null");
        }
        // An id that matches no row falls back to refreshing the whole list.
        int index = indexOfItem(msgId);
        if (index == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(index);
        }
    }

    public void onTtsPlayStop(String msgId) {
        Logger.i("ttsPlayStop");
        ListData item = findItem(msgId);
        if (item != null) {
            item.setTtsPlaying(false);
        } else {
            Logger.w("last tts item is null");
        }
        int index = indexOfItem(msgId);
        if (index == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(index);
        }
    }
}
