/*
 * Drives the module's two settings pages under Robolectric and checks that what a user does in
 * them reaches both the in-memory SettingsStore fields and the persistent key-value store. Each
 * test opens a page by constructing TabSettingsPage or ToggleSettingsPage, which show an
 * AlertDialog as a side effect. latest() picks up that dialog, row() builds one of its rows, and
 * press() or the dialog buttons act on it. setUp installs a freshly loaded store and reloads
 * SettingsStore before every test, so the static fields and the store start each test in step.
 */
package app.dialog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradazo.bear.dialog.base.MyListView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapter.XposedModuleBase;
import app.config.ConfigLoader;
import app.settings.SettingsStore;
import app.storage.Settings;
import app.ui.list.SettingsListAdapter;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * The Robolectric application serves as the app context, the module context and the context
     * each page is built with.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * This is the same object installed as XposedModuleBase.fastKV, so reads through kv see
     * exactly what the pages wrote.
     */
    private Settings kv;

    @Before
    public void setUp() {
        // The chained assignment makes the test's handle and the module's store one object, and it
        // must happen before SettingsStore.load, which reads its values from that store.
        kv = XposedModuleBase.fastKV = new ConfigLoader(ctx, "APP").load();
        XposedModuleBase.appContext = ctx;
        XposedModuleBase.moduleContext = ctx;
        SettingsStore.load();
    }

    private static AlertDialog latest() {
        // Idling first lets any posted show or click work finish, so the dialog returned is the
        // one just opened rather than the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Each call builds row i afresh from the adapter with no convertView, so it returns a new view
     * every time; a reference kept from an earlier call stays one particular view.
     */
    private static View row(int i) {
        ListView list = (ListView) shadowOf(latest()).getView();
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * The pressed state around the click marks it as a user action;
     * pressedSwitchSavesAndBoundSwitchDoesNot shows that setChecked alone changes neither the
     * field nor the store.
     */
    private static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /**
     * Idling after the click lets the button's handler and the dialog dismissal complete before
     * the caller asserts on saved values.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesShowSwitchMoreAndSeekRows() {
        new TabSettingsPage(ctx);
        AlertDialog page = latest();
        MyListView list = (MyListView) shadowOf(page).getView();
        assertTrue(list.getAdapter() instanceof SettingsListAdapter);
        // The tab page has ten rows; row 0 is an entry with a More button that opens a sub-dialog,
        // and row 4 is a switch row.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("关闭", page.getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals("底部选项卡隐藏设置", ((TextView) row(0).findViewWithTag("TextView")).getText().toString());
        assertTrue(row(0).findViewWithTag("More") != null);
        assertEquals("自动播放下一个视频", ((Switch) row(4).findViewWithTag("Switch")).getText().toString());

        // With topView set before the toggle page opens, row 6's seek group starts visible,
        // because a seek group follows the state of its own switch.
        SettingsStore.topView = true;
        new ToggleSettingsPage(ctx);
        assertEquals(9, ((ListView) shadowOf(latest()).getView()).getAdapter().getCount());
        assertEquals(View.VISIBLE, row(6).findViewWithTag("mSeekBarGroup").getVisibility());
        View right = row(7);
        assertEquals("主页右栏透明化", ((Switch) right.findViewWithTag("mSwitch")).getText().toString());
        // rightView is still false here, so row 7's seek group starts hidden.
        assertEquals(View.GONE, right.findViewWithTag("mSeekBarGroup").getVisibility());
        ListView bars = (ListView) shadowOf(latest()).getView();
        // Row 7's view is passed as convertView for position 6, and the rebind makes the seek
        // group visible again, so a recycled row does not carry over the hidden state of the row
        // it came from.
        View recycled = bars.getAdapter().getView(6, row(7), bars);
        assertEquals(View.VISIBLE, recycled.findViewWithTag("mSeekBarGroup").getVisibility());
        // Pressing the switch on the kept row shows its seek group and saves the value under the
        // key "rigthView", whose spelling differs from the field name rightView.
        press(right.findViewWithTag("mSwitch"));
        assertEquals(View.VISIBLE, right.findViewWithTag("mSeekBarGroup").getVisibility());
        assertTrue(SettingsStore.rightView && kv.getBoolean("rigthView"));
    }

    @Test
    public void pressedSwitchSavesAndBoundSwitchDoesNot() {
        // Setting the field first makes row 7's switch start checked, so the unpressed
        // setChecked(false) below is a real change that must still be ignored.
        SettingsStore.picNoWatermark = true;
        new TabSettingsPage(ctx);
        Switch pic = row(7).findViewWithTag("Switch");
        assertTrue(pic.isChecked());
        pic.setChecked(false);
        assertTrue(SettingsStore.picNoWatermark);
        // No key is written for the unpressed change, so a switch set while binding a row never
        // persists anything.
        assertFalse(kv.prefs.contains("picNoWatermark"));
        press(row(4).findViewWithTag("Switch"));
        assertTrue(SettingsStore.autoPlay && kv.getBoolean("autoPlay"));

        new ToggleSettingsPage(ctx);
        press(row(1).findViewWithTag("Switch"));
        // The toast for this switch is posted, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsStore.barClean && kv.getBoolean("barClean"));
        assertEquals("重启生效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarsSaveLevels() {
        new ToggleSettingsPage(ctx);
        // Store keys for seek rows 6, 7 and 8, in row order; the middle key keeps the
        // "rigthViewSeek" spelling.
        String[] keys = {"topViewSeek", "rigthViewSeek", "bottomViewSeek"};
        for (int i = 0; i < 3; i++) {
            View bar = row(6 + i);
            SeekBar seek = bar.findViewWithTag("mSeekBar");
            seek.setProgress(40 + i * 10);
            // setProgress alone saves nothing; the save happens in onStopTrackingTouch, which the
            // test calls directly through the listener the shadow captured.
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            assertEquals(40 + i * 10 + "%", ((TextView) bar.findViewWithTag("mPercent")).getText().toString());
            assertEquals(40 + i * 10, kv.getInt(keys[i], 0));
        }
        assertEquals(40, SettingsStore.topViewProgress);
        assertEquals(50, SettingsStore.rightViewProgress);
        assertEquals(60, SettingsStore.bottomViewProgress);
        // Each ratio is the progress divided by 100, for example 40 becomes 0.4 and 60 becomes
        // 0.6.
        assertEquals(0.4f, SettingsStore.topViewRatio, 1e-6);
        assertEquals(0.5f, SettingsStore.rightViewRatio, 1e-6);
        assertEquals(0.6f, SettingsStore.bottomViewRatio, 1e-6);
    }

    @Test
    public void downloadPathsSaveFilledFieldsOnly() {
        String oldVideo = SettingsStore.vedioPath;
        assertTrue(oldVideo.contains("Download"));
        new TabSettingsPage(ctx);
        // Row 8's More button opens a form whose EditTexts are tagged Vedio, Photo and Gif,
        // prefilled from SettingsStore.
        row(8).findViewWithTag("More").performClick();
        AlertDialog dialog = latest();
        View form = shadowOf(dialog).getView();
        EditText video = form.findViewWithTag("Vedio");
        assertEquals(oldVideo, video.getText().toString());
        // An empty field is skipped on confirm: no "vedioPath" key is written, so getString
        // returns null, and the field keeps its previous value.
        video.setText("");
        ((EditText) form.findViewWithTag("Photo")).setText("/sdcard/p");
        ((EditText) form.findViewWithTag("Gif")).setText("/sdcard/g");
        click(dialog, BUTTON_POSITIVE);
        assertEquals("/sdcard/p", kv.getString("photoPath"));
        assertEquals("/sdcard/g", SettingsStore.gifPath);
        assertNull(kv.getString("vedioPath"));
        assertEquals(oldVideo, SettingsStore.vedioPath);
    }

    /**
     * Opens the sub-dialog behind a row's More button on either page; togglePage picks the page.
     */
    private AlertDialog open(boolean togglePage, int row) {
        if (togglePage) new ToggleSettingsPage(ctx); else new TabSettingsPage(ctx);
        row(row).findViewWithTag("More").performClick();
        return latest();
    }

    @Test
    public void choiceDialogsSaveTicksOnlyOnConfirm() {
        // With an id stored under "喜欢id", confirming the first toggle-page choice fills
        // iconVisibility with 77 mapped to 8, the value of View.GONE.
        kv.putInt("喜欢id", 77);
        // Each entry gives the page (true for the toggle page), the row whose More button opens
        // the choice dialog, and the store key that ticking item 1 writes.
        Object[][] dialogs = {{true, 0, "喜欢"}, {false, 0, "BOTTOM_TAB"}, {false, 1, "TOP_TAB"}, {false, 2, "multiImage"}};
        for (Object[] d : dialogs) {
            AlertDialog dialog = open((Boolean) d[0], (Integer) d[1]);
            // Ticking item 1 and then cancelling writes no key, and the reopened dialog shows it
            // unticked, so the tick lived only in the dismissed dialog.
            shadowOf(dialog).clickOnItem(1);
            click(dialog, BUTTON_NEGATIVE);
            assertFalse(kv.prefs.contains((String) d[2]));
            dialog = open((Boolean) d[0], (Integer) d[1]);
            assertFalse(dialog.getListView().isItemChecked(1));
            shadowOf(dialog).clickOnItem(1);
            click(dialog, BUTTON_POSITIVE);
            // After confirming, the reopened dialog shows item 1 ticked, because the page rebuilds
            // its ticks from saved state.
            assertTrue(open((Boolean) d[0], (Integer) d[1]).getListView().isItemChecked(1));
        }
        assertTrue(kv.getBoolean("喜欢") && kv.getBoolean("multiImage"));
        // Item 1 of both the bottom and top tab lists stores "homepage_mall".
        assertEquals("homepage_mall", kv.getString("BOTTOM_TAB"));
        assertEquals("homepage_mall", kv.getString("TOP_TAB"));
        assertEquals(Map.of(77, 8), SettingsStore.iconVisibility);

        // The in-memory lists, the feed filter at index 1 and the icon map are cleared and then
        // reloaded, so the ticks checked below must come back from the store rather than from
        // leftover static state.
        SettingsStore.hiddenBottomTabs.clear();
        SettingsStore.hiddenTopTabs.clear();
        SettingsStore.feedFilters[1] = false;
        SettingsStore.iconVisibility.clear();
        SettingsStore.load();
        for (Object[] d : dialogs) {
            assertTrue(open((Boolean) d[0], (Integer) d[1]).getListView().isItemChecked(1));
        }
        assertEquals(Map.of(77, 8), SettingsStore.iconVisibility);
    }

    @Test
    public void keywordListAddsDeletesSavesAndHints() {
        // The two keywords are stored joined by '@', and the list dialog shows one row per
        // keyword, giving two rows.
        kv.putString("KEYWORD", "a@b");
        SettingsStore.load();
        AlertDialog dialog = open(false, 3);
        RecyclerView rows = (RecyclerView) shadowOf(dialog).getView();
        assertEquals(2, rows.getChildCount());
        // The negative button on the keyword list opens an input form; "c" is added and the empty
        // entry is dropped, so the row count goes from 2 to 3, not 4.
        for (String word : new String[]{"c", ""}) {
            dialog.getButton(BUTTON_NEGATIVE).performClick();
            AlertDialog form = latest();
            ((EditText) shadowOf(form).getView().findViewWithTag("input")).setText(word);
            click(form, BUTTON_POSITIVE);
        }
        assertEquals(3, rows.getChildCount());
        assertEquals("c", ((TextView) rows.getChildAt(2).findViewWithTag("keyWord")).getText().toString());
        dialog.getButton(BUTTON_NEGATIVE).performClick();
        AlertDialog form = latest();
        // The negative button on the input form closes it without adding anything.
        click(form, BUTTON_NEGATIVE);
        assertFalse(form.isShowing());

        // Deleting row 0 removes "a" from the list on screen, but the store still holds "a@b"
        // until the list is confirmed.
        rows.getChildAt(0).findViewWithTag("del").performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals("a@b", kv.getString("KEYWORD"));

        dialog.getButton(BUTTON_NEUTRAL).performClick();
        // The neutral button shows the hint in a PopupWindow whose content view is a TextView.
        TextView hint = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(hint.getText().toString().contains("关键字"));

        // Confirming joins the remaining words with '@', giving "b@c", and refreshes
        // SettingsStore.keywords to match.
        click(dialog, BUTTON_POSITIVE);
        assertEquals("b@c", kv.getString("KEYWORD"));
        assertEquals(List.of("b", "c"), SettingsStore.keywords);
    }

    @Test
    public void loadBringsBackEveryField() {
        String[] switches = {"autoPlay", "autoView", "dbClick", "freshDialog", "bottomView", "topView", "rightView",
                "barHide", "picNoWatermark", "commentTheme", "barClean", "tabClean"};
        // Every switch id from 4 through 20 is saved as true; the test only checks that the named
        // fields come back true, not which id maps to which field.
        for (int id = 4; id <= 20; id++) SettingsStore.saveSwitch(id, true);
        for (String kind : new String[]{"Photo", "Vedio", "Music", "Gif"}) SettingsStore.saveMediaPath(kind, "/p/" + kind);
        kv.putInt("topViewSeek", 40);
        kv.putInt("rigthViewSeek", 50);
        kv.putInt("bottomViewSeek", 60);
        kv.putString("KEYWORD", "x@y");
        kv.putString("BOTTOM_TAB", "homepage_mall@homepage_profile");
        kv.putString("TOP_TAB", "homepage_follow");
        // The assertions at the end tie these keys to their loaded results: "Card" sets
        // feedFilters[2], "分享id" with "分享" true maps 9 to 8, "音乐id" without a flag maps 10 to 0,
        // and "isGetMenuID" sets menuIdsRead.
        kv.putBoolean("Card", true);
        kv.putInt("分享id", 9);
        kv.putBoolean("分享", true);
        kv.putInt("音乐id", 10);
        kv.putBoolean("isGetMenuID", true);

        // Loading from an empty store resets autoPlay and empties keywords, which shows load
        // overwrites fields with defaults; the true values checked afterwards can therefore only
        // come from kv.
        XposedModuleBase.fastKV = new ConfigLoader(ctx, "EMPTY").load();
        SettingsStore.load();
        assertFalse(SettingsStore.autoPlay);
        assertTrue(SettingsStore.keywords.isEmpty());
        XposedModuleBase.fastKV = kv;
        SettingsStore.load();

        for (String f : switches) {
            assertTrue(f, fieldBoolean(f));
        }
        assertEquals("/p/Photo /p/Vedio /p/Music /p/Gif", String.join(" ", SettingsStore.photoPath,
                SettingsStore.vedioPath, SettingsStore.musicPath, SettingsStore.gifPath));
        assertEquals(40, SettingsStore.topViewProgress);
        assertEquals(50, SettingsStore.rightViewProgress);
        assertEquals(60, SettingsStore.bottomViewProgress);
        assertEquals(0.6f, SettingsStore.bottomViewRatio, 1e-6);
        assertEquals(List.of("x", "y"), SettingsStore.keywords);
        assertEquals(List.of("homepage_mall", "homepage_profile"), SettingsStore.hiddenBottomTabs);
        assertEquals(List.of("homepage_follow"), SettingsStore.hiddenTopTabs);
        assertTrue(SettingsStore.feedFilters[2] && !SettingsStore.feedFilters[0]);
        assertEquals(Map.of(9, 8, 10, 0), SettingsStore.iconVisibility);
        assertTrue(SettingsStore.menuIdsRead);
    }

    /**
     * A missing or inaccessible field raises a ReflectiveOperationException, which is rethrown as
     * an AssertionError so the test fails with the field's cause attached.
     */
    private static boolean fieldBoolean(String name) {
        try {
            return SettingsStore.class.getField(name).getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
