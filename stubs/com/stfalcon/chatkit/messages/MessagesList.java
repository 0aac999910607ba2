// Stand-in for ChatKit (not served here): the RecyclerView that shows a MessagesListAdapter.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

/** Lays the messages out reversed (newest at the bottom) and asks for older ones near the top. */
public class MessagesList extends RecyclerView {

    public MessagesList(Context context) {
        super(context);
    }

    /**
     * Styling attributes set on the list in XML are ignored here; the library parses them into a
     * style it hands to the adapter.
     */
    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <MESSAGE extends IMessage> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        // Change animations stay on here; the library turns them off so a selection toggle redraws
        // without a cross-fade.
        setItemAnimator(new DefaultItemAnimator());
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        addOnScrollListener(new LoadMoreListener(layoutManager, adapter));
        super.setAdapter(adapter);
    }

    /** Asks for the next page once the last visible item comes within 5 of the end. */
    private static class LoadMoreListener extends OnScrollListener {
        private static final int VISIBLE_THRESHOLD = 5;
        private final LinearLayoutManager layoutManager;
        private final MessagesListAdapter<?> adapter;
        private int page = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        LoadMoreListener(LinearLayoutManager layoutManager, MessagesListAdapter<?> adapter) {
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int total = layoutManager.getItemCount();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            if (total < previousTotal) {
                page = 0;
                previousTotal = total;
                if (total == 0) {
                    loading = true;
                }
            }
            if (loading && total > previousTotal) {
                loading = false;
                previousTotal = total;
            }
            if (!loading && lastVisible + VISIBLE_THRESHOLD > total) {
                page++;
                adapter.onLoadMore(page, total);
                loading = true;
            }
        }
    }
}
