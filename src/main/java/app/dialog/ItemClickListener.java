/*
 * Handles clicks for keyword rows, settings rows, share-row actions and the download icon, casting
 * owner and target to what each type expects. Share actions and the download both read
 * HookUtils.currentVideo, so they act on the video the share-info hook stored last. Downloads go
 * either through ModuleHelper or through a UrlRequestBuilder request whose ProgressBarDownloadTask
 * drives a bar.
 */
package app.dialog;

import static de.robv.android.xposed.XposedHelpers.callMethod;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.HookUtils;
import app.download.ProgressBarDownloadTask;
import app.hooks.UrlRequestBuilder;
import app.menu.MenuItem2;
import app.model.ItemData;
import app.page.ArrayPool;
import app.settings.SettingsStore;
import app.ui.list.KeywordAdapter;
import app.ui.list.KeywordViewHolder;
import app.ui.list.MenuAdapter;
import app.ui.list.SettingsListAdapter;
import app.util.ModuleHelper;

/**
 * Type 0: the keyword dialog's add button (owner is the context, target the adapter). Type 2: a
 * keyword row's delete button. Type 4: a "more" row, which opens the row's dialog class. Type 3: a
 * share-row action (owner the MenuAdapter, target the MenuItem2) on the current video. Type 1: the
 * detail page's download icon.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object target;
    public final int type;

    public ItemClickListener(Object owner, Object target, int type) {
        this.owner = owner;
        this.target = target;
        this.type = type;
    }

    /**
     * Keyword-row delete button: owner is the adapter and target is the row's holder.
     */
    public ItemClickListener(KeywordAdapter adapter, KeywordViewHolder holder) {
        this(adapter, holder, 2);
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0 -> KeywordBlockDialog.showAddKeywordDialog((Context) this.owner, (KeywordAdapter) this.target, view);
            case 2 -> {
                // Removed from the adapter's list only; the store changes when "保存" runs.
                KeywordAdapter adapter = (KeywordAdapter) this.owner;
                // The position is read at click time, since earlier deletions shift the later
                // rows.
                int position = ((KeywordViewHolder) this.target).getAdapterPosition();
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
            }
            case 1 -> downloadWithProgress(view);
            // The row's tag picks the action, and the context comes from the adapter that built
            // the row.
            case 3 -> shareAction(((MenuAdapter) this.owner).context, ((MenuItem2) this.target).tag);
            case 4 -> {
                // A reflective failure to create the dialog is rethrown as an unchecked
                // IllegalStateException.
                try {
                    ((ItemData) this.target).dialog.newInstance().show(((SettingsListAdapter) this.owner).context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Returns the first entry of the model's url list; an empty list throws
     * IndexOutOfBoundsException.
     */
    private static String firstUrl(Object model) {
        return (String) ((List<?>) callMethod(model, "getUrlList")).get(0);
    }

    /**
     * Tag 1 copies the share link, tags 2 and 3 download the video or the music with ModuleHelper
     * kinds 0 and 2, tags 4 to 6 open pages, and any other tag does nothing.
     */
    private static void shareAction(Context context, int tag) {
        Object video = HookUtils.currentVideo;
        switch (tag) {
            case 1 -> {
                String link = (String) callMethod(callMethod(video, "getShareInfo"), "getShareUrl");
                context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", link));
            }
            case 2 -> ModuleHelper.download(0, context, firstUrl(callMethod(video, "getVideo")));
            case 3 -> ModuleHelper.download(2, context, firstUrl(callMethod(video, "getMusic")));
            case 4 -> new ToggleSettingsPage(context);
            case 5 -> new TabSettingsPage(context);
            // Builds a page with one text-only row, which the ArrayPool constructor shows at once.
            case 6 -> {
                ArrayList<ItemData> items = new ArrayList<>();
                items.add(new ItemData("Bear 37.6.0\n在分享面板加入下载与设置功能"));
                new ArrayPool(context, items);
            }
        }
    }

    /** Downloads the current video into the download folder, with a bar in the icon's frame. */
    private static void downloadWithProgress(View icon) {
        // The icon's parent must be a FrameLayout, because the bar is stacked inside it along the
        // bottom edge.
        FrameLayout frame = (FrameLayout) icon.getParent();
        ProgressBar bar = new ProgressBar(frame.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The file is named by the current time in milliseconds plus .mp4, so downloads started in
        // different milliseconds get distinct names.
        String name = System.currentTimeMillis() + ".mp4";
        ProgressBarDownloadTask task = new ProgressBarDownloadTask(SettingsStore.vedioPath, name, bar, new File(SettingsStore.vedioPath, name));
        UrlRequestBuilder request = new UrlRequestBuilder();
        // An IllegalArgumentException from reading the url, building the request or starting it
        // goes to the task's onError rather than escaping the click.
        try {
            request.url = firstUrl(callMethod(HookUtils.currentVideo, "getVideo"));
            request.build().execute(task);
        } catch (IllegalArgumentException e) {
            task.onError(e);
        }
    }
}
