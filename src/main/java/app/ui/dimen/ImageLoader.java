/*
 * Wraps Glide: a lazily created singleton clears the memory and disk caches, and the nested
 * builder gathers a model, options and an ImageView before starting one request. load() writes the
 * model string into the view under R.id.tag_key_start and skips the request when R.id.tag_key_end
 * already holds that string. The target applies a drawable only while the start tag still equals
 * its own model, and then records the end tag. Disk clearing moves off the main thread through
 * TaskExecutor's cached pool.
 */
package app.ui.dimen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageLoader {
    /**
     * Volatile so the double-checked locking in getInstance() never returns a partly built
     * instance.
     */
    public static volatile ImageLoader instance;

    /**
     * Reset the cache
     */
    public void clearAll(final CacheClearCallback callback) {
        // cancel() runs before any clearing. Memory is cleared only on the main thread, and disk
        // clearing may still be running when this method returns.
        callback.cancel();

        clearMemoryCache();
        clearDiskCache(callback);
    }

    /**
     * Glide requires clearDiskCache off the main thread, so from the main thread the task goes to
     * the cached pool; otherwise it runs inline. The catch only sees exceptions on the calling
     * thread, meaning the inline path or the hand-off to the pool.
     */
    public void clearDiskCache(final CacheClearCallback callback) {
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Glide.get(MelonModApp.instance).clearDiskCache();

                    String path = MelonModApp.instance.getExternalCacheDir() + CACHE_FOLDER;
                    deleteFile(path, true);

                    // When started from the main thread this runs on a pool thread, so UI work in
                    // onSuccess must be posted back by the callback.
                    callback.onSuccess();
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.getInstance().executeCached(task);
            } else {
                task.run();
            }
        } catch (Exception e) {
            e.printStackTrace();

            callback.onFailure();
        }
    }

    public void clearMemoryCache() {
        try {
            // Glide's clearMemory must run on the main thread; called from any other thread, this
            // method clears nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(MelonModApp.instance).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums file lengths recursively. listFiles() yields null for a plain file or an unreadable
     * folder, and the resulting exception is caught, so such a subtree counts as 0 and a failure
     * midway returns the partial sum.
     */
    public long getFolderSize(File file) {
        long size = 0;
        try {
            for (File childFile : file.listFiles()) {
                if (childFile.isDirectory()) {
                    size += getFolderSize(childFile);
                } else {
                    size += childFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static RequestManager getRequestManager(Context context) {
        return requestManagerFor(context);
    }

    private static RequestManager requestManagerFor(Context context) {
        return Glide.with(context);
    }

    /**
     * Built with SimpleTarget's no-argument constructor, so Glide does not measure the view: the
     * decoded size is the image's own unless override() is set. The view is held weakly so a
     * pending load does not keep it alive.
     */
    public static class TagAwareImageTarget extends SimpleTarget<Drawable> {
        public SimpleTarget delegate;
        public WeakReference<ImageView> imageViewRef;
        public String tag;

        public TagAwareImageTarget(ImageView imageView, String tag, SimpleTarget delegate) {
            this.tag = TextUtils.isEmpty(tag) ? "" : tag;
            this.imageViewRef = new WeakReference<ImageView>(imageView);
            this.delegate = delegate;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition transition) {
            setImageIfTagMatches(resource);

            if (delegate != null) {
                delegate.onResourceReady(resource, transition);
            }
        }

        @Override
        public final void onLoadStarted(@Nullable Drawable placeholder) {
            setImageIfTagMatches(placeholder);

            if (delegate != null) {
                delegate.onLoadStarted(placeholder);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            setImageIfTagMatches(errorDrawable);

            if (delegate != null) {
                delegate.onLoadFailed(errorDrawable);
            }
        }

        @Override
        public final void onLoadCleared(@Nullable Drawable placeholder) {
            setImageIfTagMatches(placeholder);

            if (delegate != null) {
                delegate.onLoadCleared(placeholder);
            }
        }

        // 仅当 ImageView 仍对应本次请求时才设置图片
        private void setImageIfTagMatches(Drawable drawable) {
            if (imageViewRef == null) {
                return;
            }
            ImageView imageView = imageViewRef.get();

            // Null when load() had no ImageView or the view was collected; then only the delegate
            // sees the result.
            if (imageView != null) {
                Object object = imageView.getTag(R.id.tag_key_start);

                if (tag.equals(object)) {
                    // Also set on load start and on failure, so a second load() of the same model
                    // on this view returns early while the first is still running or after it
                    // failed.
                    imageView.setTag(R.id.tag_key_end, tag);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }

    private static final String CACHE_FOLDER = "/image_manager_disk_cache";

    /**
     * Children are always removed; selfFile only governs the top path. A directory is deleted only
     * once it is empty, and a null listFiles() result throws into the catch, which stops work at
     * that level.
     */
    private void deleteFile(String path, Boolean selfFile) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File subFile : files) {
                    deleteFile(subFile.getAbsolutePath(), true);
                }
            }
            if (selfFile) {
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Setters only store values, and load() reads them together. Order therefore matters only
     * among circleCrop(), roundedCorners() and transform(), where the last call wins.
     */
    public static class ImageRequestBuilder {
        public Transformation transformation;
        public SimpleTarget callbackTarget;
        public Object model;
        public Context context;
        public ImageView imageView;
        public int placeholderRes;
        public boolean skipMemoryCache = false;
        public int width, height;

        public ImageRequestBuilder url(Object model) {
            // If url() is never called, the model stays null and its tag becomes the string
            // "null".
            this.model = model == null ? "" : model;
            return this;
        }

        public ImageRequestBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public ImageRequestBuilder circleCrop() {
            if (sharedCircleCrop == null) {
                sharedCircleCrop = new CircleCrop();
            }

            transformation = sharedCircleCrop;
            return this;
        }

        public ImageRequestBuilder roundedCorners(int radius) {
            transformation = new RoundedCorners(radius);
            return this;
        }

        public ImageRequestBuilder placeholder() {
            placeholderRes = R.color.color_bg;
            return this;
        }

        public ImageRequestBuilder placeholder(int res) {
            placeholderRes = res;
            return this;
        }

        public ImageRequestBuilder target(SimpleTarget target) {
            this.callbackTarget = target;
            return this;
        }

        public ImageRequestBuilder skipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return this;
        }

        /**
         * load() applies this only when both values are non-zero, so override(100, 0) has no
         * effect.
         */
        public ImageRequestBuilder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageRequestBuilder size(int size) {
            return override(size, size);
        }

        public ImageRequestBuilder transform(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public ImageRequestBuilder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public void load() {
            try {
                if (model instanceof String) {
                    if (TextUtils.isEmpty(model.toString())) {
                        model = "";
                    }
                    // Trimmed before tagging, so "a.png " and "a.png" count as the same request.
                    model = ((String) model).trim();
                }

                if (imageView != null) {
                    String value = String.valueOf(model);
                    imageView.setTag(R.id.tag_key_start, value);

                    // Example: the view already shows a.png (end tag "a.png"), so load("a.png")
                    // returns here. load("b.png") goes on, and a late a.png result then finds
                    // start tag "b.png" and leaves the view alone.
                    if (value.equals(String.valueOf(imageView.getTag(R.id.tag_key_end)))) {
                        // 相同加载就过滤啦
                        return;
                    }
                }

                // Exceptions from here on, including Glide.with with no context, are only printed,
                // and the start tag stays set.
                RequestManager requestManager = ImageLoader.getRequestManager(context);

                RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                if (placeholderRes > 0) {
                    requestOptions.placeholder(placeholderRes).error(placeholderRes);
                }

                if (transformation != null) {
                    requestOptions = requestOptions.transform(transformation);
                }
                if (skipMemoryCache) {
                    requestOptions = requestOptions.skipMemoryCache(skipMemoryCache);
                }
                if (width != 0 && height != 0) {
                    requestOptions = requestOptions.override(width, height);
                }

                requestManager
                        .load(model)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .apply(requestOptions)
                        .into(new TagAwareImageTarget(imageView, String.valueOf(model), callbackTarget));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static CircleCrop sharedCircleCrop;
    }

    /**
     * cancel() opens clearAll. onSuccess follows disk deletion, possibly on a pool thread.
     * onFailure fires only for an exception caught on the calling thread.
     */
    public interface CacheClearCallback {
        void onSuccess();

        void onFailure();

        void cancel();
    }
}
