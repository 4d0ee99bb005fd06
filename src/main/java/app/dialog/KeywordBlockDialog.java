package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradazo.bear.R;

import java.util.ArrayList;

import app.adapter.XposedModuleBase;
import app.base.BaseDialog;
import app.settings.SettingsStore;
import app.ui.list.KeywordAdapter;
import app.widget.AlertDialogBuilder;

/**
 * Edits the keywords for pop-up blocking. Edits work on a copy of SettingsStore.keywords
 * until the save button runs.
 */
public class KeywordBlockDialog extends BaseDialog {
    @Override
    public void show(Context context) {
        // The adapter gets a copy, so closing without saving leaves the stored list unchanged.
        KeywordAdapter keywordAdapter = new KeywordAdapter(context, new ArrayList<>(SettingsStore.keywords));
        RecyclerView recyclerView = new RecyclerView(context, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(keywordAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("屏蔽弹框配置");
        builder.setView(recyclerView);
        builder.setPositiveButton("保存", new ConfirmClickListener(0, keywordAdapter));
        builder.setNegativeButton("添加", null);
        builder.setNeutralButton("说明", null);
        AlertDialog create = builder.create();
        create.show();
        // The negative and neutral buttons exist only after show(). Setting
        // their listeners directly replaces the default handler, so these two buttons leave the
        // dialog open.
        Button buttonE = create.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button buttonS = create.getButton(DialogInterface.BUTTON_NEUTRAL);
        buttonE.setOnClickListener(new ItemClickListener(context, keywordAdapter, 0));
        buttonS.setOnClickListener(new ViewClickListener(0, context));
    }

    public static void saveKeywords(KeywordAdapter keywordAdapter, DialogInterface dialogInterface, int n) {
        KeywordBlockDialog.persistKeywords(keywordAdapter, dialogInterface, n);
    }

    public static void showAddKeywordDialog(Context context, KeywordAdapter keywordAdapter, View view) {
        KeywordBlockDialog.openAddKeywordForm(context, keywordAdapter, view);
    }

    public static void showHintPopup(Context context, View view) {
        KeywordBlockDialog.buildHintPopup(context, view);
    }

    public static void addKeyword(KeywordAdapter keywordAdapter, String string) {
        KeywordBlockDialog.appendKeyword(keywordAdapter, string);
    }

    public static void dismissDialog(Dialog dialog) {
        KeywordBlockDialog.closeDialog(dialog);
    }

    private static void persistKeywords(KeywordAdapter keywordAdapter, DialogInterface dialogInterface, int n) {
        ArrayList arrayList = keywordAdapter.items;
        // Keywords are stored as one string joined by "@", e.g. ["ad", "vip"] becomes "ad@vip".
        // After this the store holds the adapter's own list, not a copy.
        XposedModuleBase.getFastKV().putString("KEYWORD", String.join("@", (Iterable<? extends CharSequence>) arrayList));
        SettingsStore.keywords = arrayList;
    }

    private static void appendKeyword(KeywordAdapter keywordAdapter, String string) {
        ArrayList arrayList = keywordAdapter.items;
        arrayList.add(string);
        // The new keyword goes last, and its position is passed on, e.g. 2 after adding to two
        // keywords.
        int n = arrayList.size();
        keywordAdapter.notifyItemInserted(n - 1);
    }

    private static void closeDialog(Dialog dialog) {
        dialog.dismiss();
    }

    private static void openAddKeywordForm(Context context, KeywordAdapter keywordAdapter, View view) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.title = "\u6dfb\u52a0\u5173\u952e\u5b57";
        KeywordAddCallback keywordAddCallback = new KeywordAddCallback(keywordAdapter);
        alertDialogBuilder.positiveText = "\u6dfb\u52a0";
        alertDialogBuilder.positiveListener = keywordAddCallback;
        ResultCallback resultCallback = new ResultCallback(0);
        alertDialogBuilder.negativeText = "\u53d6\u6d88";
        alertDialogBuilder.negativeListener = resultCallback;
        alertDialogBuilder.show();
    }

    private static void buildHintPopup(Context context, View view) {
        TextView textView = new TextView(context);
        textView.setTextSize(16.0f);
        textView.setTextColor(Color.WHITE);
        textView.setText("\u5f39\u6846\u6807\u9898\u6216\u8005\u5185\u5bb9\u5305\u542b\u4e86\u8fd9\u4e2a\u5173\u952e\u5b57\u5c31\u4f1a\u5c4f\u853d\u6389\uff01");
        // The popup is 600 px wide and WRAP_CONTENT high. It is focusable and
        // outside-touchable, so a touch elsewhere closes it.
        PopupWindow popupWindow = new PopupWindow(textView, 600, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(XposedModuleBase.getDrawable(R.drawable.alert_bg));
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setOutsideTouchable(true);
        // Measuring with 0, 0 (UNSPECIFIED) gives the text's natural height, which is used for
        // placement.
        textView.measure(0, 0);
        int n = textView.getMeasuredHeight();
        int[] n2 = new int[]{0, 0};
        view.getLocationInWindow(n2);
        // With no gravity, x and y are window coordinates. For a button at x 100, y 800, width 200
        // and a text height of 40, the popup's corner goes to (200, 720).
        int n3 = n2[0];
        // Show the hint centred above the clicked button
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, n3 + view.getWidth() / 2, n2[1] - n * 2);
    }
}
