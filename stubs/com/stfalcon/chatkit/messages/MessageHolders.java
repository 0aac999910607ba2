// Stand-in for ChatKit (not served here): the view holder classes and layouts per message type.
package com.stfalcon.chatkit.messages;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps, per content type, the holder class and layout for incoming and outgoing messages. The
 * adapter asks it for a message's view type and creates holders from the registered class and
 * layout. View types: text 131, image 132, a custom type its own byte; outgoing ones negated.
 */
public class MessageHolders {

    /**
     * There is no date header type here; the library also has a third view type for the day
     * headers it puts between messages.
     */
    static final int VIEW_TYPE_TEXT_MESSAGE = 131;
    static final int VIEW_TYPE_IMAGE_MESSAGE = 132;

    /**
     * The default configs carry layout 0, so creating such a holder throws here until a setter
     * gives it a layout; the library ships default layouts for all four.
     */
    private HolderConfig incomingTextConfig =
            new HolderConfig(IncomingTextMessageViewHolder.class, 0);
    private HolderConfig outcomingTextConfig =
            new HolderConfig(OutcomingTextMessageViewHolder.class, 0);
    private HolderConfig incomingImageConfig =
            new HolderConfig(IncomingImageMessageViewHolder.class, 0);
    private HolderConfig outcomingImageConfig =
            new HolderConfig(OutcomingImageMessageViewHolder.class, 0);
    private final List<ContentTypeConfig> customContentTypes = new ArrayList<>();
    private ContentChecker contentChecker;

    public MessageHolders setIncomingTextConfig(
            Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        incomingTextConfig = new HolderConfig(holder, layout);
        return this;
    }

    public MessageHolders setOutcomingTextConfig(
            Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        outcomingTextConfig = new HolderConfig(holder, layout);
        return this;
    }

    public MessageHolders setIncomingImageConfig(
            Class<? extends BaseMessageViewHolder<? extends MessageContentType.Image>> holder,
            int layout) {
        incomingImageConfig = new HolderConfig(holder, layout);
        return this;
    }

    public MessageHolders setOutcomingImageConfig(
            Class<? extends BaseMessageViewHolder<? extends MessageContentType.Image>> holder,
            int layout) {
        outcomingImageConfig = new HolderConfig(holder, layout);
        return this;
    }

    /** Registers holders for a custom content type; checker decides which messages have it. */
    public <TYPE extends IMessage> MessageHolders registerContentType(
            byte type,
            Class<? extends BaseMessageViewHolder<TYPE>> incomingHolder, int incomingLayout,
            Class<? extends BaseMessageViewHolder<TYPE>> outcomingHolder, int outcomingLayout,
            ContentChecker contentChecker) {
        if (type == 0) {
            throw new IllegalArgumentException("content type must be greater or less than '0'!");
        }
        customContentTypes.add(new ContentTypeConfig(type,
                new HolderConfig(incomingHolder, incomingLayout),
                new HolderConfig(outcomingHolder, outcomingLayout)));
        this.contentChecker = contentChecker;
        return this;
    }

    /** Tells whether a message has a registered custom content type. */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    /*
     * Adapter side.
     */

    @SuppressWarnings("unchecked")
    int getViewType(IMessage message, String senderId) {
        int viewType = VIEW_TYPE_TEXT_MESSAGE;
        if (message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null) {
            viewType = VIEW_TYPE_IMAGE_MESSAGE;
        } else if (contentChecker != null) {
            for (ContentTypeConfig config : customContentTypes) {
                if (contentChecker.hasContentFor(message, config.type)) {
                    viewType = config.type;
                    break;
                }
            }
        }
        boolean outcoming = message.getUser() != null && senderId != null
                && senderId.equals(message.getUser().getId());
        return outcoming ? -viewType : viewType;
    }

    ViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        boolean outcoming = viewType < 0;
        int type = Math.abs(viewType);
        HolderConfig config;
        if (type == VIEW_TYPE_TEXT_MESSAGE) {
            config = outcoming ? outcomingTextConfig : incomingTextConfig;
        } else if (type == VIEW_TYPE_IMAGE_MESSAGE) {
            config = outcoming ? outcomingImageConfig : incomingImageConfig;
        } else {
            config = null;
            for (ContentTypeConfig c : customContentTypes) {
                if (Math.abs(c.type) == type) {
                    config = outcoming ? c.outcomingConfig : c.incomingConfig;
                    break;
                }
            }
            if (config == null) {
                throw new IllegalStateException("No holder registered for view type " + viewType);
            }
        }
        if (config.layout == 0) {
            throw new IllegalStateException("No layout set for view type " + viewType);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(config.layout, parent, false);
        return newHolder(config.holder, itemView, config.payload);
    }

