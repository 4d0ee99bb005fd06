/*
 * Shows a non-cancelable dialog whose positive button starts VersionAdapterTask on a new thread
 * and streams the task's messages into the dialog text. The task gets a Handler on the main
 * looper, so each message whose what is 1 is appended to a running log and shown on the UI thread.
 * Both buttons are hidden while the task runs, and the close button reappears once a line reports
 * success or failure.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradazo.bear.R;

import app.adapter.VersionAdapterTask;
import app.adapter.XposedModuleBase;
import app.base.BaseDialog;

public class VideoAdaptDialog extends BaseDialog {
    @Override
    public void show(Context context) {
        LinearLayout linearLayout = (LinearLayout) XposedModuleBase.inflateLayout(context, R.layout.dialog_filter);
        TextView textView = (TextView) linearLayout.findViewWithTag("TextView");
        textView.setText("发现新版本, 开始自动适配？");
        ImageView finalImageView = (ImageView) linearLayout.findViewWithTag("ImageView");
        // The loading image stays hidden until adaptation starts.
        finalImageView.setVisibility(View.GONE);
        Drawable drawable = XposedModuleBase.getDrawable(R.drawable.go);
        // Shows the go drawable in the dialog's image view, which the layout sizes at 330×330.
        finalImageView.setImageDrawable(drawable);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("逗音小手 v2.1.2");
        builder.setView(linearLayout);
        // With cancel turned off, back presses and outside taps do not close the dialog, so it
        // stays open while both buttons are hidden until a final line arrives.
        builder.setCancelable(false);
        builder.setPositiveButton("适配", null);
        builder.setNegativeButton("关闭", new DismissClickListener(3));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Because the positive listener is set after show(), pressing it does not dismiss the
        // dialog.
        Button buttonP = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button buttonN = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonP.setOnClickListener(view -> {
            // A new builder is made for each press and captured by the handler, so every line is
            // kept and the whole log is redrawn each time.
            StringBuilder stringBuilder = new StringBuilder();
            textView.setText("...努力适配中，请耐心等待...");
            finalImageView.setVisibility(View.VISIBLE);
            Handler handler = new Handler(Looper.getMainLooper(), message -> {
                if (message.what == 1) {
                    String str = (String) message.obj;
                    stringBuilder.append("\n");
                    stringBuilder.append(str);
                    // The close button returns when a line contains the success text, or the
                    // failure text sent when the task stops early. Until then the dialog has no
                    // buttons.
                    if (str.contains("适配成功") || str.contains("适配失败")) {
                        finalImageView.setVisibility(View.GONE);
                        buttonN.setVisibility(View.VISIBLE);
                    }
                    textView.setText(stringBuilder);
                }
                // Returning false lets the Handler also pass the message to handleMessage, which
                // does nothing in a plain Handler.
                return false;
            });
            VersionAdapterTask task = new VersionAdapterTask(handler);
            // The task runs off the main thread so the dialog stays responsive, and its output
            // reaches the views through the main-looper handler.
            new Thread(() -> {
                try {
                    task.run();
                } catch (Throwable e) {
                    // This text contains the failure phrase the handler checks for, so a thrown
                    // error can still bring back the close button.
                    task.sendResult("版本适配失败: " + e);
                }
            }).start();
            // Hiding the buttons right after the thread starts keeps a second press from starting
            // another task.
            buttonP.setVisibility(View.GONE);
            buttonN.setVisibility(View.GONE);
        });
    }

    public static void dismissDialog(DialogInterface dialogInterface, int n) {
        // The button index n is passed along but not used.
        VideoAdaptDialog.closeDialog(dialogInterface, n);
    }

    private static void closeDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
