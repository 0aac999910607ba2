// Stand-in for ChatKit (not served here): the adapter holding a chat's messages, newest first.
package com.stfalcon.chatkit.messages;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Position 0 is the start, the newest message (the list is laid out reversed, so it shows at the
 * bottom); the end holds the older ones. Holders come from the MessageHolders given; a message
 * whose user id equals senderId is outgoing.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * No date headers are inserted here; the library adds a header item before each day's
     * messages, so positions here count messages only.
     */
    private final List<Wrapper<MESSAGE>> items = new ArrayList<>();
    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private RecyclerView.LayoutManager layoutManager;

    private SelectionListener selectionListener;
    private boolean isSelectionModeEnabled;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageClickListener<MESSAGE> onMessageClickListener;
    private final SparseArray<OnMessageViewClickListener<MESSAGE>> viewClickListenersArray =
            new SparseArray<>();

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No list style is applied to the new holder here; the library hands each holder the style
        // parsed from the list's attributes.
        return holders.createViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Wrapper<MESSAGE> wrapper = items.get(position);
        if (holder instanceof MessageHolders.BaseMessageViewHolder) {
            MessageHolders.BaseMessageViewHolder<?> h = (MessageHolders.BaseMessageViewHolder<?>) holder;
            h.isSelected = wrapper.isSelected;
            h.imageLoader = imageLoader;
        }
        holder.itemView.setOnClickListener(v -> onItemClick(wrapper));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(wrapper));
        for (int i = 0; i < viewClickListenersArray.size(); i++) {
            final OnMessageViewClickListener<MESSAGE> listener = viewClickListenersArray.valueAt(i);
            View view = holder.itemView.findViewById(viewClickListenersArray.keyAt(i));
            if (view != null) {
                view.setOnClickListener(v -> listener.onMessageViewClick(v, wrapper.item));
            }
        }
        holder.onBind(wrapper.item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position).item, senderId);
    }

    /*
     * Messages.
     */

    /** Adds a message at the start (newest); scroll moves the list to it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, new Wrapper<>(message));
        notifyItemRangeInserted(0, 1);
        if (layoutManager != null && scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    /** Adds messages after the last one (the older side); reverse adds them in reverse order. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (messages.isEmpty()) {
            return;
        }
        // Copying before reversing leaves the caller's list in its order; the library reverses the
        // passed list itself.
        List<MESSAGE> toAdd = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(toAdd);
        }
        int oldSize = items.size();
        for (MESSAGE message : toAdd) {
            items.add(new Wrapper<>(message));
        }
        notifyItemRangeInserted(oldSize, toAdd.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /*
     * Selection.
     */

    /** Long click starts selecting; clicks then toggle messages until none is selected. */
    public void enableSelectionMode(SelectionListener selectionListener) {
        if (selectionListener == null) {
            throw new IllegalArgumentException("SelectionListener must not be null.");
        }
        this.selectionListener = selectionListener;
    }

    /** The selected messages, in list order (newest first). */
    public ArrayList<MESSAGE> getSelectedMessages() {
        ArrayList<MESSAGE> selected = new ArrayList<>();
        for (Wrapper<MESSAGE> wrapper : items) {
            if (wrapper.isSelected) {
                selected.add(wrapper.item);
            }
        }
        return selected;
    }

    /**
     * The selected messages formatted one by one and joined by a blank line; reverse puts them
     * oldest first. The selection is cleared afterwards.
     */
    public String getSelectedMessagesText(Formatter<MESSAGE> formatter, boolean reverse) {
        ArrayList<MESSAGE> selected = getSelectedMessages();
        if (reverse) {
            Collections.reverse(selected);
        }
        StringBuilder builder = new StringBuilder();
        for (MESSAGE message : selected) {
            if (builder.length() > 0) {
                builder.append("\n\n");
            }
            builder.append(formatter == null ? message.toString() : formatter.format(message));
        }
        unselectAllItems();
        return builder.toString();
    }

    public void unselectAllItems() {
        for (int i = 0; i < items.size(); i++) {
            Wrapper<MESSAGE> wrapper = items.get(i);
            if (wrapper.isSelected) {
                wrapper.isSelected = false;
                notifyItemChanged(i);
            }
        }
        isSelectionModeEnabled = false;
        notifySelectionChanged();
    }

    /*
     * Listeners.
     */

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    /** Calls listener when the view with viewId inside a message's item is clicked. */
    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
        viewClickListenersArray.append(viewId, listener);
    }

    /*
     * Internals.
     */

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Called by MessagesList when the list is scrolled near its oldest loaded message. */
    void onLoadMore(int page, int totalItemsCount) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(page, totalItemsCount);
        }
    }

    private void onItemClick(Wrapper<MESSAGE> wrapper) {
        if (selectionListener != null && isSelectionModeEnabled) {
            wrapper.isSelected = !wrapper.isSelected;
            if (getSelectedCount() == 0) {
                isSelectionModeEnabled = false;
            }
            int position = items.indexOf(wrapper);
            if (position >= 0) {
                notifyItemChanged(position);
            }
            notifySelectionChanged();
        } else if (onMessageClickListener != null) {
            onMessageClickListener.onMessageClick(wrapper.item);
        }
    }

    private boolean onItemLongClick(Wrapper<MESSAGE> wrapper) {
        if (selectionListener == null) {
            // With no selection listener a long click goes unhandled here; the library reports it
            // to a message long-click listener, which this adapter lacks.
            return false;
        }
        isSelectionModeEnabled = true;
        onItemClick(wrapper);
        return true;
    }

    private int getSelectedCount() {
        int count = 0;
        for (Wrapper<MESSAGE> wrapper : items) {
            if (wrapper.isSelected) {
                count++;
            }
        }
        return count;
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(getSelectedCount());
        }
    }

    private static class Wrapper<DATA> {
        final DATA item;
        boolean isSelected;

        Wrapper(DATA item) {
            this.item = item;
        }
    }

    /*
     * Interfaces.
     */

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(View view, MESSAGE message);
    }

    /** Turns a message into the text copied for it. */
    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }
}