    /** Builds the holder through its (View, Object payload) or else its (View) constructor. */
    private static ViewHolder<?> newHolder(Class<?> holderClass, View itemView, Object payload) {
        try {
            try {
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class, Object.class);
                c.setAccessible(true);
                return (ViewHolder<?>) c.newInstance(itemView, payload);
            } catch (NoSuchMethodException e) {
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (ViewHolder<?>) c.newInstance(itemView);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }

    private static class HolderConfig {
        final Class<?> holder;
        final int layout;
        final Object payload;

        HolderConfig(Class<?> holder, int layout) {
            this.holder = holder;
            this.layout = layout;
            // Payload is always null here because no setter takes one; the library has setter
            // overloads whose payload reaches the holder's (View, Object) constructor.
            this.payload = null;
        }
    }

    private static class ContentTypeConfig {
        final byte type;
        final HolderConfig incomingConfig;
        final HolderConfig outcomingConfig;

        ContentTypeConfig(byte type, HolderConfig incomingConfig, HolderConfig outcomingConfig) {
            this.type = type;
            this.incomingConfig = incomingConfig;
            this.outcomingConfig = outcomingConfig;
        }
    }

    /** Finds a child by its id name in the app's resources (the library's layouts' ids). */
    @SuppressWarnings("unchecked")
    static <T extends View> T findById(View itemView, String idName) {
        int id = itemView.getResources().getIdentifier(
                idName, "id", itemView.getContext().getPackageName());
        return id == 0 ? null : (T) itemView.findViewById(id);
    }

    static String formatTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /*
     * Holders. Each finds its views by the ids the layouts use: messageTime, messageUserAvatar,
     * bubble, messageText, image, imageOverlay.
     */

    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage>
            extends ViewHolder<MESSAGE> {

        boolean isSelected;
        protected Object payload;
        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }
    }

    public abstract static class BaseIncomingMessageViewHolder<MESSAGE extends IMessage>
            extends BaseMessageViewHolder<MESSAGE> {

        protected TextView time;
        protected ImageView userAvatar;

        public BaseIncomingMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public BaseIncomingMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            time = findById(itemView, "messageTime");
            userAvatar = findById(itemView, "messageUserAvatar");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (time != null) {
                time.setText(formatTime(message.getCreatedAt()));
            }
            if (userAvatar != null) {
                String avatar = message.getUser() == null ? null : message.getUser().getAvatar();
                boolean hasAvatar = imageLoader != null && !TextUtils.isEmpty(avatar);
                userAvatar.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
                if (hasAvatar) {
                    imageLoader.loadImage(userAvatar, avatar, null);
                }
            }
        }
    }

    public abstract static class BaseOutcomingMessageViewHolder<MESSAGE extends IMessage>
            extends BaseMessageViewHolder<MESSAGE> {

        protected TextView time;

        public BaseOutcomingMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public BaseOutcomingMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            time = findById(itemView, "messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (time != null) {
                time.setText(formatTime(message.getCreatedAt()));
            }
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage>
            extends BaseIncomingMessageViewHolder<MESSAGE> {

        protected ViewGroup bubble;
        protected TextView text;

        public IncomingTextMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            // Bubble and text take no colors, sizes or paddings from a list style here, unlike the
            // library's default holders, which apply one when created.
            bubble = findById(itemView, "bubble");
            text = findById(itemView, "messageText");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (bubble != null) {
                bubble.setSelected(isSelected());
            }
            if (text != null) {
                text.setText(message.getText());
            }
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage>
            extends BaseOutcomingMessageViewHolder<MESSAGE> {

        protected ViewGroup bubble;
        protected TextView text;

        public OutcomingTextMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            bubble = findById(itemView, "bubble");
            text = findById(itemView, "messageText");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (bubble != null) {
                bubble.setSelected(isSelected());
            }
            if (text != null) {
                text.setText(message.getText());
            }
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image>
            extends BaseIncomingMessageViewHolder<MESSAGE> {

        protected ImageView image;
        protected View imageOverlay;

        public IncomingImageMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = findById(itemView, "image");
            imageOverlay = findById(itemView, "imageOverlay");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (image != null && imageLoader != null) {
                imageLoader.loadImage(image, message.getImageUrl(), null);
            }
            if (imageOverlay != null) {
                imageOverlay.setSelected(isSelected());
            }
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image>
            extends BaseOutcomingMessageViewHolder<MESSAGE> {

        protected ImageView image;
        protected View imageOverlay;

        public OutcomingImageMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = findById(itemView, "image");
            imageOverlay = findById(itemView, "imageOverlay");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (image != null && imageLoader != null) {
                imageLoader.loadImage(image, message.getImageUrl(), null);
            }
            if (imageOverlay != null) {
                imageOverlay.setSelected(isSelected());
            }
        }
    }
}
